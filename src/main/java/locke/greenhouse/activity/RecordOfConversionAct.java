/*
 * Loads the current account's points-exchange records into a RecyclerView through
 * RecordOfConversionAdapter, which is built on the beanList instance. init sets up the list and a
 * single empty view before making the request. Both callbacks reuse that empty view and change
 * only its text, so a network failure can be told apart from having no records.
 */
package locke.greenhouse.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.RecordOfConversionAdapter;
import locke.greenhouse.bean.RecordOfConversionBean;
import locke.greenhouse.bean.UrlBean;
import locke.greenhouse.utils.SharedPreferencesUtils;
import okhttp3.Call;

/**
 * The account's points exchanges: goods, points, collected state and date.
 */
public class RecordOfConversionAct extends BaseAct {
    /**
     * The list is final and shared with the adapter, so it is cleared and refilled in place and
     * never replaced.
     */
    private final List<RecordOfConversionBean.DataBean> beanList = new ArrayList<>();
    private RecordOfConversionAdapter adapter;
    private View emptyView;
    private TextView tvNetError;

    @Override
    protected int loadLayout() {
        return R.layout.act_record_of_conversion;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("兑换记录");
        findViewById(R.id.ivImageLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordOfConversionAdapter(R.layout.item_record_of_conversion, beanList);
        recyclerView.setAdapter(adapter);
        // The empty view is inflated once with no parent; each outcome sets its tvNetError text.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty, null, false);
        tvNetError = emptyView.findViewById(R.id.tvNetError);
        getData();
    }

    private void getData() {
        // Sends two ids: loginUserId from Hawk and userId from shared preferences, each defaulting
        // to an empty string.
        OkHttpUtils.get().url(UrlBean.RECORDOFCONVERSION).addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                tvNetError.setText("连接失败,请检查网络");
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response, int id) {
                RecordOfConversionBean bean = new Gson().fromJson(response, RecordOfConversionBean.class);
                // Clearing first means a failed status leaves the list empty instead of keeping
                // the old rows.
                beanList.clear();
                if (bean.getStatus() == 1 && bean.getData() != null) {
                    beanList.addAll(bean.getData());
                }
                // The empty view is set on every success too; the adapter shows it only while
                // beanList has no rows.
                tvNetError.setText("暂无兑换记录");
                adapter.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
