/*
 * Displays the message list for one record passed in as a serializable extra, fetches it from the
 * server, and reloads it when a matching broadcast arrives. init registers the receiver, builds
 * the views, toast, loading dialog and adapter, reads the record, then calls GetData; onDestroy
 * unregisters the receiver. GetData shows the dialog and sends four values: the login user id from
 * Hawk, the user id from shared preferences, and the record's house id and id. On success it
 * replaces the adapter data and scrolls to the last row. A network failure or a status other than
 * 1 shows the empty view, and tapping its text sends the request again.
 */
package locke.greenhouse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.JChactAdapter;
import locke.greenhouse.bean.JChactBean;
import locke.greenhouse.bean.JRecordListBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class JChactAct extends BaseAct implements View.OnClickListener {

    private RecyclerView recyclerView;
    private JChactAdapter adapter;
    private View emptyView;

    private LoadingDialog dialog;
    private MyToast myToast;
    private ImageView ivBack;

    private List<JChactBean.DataBean> beanList = new ArrayList<>();

    private JRecordListBean.DataBean dataBean;

    /**
     * Reloads only when the broadcast's DATA extra equals this record's house id, so broadcasts
     * for other houses are ignored.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.identifybroker.statemessage")) {
                if (dataBean.getHouse_id().equals(intent.getStringExtra("DATA"))) {
                    GetData();
                }
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.act_jchact;
    }

    @Override
    protected void init() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.identifybroker.statemessage");
        registerReceiver(mBroadcastReceiver, filter);
        setImageLeft();
        setTitleCenter("咨询详情");
        initView();
        initEmptyView();
        initToastAndDialog();
        initAdapter();
        // GetData and the receiver both read dataBean, so it has to be set before the first
        // request.
        dataBean = ((JRecordListBean.DataBean) getIntent().getSerializableExtra("DATA"));
        GetData();
    }

    private void initView() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        ivBack = findViewById(R.id.ivImageLeft);
        ivBack.setOnClickListener(this);
    }

    private void initEmptyView() {
        // Inflated without a parent and handed to the adapter only after a failed request or a
        // response whose status is not 1.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        TextView view = emptyView.findViewById(R.id.tvNetError);
        view.setText("暂无数据,点击刷新");
        view.setOnClickListener(this);
    }

    private void initAdapter() {
        adapter = new JChactAdapter(R.layout.item_jchact, beanList);
        recyclerView.setAdapter(adapter);
    }

    private void initToastAndDialog() {
        myToast = new MyToast(this);
        dialog = new LoadingDialog(this, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNetError:
                GetData();
                break;
            case R.id.ivImageLeft:
                finish();
                break;
        }
    }

    private void GetData() {
        dialog.show();
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=home&a=get_msg_info").addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", ""))
                .addParams("houseId", dataBean.getHouse_id()).addParams("id", dataBean.getId()).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                JChactBean bean = new Gson().fromJson(response, JChactBean.class);
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // The result is set to OK only when at least one message came back. An
                        // empty list leaves the result unchanged and keeps the current rows.
                        setResult(RESULT_OK);
                        adapter.upGradeData(bean.getData());
                        // With n rows the last index is n - 1, so for 5 messages the list scrolls
                        // to position 4, the bottom of the list.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                    }
                } else {
                    // A status other than 1 shows the empty view. A status of 1 with no data
                    // leaves the list as it was.
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mBroadcastReceiver);
    }
}
