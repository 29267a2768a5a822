/*
 * Shows one house's commission and reporting rules as a list of label/value rows. onCreateView
 * inflates the layout, binds the RecyclerView and a tap-to-reload empty view, and attaches an
 * adapter over beanList before it requests data, so the adapter already exists when a response
 * arrives. The GET request sends the sign value 7, the user id stored in Hawk and the house ID
 * from the fragment arguments. A status-1 reply becomes eight rows that replace the contents of
 * beanList. A failed request or any other status hands the empty view to the adapter instead.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.String2Adapter;
import locke.greenhouse.bean.BrokerageRuleBean;
import locke.greenhouse.bean.StringBean;

import okhttp3.Call;

public class DetailsEigFragment extends Fragment {

    /**
     * This is the adapter's backing list. The response handler refills it in place rather than
     * assigning a new list, so the adapter keeps reading the same object.
     */
    private List<StringBean> beanList = new ArrayList<StringBean>();
    private RecyclerView recyclerView;
    private View emptyView;
    private String2Adapter adapter;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details8, container, false);
        initView();
        initAdapter();
        GetData();
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        //创建空布局
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        // The empty view is inflated without a parent and appears only once an error or a non-1
        // status passes it to the adapter. Its text works as a retry button that calls GetData
        // again.
        TextView tvNull = emptyView.findViewById(R.id.tvNetError);
        tvNull.setText("暂无数据,点击刷新");
        tvNull.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetData();
            }
        });
    }

    private void initAdapter() {
        adapter = new String2Adapter(R.layout.item_liststring, beanList);
        recyclerView.setAdapter(adapter);
    }


    /**
     * The parameters choose the section (sign), the user and the house that the shared endpoint
     * returns. Hawk supplies an empty string when no userId has been stored.
     */
    private void GetData() {
        OkHttpUtils.get()
                .addParams("sign", "7")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .url("https://www.backend.example/user.php?m=Member&c=home&a=lp_index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        adapter.setEmptyView(emptyView);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        // The whole body is parsed at once. Status 1 means success, and any other
                        // value leads to the empty view.
                        BrokerageRuleBean bean = gson.fromJson(response, BrokerageRuleBean.class);
                        if (bean.getStatus() == 1) {
                            BrokerageRuleBean.DataBean dataBean = bean.getData();
                            List<StringBean> beanList2 = new ArrayList<StringBean>();
                            beanList2.add(new StringBean("合作佣金:", dataBean.getRatio()));
                            String start, end;
                            // Start and end times arrive as strings holding Unix seconds, and an
                            // empty value shows a placeholder instead. Example: "1500000000"
                            // becomes 1500000000 * 1000L = 1500000000000 ms, which is then
                            // formatted as year, month and day.
                            if (TextUtils.isEmpty(dataBean.getStart_time())) {
                                start = "暂无数据";
                            } else {
                                int temp = Integer.parseInt(dataBean.getStart_time());
                                SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy年MM月dd日");
                                // The long literal makes the multiplication use long arithmetic.
                                // Multiplying the int by 1000 as an int would overflow for any
                                // value above 2147483 seconds.
                                Date date = new Date(temp * 1000L);
                                start = simpleFormatter.format(date);
                            }
                            if (TextUtils.isEmpty(dataBean.getEnd_time())) {
                                end = "暂无数据";
                            } else {
                                int temp2 = Integer.parseInt(dataBean.getEnd_time());
                                SimpleDateFormat simpleFormatter = new SimpleDateFormat("yyyy年MM月dd日");
                                Date date = new Date(temp2 * 1000L);
                                end = simpleFormatter.format(date);
                            }

                            // The two halves are joined with a hyphen, so a missing end time shows
                            // the formatted start followed by the placeholder.
                            beanList2.add(new StringBean("起止时间:", start + "-" + end));
                            // The aging value is placed into a fixed sentence, where it is read as
                            // a number of minutes.
                            beanList2.add(new StringBean("报备时效:", "报备成功" + dataBean.getAging() + "分钟内有效,从报备成功开始超过期限没有带看,经纪人可重新带看"));
                            beanList2.add(new StringBean("报备号码:", dataBean.getNumber()));
                            beanList2.add(new StringBean("到访信息:", dataBean.getMsg()));
                            beanList2.add(new StringBean("带看规则:", dataBean.getRule()));
                            beanList2.add(new StringBean("成交标准:", dataBean.getStandard()));
                            beanList2.add(new StringBean("客户保护;", "带看开始:" + dataBean.getProtectedX() + "天"));
                            // The rows replace any from an earlier load.
                            beanList.clear();
                            beanList.addAll(beanList2);
                            // The list changed in place, so the adapter has to be told to redraw
                            // every row.
                            adapter.notifyDataSetChanged();
                        } else {
                            adapter.setEmptyView(emptyView);
                        }

                    }
                });
    }
}
