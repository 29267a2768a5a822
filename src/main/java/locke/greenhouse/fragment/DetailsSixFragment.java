/*
 * Shows a vertical list of price-trend rows, separated by dividers, for the house whose id comes
 * from the "ID" fragment argument. onCreateView wires the RecyclerView and builds the adapter over
 * listBean, then sends an asynchronous GET with sign 5. The callback either hands the returned
 * rows to the adapter or shows emptyView in their place, so the adapter must exist before GetData
 * runs.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.PriceTrendAdapter;
import locke.greenhouse.bean.PriceTrendBean;

import okhttp3.Call;

public class DetailsSixFragment extends Fragment {
    private RecyclerView recyclerview;
    private PriceTrendAdapter adapter;
    /**
     * Passed to the adapter at construction and starts empty, so the list shows nothing until a
     * response arrives.
     */
    private List<PriceTrendBean.DataBean> listBean = new ArrayList<>();
    private View emptyView;
    private View view;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details6, container, false);
        initView();
        setAdapter();
        GetData();
        return view;
    }

    /**
     * 初始化adapter
     */
    private void setAdapter() {
        adapter = new PriceTrendAdapter(R.layout.item_price_trend, listBean);
        recyclerview.setAdapter(adapter);
    }

    /**
     * 初始化view
     */
    private void initView() {
        recyclerview = view.findViewById(R.id.recyclerView);
        recyclerview.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerview.addItemDecoration(new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL));
        // Inflated with no parent so it can be given to the adapter as its empty view; only the
        // error, non-1 status and null or empty data paths use it.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
    }

    /**
     * 请求服务器获取数据
     */
    private void GetData() {
        // Hawk.get falls back to "" when no user id is stored, so the request is still sent; the
        // fragment must be created with arguments holding the "ID" string.
        OkHttpUtils.get().addParams("sign", "5").addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .url("https://www.housing-service.example/user.php?m=Member&c=home&a=lp_index").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                adapter.setEmptyView(emptyView);
            }

            @Override
            public void onResponse(String response, int id) {
                PriceTrendBean priceTrendBean = new Gson().fromJson(response,PriceTrendBean.class);
                // Rows reach the adapter only for status 1 with a non-empty data list; every other
                // outcome shows emptyView.
                if (priceTrendBean.getStatus()==1){
                    if (priceTrendBean.getData()!=null&&!priceTrendBean.getData().isEmpty()){
                        adapter.upGradeData(priceTrendBean.getData());
                    }else {
                        adapter.setEmptyView(emptyView);
                    }
                }else {
                    adapter.setEmptyView(emptyView);
                }
            }
        });
    }
}
