/*
 * Shows the units on sale for one house as tabs grouped by room count, with a two-column image
 * grid that pages three items at a time. GetData fetches the groups with sign 2 and adds one tab
 * per group. Selecting a tab points singleList at that group's houses and pushes the current page
 * from getSplitList to the adapter. The previous and next buttons move count and re-slice the same
 * list, and tapping an item opens its image in a full-screen viewer. count, singleList and allList
 * are the state these callbacks share.
 */
package locke.greenhouse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.PictureConfig;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.PicAdapter;
import locke.greenhouse.bean.InTheSaleUnitBean;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

public class DetailsThreeFragment extends Fragment implements TabLayout.OnTabSelectedListener, View.OnClickListener, BaseQuickAdapter.OnItemClickListener {
    private View view;
    private TabLayout tabLayout;
    private RecyclerView recyclerView;
    private TextView tvPage, tvLast, tvNext;
    private PicAdapter adapter;
    /**
     * 1-based page number; it is kept when the tab changes, and getSplitList clamps it into the
     * new tab's page range.
     */
    private int count = 1;//默认为第一页
    /**
     * Every room group from the last successful response; it stays null until then, so
     * onTabSelected does nothing before data arrives.
     */
    private List<InTheSaleUnitBean.DataBean> allList;
    private List<InTheSaleUnitBean.DataBean.HouseBean> singleList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details3, container, false);
        initView();
        GetData();//请求服务器获取数据
        initAdapter();
        return view;
    }

    /**
     * 初始化View
     */
    private void initView() {
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setOnTabSelectedListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tvPage = view.findViewById(R.id.tvPage);
        tvLast = view.findViewById(R.id.tvLast);
        tvLast.setOnClickListener(this);
        tvNext = view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new PicAdapter(R.layout.item_picture, singleList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 请求服务器获取数据
     */
    private void GetData() {
        OkHttpUtils.get().addParams("sign", "2").addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .url("https://www.housing-service.example/user.php?m=Member&c=home&a=lp_index").build().execute(new StringCallback() {
            @Override
            public void onResponse(String response, int id) {
                InTheSaleUnitBean bean = new Gson().fromJson(response, InTheSaleUnitBean.class);
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        allList = bean.getData();
                        for (int i = 0; i < bean.getData().size(); i++) {
                            // The tab text is the room value followed by the group's house count,
                            // e.g. room 3 with 4 houses gives "3居室(4)"; tabs are added in data
                            // order, so a tab's position equals its index in allList.
                            tabLayout.addTab(tabLayout.newTab().setText(bean.getData().get(i).getRoom() + "居室(" + bean.getData().get(i).getHouse().size() + ")"));
                        }
                    }
                }
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                new MyToast(getActivity()).showToast("连接失败,请检查网络");
            }
        });
    }

    /**
     * @return 当前页的数据(每页3条)
     */
    public List<InTheSaleUnitBean.DataBean.HouseBean> getSplitList() {
        int pages = 1;//默认页数为1页
        int totalCount = singleList.size();//一共多少条数据
        // Ceiling division by 3: for 7 items, 7 / 3 = 2 and 7 % 3 = 1, giving 3 pages; 6 items
        // give exactly 2.
        if (totalCount % 3 == 0) {
            pages = totalCount / 3;
        } else {
            pages = (totalCount / 3) + 1;
        }

        // With an empty list, pages is 0, so count first drops to 0 and the next check lifts it
        // back to 1, which gives the empty range 0..0.
        if (count > pages) {//如果下一页大于总页数 则当前页为尾页
            count = pages;
        }
        if (count < 1) {//如果上一页小于1 则当前页为首页
            count = 1;
        }
        // For 7 items on page 3: startIndex is 6 and endIndex is min(9, 7) = 7, so one item is
        // returned.
        int startIndex = (count - 1) * 3;//每3条数据开始截取
        int endIndex = (count * 3) > totalCount ? totalCount : (count * 3);//截取结束的索引 根据总数据进行判断
        tvPage.setText("" + count);
        // subList returns a view backed by singleList, not a copy.
        return singleList.subList(startIndex, endIndex);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (allList != null && !allList.isEmpty()) {
            // The tab position indexes allList directly, because GetData added the tabs in the
            // same order as the data.
            singleList = allList.get(tab.getPosition()).getHouse();
            adapter.upGradeData(getSplitList());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLast://上一页
                count--;
                // When the list is empty the re-slice is skipped, so count can move outside the
                // page range until the next getSplitList call clamps it.
                if (!singleList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
                break;
            case R.id.tvNext:
                count++;
                if (!singleList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }//下一页
                break;
        }
    }

    /**
     * BaseQuickAdapter点击事件的实现逻辑
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (singleList != null && !singleList.isEmpty()) {
            // The viewer gets a one-item list, so it shows only the tapped image.
            ArrayList<String> list = new ArrayList<>();
            // position是当前页内的位置, 换算成整个列表的索引
            list.add("http://www.housing-service.example/" + singleList.get((count - 1) * 3 + position).getImg());
            PictureConfig build = new PictureConfig.Builder()
                    .setListData(list)
                    .setDownloadPath("pictureviewer")//图片下载地址
                    .needDownload(true)//设置开启下载
                    .build();
            ImagePagerActivity.startActivity(getActivity(), build);
            return;
        }
    }
}
