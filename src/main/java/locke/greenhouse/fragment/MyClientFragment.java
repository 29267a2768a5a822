package locke.greenhouse.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import locke.greenhouse.activity.ConsultListAct;
import locke.greenhouse.activity.MyClientDetailsAct;
import locke.greenhouse.adapter.MyClientFragmentAdapter;
import locke.greenhouse.bean.MyClientFragmentBean;
import locke.greenhouse.bean.NoticeMsgCountBean;
import locke.greenhouse.customview.BadgeView;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * Shows the signed-in user's client houses in a four-column grid, with an unread-message badge on
 * ivMessage. The list reloads when a detail screen returns RESULT_OK, when the empty view is
 * tapped, or when the host calls upGradeData().
 */
public class MyClientFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {
    private View view;
    private RecyclerView recyclerView;
    private MyClientFragmentAdapter adapter;
    private MyToast myToast;
    private LoadingDialog loadingDialog;
    private TextView tvNetError;
    private ImageView ivMessage;
    private List<MyClientFragmentBean.DataBean> beanList = new ArrayList<>();
    private View emptyView;
    /**
     * This stays false until onCreateView has built every view and the adapter, so upGradeData()
     * does nothing before the widgets exist.
     */
    private boolean isOnCreateView = false;
    private BadgeView badge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_myclient, container, false);
        initViews();
        initEmptyView();
        initAdapter();
        initToastAndDialog();
        GetData();
        // This is set only after all init steps have run, so GetData() reached through
        // upGradeData() always finds loadingDialog, adapter and tvNetError assigned.
        isOnCreateView = true;
        return view;
    }

    private void initViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.identifybroker.statemessage");
        // This is paired with unregisterReceiver in onDestroy. The filter holds the single action
        // that onReceive checks.
        getActivity().registerReceiver(mBroadcastReceiver, filter);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 4));
        ivMessage = view.findViewById(R.id.ivMessage);
        ivMessage.setOnClickListener(this);
        badge = new BadgeView(getActivity());
        badge.setTargetView(ivMessage);
        badge.setGravity(Gravity.RIGHT | Gravity.TOP);
        badge.setBadgeMargin(20, 0, 0, 0);
        badge.setTextSize(6);
    }

    private void initEmptyView() {
        // The view is inflated with no parent, because the adapter attaches it only on failure or
        // a non-1 status. One view serves both cases: tvNetError's text tells them apart, and
        // tapping it retries GetData().
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        tvNetError = emptyView.findViewById(R.id.tvNetError);
        tvNetError.setOnClickListener(this);
    }

    private void initToastAndDialog() {
        loadingDialog = new LoadingDialog(getActivity(), 0);
        myToast = new MyToast(getActivity());
    }

    private void initAdapter() {
        adapter = new MyClientFragmentAdapter(R.layout.item_myclient2, beanList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every return to the screen, including back from ConsultListAct. Request 698
        // is not handled in onActivityResult, so the badge refresh comes from here.
        GetMessageCount();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvNetError:
                GetData();
                break;
            case R.id.ivMessage:
                startActivityForResult(new Intent(getActivity(), ConsultListAct.class), 698);
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The clicked position indexes beanList, the list the adapter was built with. Request code
        // 666 is the one onActivityResult reloads on.
        startActivityForResult(new Intent(getActivity(), MyClientDetailsAct.class).
                putExtra("HOUSESNAME", beanList.get(position).getTitle()).
                putExtra("ID", beanList.get(position).getHouse_id()), 666);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 666 with RESULT_OK triggers a reload. Any other result or request code is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 666) {
            GetData();
        }
    }

    /**
     * The loading dialog is shown before the request and dismissed in both callbacks. loginUserId
     * and userId default to "" when nothing is stored.
     */
    private void GetData() {
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=report")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        tvNetError.setText("连接失败,点击刷新");
                        adapter.setEmptyView(emptyView);
                        myToast.showToast("连接失败,请重试");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        MyClientFragmentBean bean = new Gson().fromJson(response, MyClientFragmentBean.class);
                        // With status 1, the rows are handed to adapter.upGradeData. Any other
                        // status drops the old rows and shows the empty view with the "no client
                        // data" text.
                        if (bean.getStatus() == 1) {
                            adapter.upGradeData(bean.getData());
                        } else {
                            beanList.clear();
                            tvNetError.setText("暂无客户数据");
                            adapter.setEmptyView(emptyView);
                        }
                    }
                });
    }

    /**
     * A failure is ignored here, so the badge keeps whatever count it showed before. "sign" is
     * always "2".
     */
    private void GetMessageCount() {
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=get_num")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("sign", "2")
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeMsgCountBean bean = new Gson().fromJson(response, NoticeMsgCountBean.class);
                        if (bean.getStatus() == 1) {
                            // An empty num leaves the badge unchanged. A non-empty num must be a
                            // decimal integer string for parseInt.
                            if (!TextUtils.isEmpty(bean.getNum()))
                                badge.setBadgeCount(Integer.parseInt(bean.getNum()));
                        } else {
                            badge.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * This is the hook for the host to request a reload. It is ignored until onCreateView has
     * completed.
     */
    public void upGradeData() {
        if (isOnCreateView)
            GetData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.identifybroker.statemessage")) {
                GetMessageCount();
            }
        }
    };
}
