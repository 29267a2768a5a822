/*
 * Consultation list screen. It loads records for the stored user and opens JChactAct for a tapped
 * row. GetRecordData shows the loading dialog, fetches the list and either hands the data to the
 * adapter or shows the shared empty view with a message. A broadcast with the state-message action
 * refetches the list. When JChactAct returns RESULT_OK, the remembered row is marked jing_state
 * "1" and RESULT_OK is passed on to this screen's caller.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.JRecordListAdapter;
import locke.greenhouse.bean.JRecordListBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class ConsultListAct extends BaseAct implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private JRecordListAdapter adapter;
    private LoadingDialog dialog;
    private View emptyView;
    private ImageView ivFinish;
    private MyToast myToast;
    private RecyclerView recyclerView;
    private TextView tvNetError;
    private List<JRecordListBean.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Index of the last tapped row, or -1 before any tap. onActivityResult uses it to pick which
     * row to mark.
     */
    private int position = -1;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Unlike the chat screen, any broadcast with this action refetches, whatever its
            // extras.
            if (intent.getAction().equals("com.identifybroker.statemessage")) {
                GetRecordData();
            }
        }
    };

    @Override
    protected int loadLayout() {
        return R.layout.act_consult_list;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("咨询");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.identifybroker.statemessage");
        registerReceiver(this.mBroadcastReceiver, intentFilter);
        initView();
        // The empty view, adapter and dialog must all exist before GetRecordData, whose callbacks
        // use dialog, tvNetError and adapter.
        initEmptyView();
        initAdapter();
        initLoadDialog();
        GetRecordData();
    }

    private void initEmptyView() {
        this.emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        this.tvNetError = this.emptyView.findViewById(R.id.tvNetError);
        this.tvNetError.setOnClickListener(this);
    }

    private void initView() {
        this.ivFinish = findViewById(R.id.ivImageLeft);
        this.ivFinish.setOnClickListener(this);
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    private void initAdapter() {
        this.adapter = new JRecordListAdapter(R.layout.item_record, this.dataBeanList);
        this.adapter.setOnItemClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    private void initLoadDialog() {
        this.myToast = new MyToast(this);
        this.dialog = new LoadingDialog(this, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                return;
            case R.id.tvNetError:
                GetRecordData();
                return;
            default:
                return;
        }
    }

    private void GetRecordData() {
        this.dialog.show();
        // The preference value is concatenated with "" to make a String, so a missing value is
        // sent as an empty string.
        OkHttpUtils.get().url("https://www.service-host.example/user.php?m=Member&c=home&a=get_msg").addParams("loginUserId", Hawk.get("userId", "")).addParams("userId", SharedPreferencesUtils.getParam(this, "userId", "") + "").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
                // The single empty view serves both cases. Its text is rewritten on each path so
                // it tells a connection failure apart from having no data.
                tvNetError.setText("连接失败,点击刷新");
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                JRecordListBean mJRecordListBean = new Gson().fromJson(response, JRecordListBean.class);
                // A status other than 1 only dismisses the dialog and leaves the list unchanged.
                if (mJRecordListBean.getStatus() == 1) {
                    if (mJRecordListBean.getData() == null || mJRecordListBean.getData().isEmpty()) {
                        myToast.showToast("暂无数据");
                        tvNetError.setText("暂无相关数据");
                        adapter.setEmptyView(emptyView);
                        return;
                    }
                    adapter.upGradeData(mJRecordListBean.getData());
                }
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Stored so the result from JChactAct can be applied to this row.
        this.position = position;
        // Request code 666 is checked again in onActivityResult, and the row's bean is passed as
        // DATA.
        startActivityForResult(new Intent(this, JChactAct.class).putExtra("DATA", this.dataBeanList.get(position)), 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 666 must match the request code used when opening JChactAct. The
        // row is marked jing_state "1" and RESULT_OK is passed on to this screen's caller.
        if (resultCode == RESULT_OK && requestCode == 666 && this.position != -1) {
            setResult(RESULT_OK);
            this.dataBeanList.get(this.position).setJing_state("1");
            this.adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in init.
        unregisterReceiver(this.mBroadcastReceiver);
    }
}
