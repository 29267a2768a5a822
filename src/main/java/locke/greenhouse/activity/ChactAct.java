/*
 * Chat detail screen for one record passed in the DATA extra, with TABS choosing which query to
 * send. init registers a receiver, reads the extras, sets up the title, list, dialog, toast and
 * empty view, then calls GetData. GetData sends a GET request and, on success with data, replaces
 * the list and scrolls to the newest item. A broadcast for the same house triggers another fetch.
 * Leaving by back or the title image returns RESULT_OK only when no loaded message has state 0.
 */
package locke.greenhouse.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locke.greenhouse.R;
import locke.greenhouse.adapter.ZChactAdapter;
import locke.greenhouse.bean.RecordListBean;
import locke.greenhouse.bean.ZChactBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class ChactAct extends BaseAct implements View.OnClickListener {
    private ZChactAdapter adapter;
    private RecordListBean.DataBean dataBean;
    private LoadingDialog dialog;
    private View emptyView;
    private ImageView ivBack;
    private MyToast myToast;
    private RecyclerView recyclerView;
    private List<ZChactBean.DataBean> dataBeanList = new ArrayList<>();
    int tabType = 0;
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Refreshes only for this screen's house. The broadcast's DATA extra must equal the
            // house id of the bean passed in.
            if (intent.getAction().equals("com.identifyinthefield.statemessage")
                    && dataBean.getHouse_id().equals(intent.getStringExtra("DATA"))) {
                GetData();
            }
        }
    };

    private void initEmptyView() {
        // Inflated with no parent and reused for both failed requests and non-success responses.
        // Tapping its text reaches onClick as tvNetError.
        this.emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        TextView textView = this.emptyView.findViewById(R.id.tvNetError);
        textView.setText("暂无数据,点击刷新");
        textView.setOnClickListener(this);
    }

    private void initToastAndDialog() {
        this.dialog = new LoadingDialog(this, 0);
        this.myToast = new MyToast(this);
    }

    private void initAdapter() {
        this.adapter = new ZChactAdapter(R.layout.item_zchact, this.dataBeanList);
        this.recyclerView.setAdapter(this.adapter);
        this.adapter.show(this.tabType);
    }

    private void initView() {
        this.recyclerView = findViewById(R.id.recyclerView);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.ivBack = findViewById(R.id.ivImageLeft);
        this.ivBack.setOnClickListener(this);
    }

    @Override
    protected int loadLayout() {
        return R.layout.act_chact;
    }

    @Override
    protected void init() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.identifyinthefield.statemessage");
        registerReceiver(this.mBroadcastReceiver, intentFilter);
        // The extra must be a RecordListBean.DataBean. Without it dataBean stays null, and GetData
        // and the receiver would fail on its getters.
        this.dataBean = (RecordListBean.DataBean) getIntent().getSerializableExtra("DATA");
        // Defaults to -1 when TABS is absent. Any value other than 1 takes the id-based query in
        // GetData.
        this.tabType = getIntent().getIntExtra("TABS", -1);
        Log.v("ssstab", this.tabType + "");
        setImageLeft();
        setTitleCenter("聊天详情");
        // initView must run before initAdapter, which needs recyclerView. initToastAndDialog must
        // run before GetData, which shows the dialog.
        initView();
        initAdapter();
        initToastAndDialog();
        initEmptyView();
        GetData();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                // Reports RESULT_OK only when no loaded message has state 0. An empty list
                // also reports it.
                boolean flag = true;
                if (!this.dataBeanList.isEmpty()) {
                    for (int i = 0; i < this.dataBeanList.size(); i++) {
                        if (this.dataBeanList.get(i).getState() == 0) {
                            flag = false;
                        }
                    }
                }
                if (flag) {
                    setResult(RESULT_OK);
                }
                finish();
                return;
            // A tap on the empty view refetches. Both tab types make the same call.
            case R.id.tvNetError:
                if (this.tabType == 1) {
                    GetData();
                    return;
                } else {
                    GetData();
                    return;
                }
            default:
                return;
        }
    }

    private void GetData() {
        this.dialog.show();
        Map<String, String> params = new HashMap<>();
        // Tab 1 queries by user and house with sign "1". Other tabs query by record id, user id
        // and the stored "userId" preference, which defaults to an empty string.
        if (this.tabType == 1) {
            params.put("userId", this.dataBean.getUser_id());
            params.put("house_id", this.dataBean.getHouse_id());
            params.put("sign", "1");
        } else {
            params.put("id", this.dataBean.getId());
            params.put("userId", this.dataBean.getUser_id());
            params.put("zhuId", (String) SharedPreferencesUtils.getParam(this, "userId", ""));
        }
        Log.v("ssssmap", params.toString());
        // loginUserId comes from Hawk's "userId" entry, or an empty string if it is not set.
        OkHttpUtils.get().url("https://www.service-host.example/user.php?m=Member&c=admin&a=get_msg").addParams("loginUserId", Hawk.get("userId", "")).params(params).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("请求失败,请检查网络");
                adapter.setEmptyView(emptyView);
                Log.v("ssss onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                Log.v("zzzzzzzzz", response);
                ZChactBean mZChactBean = new Gson().fromJson(response, ZChactBean.class);
                if (mZChactBean.getStatus() == 1) {
                    // A success with null or empty data leaves the current list and view as they
                    // are, with no empty view shown.
                    if (mZChactBean.getData() != null && !mZChactBean.getData().isEmpty()) {
                        if (!dataBeanList.isEmpty()) {
                            // Replaces the list instead of appending, so repeated refreshes from
                            // broadcasts do not duplicate messages.
                            dataBeanList.clear();
                        }
                        dataBeanList.addAll(mZChactBean.getData());
                        adapter.notifyDataSetChanged();
                        // Jumps to the last adapter position. With 5 messages and no extra adapter
                        // rows, that is position 4.
                        recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                        return;
                    }
                    return;
                }
                // Any status other than 1 shows the empty view. The items already in the list are
                // kept.
                adapter.setEmptyView(emptyView);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver call in init.
        unregisterReceiver(this.mBroadcastReceiver);
    }

    @Override
    public void onBackPressed() {
        // Report RESULT_OK only when no message is left with state 0
        boolean flag = true;
        if (!this.dataBeanList.isEmpty()) {
            for (int i = 0; i < this.dataBeanList.size(); i++) {
                if (this.dataBeanList.get(i).getState() == 0) {
                    flag = false;
                }
            }
        }
        if (flag) {
            setResult(RESULT_OK);
        }
        finish();
    }
}
