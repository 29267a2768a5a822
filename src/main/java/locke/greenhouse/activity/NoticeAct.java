/*
 * Lists announcements fetched with a GET request into a NoticeAdapter-backed RecyclerView. The
 * list is loaded once in init, again whenever a "com.statenotice" broadcast arrives, and again
 * when the empty view's text is tapped. On failure or a non-1 status, the adapter shows an empty
 * view whose text explains the state and doubles as a retry button. The broadcast receiver lives
 * from init until onDestroy.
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
import locke.greenhouse.adapter.NoticeAdapter;
import locke.greenhouse.bean.NoticeBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 公告
 */

public class NoticeAct extends BaseAct implements View.OnClickListener {
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private MyToast myToast;
    private LoadingDialog loadingDialog;
    /**
     * Starts empty and is the list the adapter is built with.
     */
    private List<NoticeBean.DataBean> list = new ArrayList<>();
    private NoticeAdapter adapter;
    private View emptyView;
    private TextView tvNetError;

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("公告");
//        **********************************注册广播    通知刷新数据
        IntentFilter intentFilter = new IntentFilter();
        // Any broadcast with this action reloads the notices while the activity lives. The
        // receiver field is already set here, because field initializers run before init.
        intentFilter.addAction("com.statenotice");
        registerReceiver(mBroadcastReceiver, intentFilter);
        initView();
        // The toast, dialog, empty view and adapter must all exist before GetData, whose callbacks
        // use each of them.
        initToastAndDialog();
        initEmptyView();
        initAdapter();
        GetData();
    }

    private void initAdapter() {
        adapter = new NoticeAdapter(R.layout.item_notice, list);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        ivBack = findViewById(R.id.ivImageLeft);
        ivBack.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

    }

    /**
     * 初始化dialog与自定义吐司
     */
    private void initToastAndDialog() {
        myToast = new MyToast(this);
        loadingDialog = new LoadingDialog(this, 0);
    }

    /**
     * 初始化空数据界面
     */
    private void initEmptyView() {
        // Tapping its tvNetError text calls GetData again, giving one retry path for both the
        // failure and the no-data states.
        emptyView = LayoutInflater.from(NoticeAct.this).inflate(R.layout.layout_empty, null, false);
        tvNetError = emptyView.findViewById(R.id.tvNetError);
        tvNetError.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tvNetError:
                GetData();
                break;
        }
    }

    private void GetData() {
        loadingDialog.show();
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=get_notice").addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                myToast.showToast("连接失败");
                tvNetError.setText("连接失败,点击刷新");
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                NoticeBean bean = new Gson().fromJson(response, NoticeBean.class);
                // Status 1 marks the result OK for the caller even when the list is empty; a null
                // or empty list leaves the adapter as it was.
                if (bean.getStatus() == 1) {
                    setResult(RESULT_OK);
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        adapter.upGradeData(bean.getData());
                    }
                } else {
                    // Any other status shows the empty view, whose text still retries when tapped.
                    tvNetError.setText("暂无最新公告消息");
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }

    @Override
    protected int loadLayout() {
        return R.layout.act_notice;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in init; without it the receiver would stay registered after
        // the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
    }

    //    通知刷新数据
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.statenotice")) {
                GetData();
            }
        }
    };

}
