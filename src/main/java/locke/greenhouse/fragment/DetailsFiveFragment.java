/*
 * Shows a house's news items three per page, with previous and next buttons and a page-number
 * label. The full item list is fetched once with sign 4 and kept in allList. getSplitList cuts out
 * the page that count selects, clamps count into range and updates the label before it returns the
 * slice the adapter shows. The buttons only move count and reslice, so paging makes no further
 * requests. Tapping an item opens WebViewAct with that item's id.
 */
package locke.greenhouse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.activity.WebViewAct;
import locke.greenhouse.adapter.HousesTrendsAdapter;
import locke.greenhouse.bean.HouseTrendsBean;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

public class DetailsFiveFragment extends Fragment implements View.OnClickListener, HousesTrendsAdapter.OnItemClickListener {

    private View view;
    private HousesTrendsAdapter adapter;
    /**
     * This is only the adapter's initial list. Later pages reach the adapter through upGradeData.
     */
    private List<HouseTrendsBean.DataBean> dataBeanList = new ArrayList<HouseTrendsBean.DataBean>();
    private RecyclerView recyclerView;
    private TextView tvLast, tvNext, tvPage;
    /**
     * Holds the full response list. It stays empty until the first successful load, which is what
     * the button handlers check before slicing.
     */
    private List<HouseTrendsBean.DataBean> allList = new ArrayList<HouseTrendsBean.DataBean>();
    /**
     * The page number starts at 1. A click can push it past either end, and getSplitList pulls it
     * back into range.
     */
    private int count = 1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details5, container, false);
        initView();
        GetData();
        adapter = new HousesTrendsAdapter(getActivity(), dataBeanList);
        adapter.setItemClickListener(this);
        recyclerView.setAdapter(adapter);
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        // Vertical scrolling is turned off because each page holds at most three rows and the
        // buttons do the paging.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        tvLast = view.findViewById(R.id.last);
        tvNext = view.findViewById(R.id.next);
        tvPage = view.findViewById(R.id.tvPageShow);
        tvLast.setOnClickListener(this);
        tvNext.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.last:
                // count changes before the empty check, so clicks made before data arrives still
                // shift it. The first slice then clamps it into range.
                count--;
                if (!allList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
                break;
            case R.id.next:
                count++;
                if (!allList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
                break;
        }
    }


    private void GetData() {
        OkHttpUtils.get()
                .addParams("sign", "4")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .url("https://www.backend.example/user.php?m=Member&c=home&a=lp_index")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        new MyToast(getActivity()).showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        HouseTrendsBean bean = gson.fromJson(response, HouseTrendsBean.class);
                        // allList is replaced only when the status is 1 and the list is non-empty.
                        // Otherwise the earlier list and page stay as they were.
                        if (bean.getStatus() == 1) {
                            if (bean.getData() != null && !bean.getData().isEmpty()) {
                                allList = bean.getData();
                                adapter.upGradeData(getSplitList());
                            }
                        }
                    }
                });

    }

    /**
     * Returns a subList view over allList. Example: 7 items give maxPageCount 7/3+1 = 3, and count
     * 3 yields the range 6 to min(9, 7) = 7, which is one item. With 0 items maxPageCount is 0,
     * count ends at 1 and the range is 0 to 0, which is empty.
     */
    public List<HouseTrendsBean.DataBean> getSplitList() {
        int origSize = allList.size();
        int maxPageCount = 0;
        if (origSize % 3 == 0) {
            maxPageCount = origSize / 3;
        } else {
            maxPageCount = origSize / 3 + 1;
        }
        // The upper clamp runs first and the lower clamp second, so an empty list still leaves
        // count at 1 rather than 0.
        if (count > maxPageCount)
            count = maxPageCount;
        if (count < 1)
            count = 1;
        int fromSite = (count - 1) * 3;
        int toSite;
        if (count * 3 <= origSize) {
            toSite = count * 3;
        } else {
            toSite = origSize;
        }
        // The label shows the clamped count, not the value the click produced.
        tvPage.setText("" + count);
        return allList.subList(fromSite, toSite);
    }

    @Override
    public void onItemClick(HouseTrendsBean.DataBean item, int position) {
        startActivity(new Intent(getActivity(), WebViewAct.class).putExtra("ID",item.getId()));
    }
}
