/*
 * Shows a house's pictures grouped by category in tabs, four to a page in a two-column grid, with
 * previous and next paging and a full-screen viewer on tap. One request with sign 3 returns the
 * categories, and each one becomes a tab labelled with its name and picture count. Selecting a tab
 * points singleList at that category's images. getSplitList slices the current page out of
 * singleList using count, and tab changes and button clicks refresh the adapter with that slice.
 * onItemClick maps the tapped position back into singleList to build the viewer's image address.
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
import locke.greenhouse.adapter.Pic2Adapter;
import locke.greenhouse.bean.HousesPicBean;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

public class DetailsFourFragment extends Fragment implements View.OnClickListener, TabLayout.OnTabSelectedListener, BaseQuickAdapter.OnItemClickListener {

    private TabLayout tabLayout;
    private View view;
    private RecyclerView recyclerView;
    /**
     * Stays null until a successful response, and onTabSelected checks for that before use.
     */
    private List<HousesPicBean.DataBean> allList;
    /**
     * Starts as the adapter's empty list and is later reassigned to the selected category's image
     * list. It then serves as the source for slicing and click lookups rather than as the
     * adapter's list.
     */
    private List<HousesPicBean.DataBean.ImgBean> singleList = new ArrayList<HousesPicBean.DataBean.ImgBean>();
    private TextView tvLast, tvNext, tvPage;
    private int count = 1;
    private Pic2Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details4, container, false);
        initView();
        initAdapter();
        GetData();
        return view;
    }

    private void initAdapter() {
        adapter = new Pic2Adapter(R.layout.item_picture, singleList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        tabLayout = view.findViewById(R.id.tabLayout);
        tabLayout.setOnTabSelectedListener(this);
        tvLast = view.findViewById(R.id.tvLast);
        tvLast.setOnClickListener(this);
        tvNext = view.findViewById(R.id.tvNext);
        tvNext.setOnClickListener(this);
        tvLast = view.findViewById(R.id.tvLast);
        tvLast.setOnClickListener(this);
        tvPage = view.findViewById(R.id.tvPage);
    }

    private void GetData() {
        OkHttpUtils.get()
                .addParams("sign", "3")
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
                        HousesPicBean bean = gson.fromJson(response, HousesPicBean.class);
                        if (bean.getStatus() == 1) {
                            if (bean.getData() != null && !bean.getData().isEmpty()) {
                                // allList is assigned before each addTab. TabLayout selects the
                                // first tab added to an empty layout and calls onTabSelected, so
                                // the list is already in place to fill the first page. Example: a
                                // category with 5 images is labelled with its name followed by
                                // "(5)".
                                for (int i = 0; i < bean.getData().size(); i++) {
                                    allList = bean.getData();
                                    tabLayout.addTab(tabLayout.newTab().setText(bean.getData().get(i).getName() + "(" + bean.getData().get(i).getImg().size() + ")"));
                                }
                            }
                        }
                    }
                });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvLast:
                count--;
                // The check is on singleList, so clicks made before any tab is selected only
                // change count, and the next slice clamps it.
                if (!singleList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
                break;
            case R.id.tvNext:
                count++;
                if (!singleList.isEmpty()) {
                    adapter.upGradeData(getSplitList());
                }
                break;
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        if (allList != null && !allList.isEmpty()) {
            // count is not reset here, so switching tabs keeps the page number, clamped to the new
            // category's range. Example: on page 3 of a 10-image tab, switching to a 5-image tab
            // gives maxPageCount 2, so page 2 is shown.
            singleList = allList.get(tab.getPosition()).getImg();
            adapter.upGradeData(getSplitList());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    /**
     * Pages hold four items each. Example: 10 images give maxPageCount 10/4+1 = 3, and page 3
     * spans 8 to min(12, 10) = 10. An empty list leaves count at 1 and returns an empty slice. The
     * result is a subList view over singleList.
     */
    public List<HousesPicBean.DataBean.ImgBean> getSplitList() {
        int origSize = singleList.size();
        int maxPageCount = 0;
        if (origSize % 4 == 0) {
            maxPageCount = origSize / 4;
        } else {
            maxPageCount = origSize / 4 + 1;
        }
        if (count > maxPageCount)
            count = maxPageCount;
        if (count < 1)
            count = 1;
        int fromSite = (count - 1) * 4;
        int toSite;
        if (count * 4 <= origSize) {
            toSite = count * 4;
        } else {
            toSite = origSize;
        }
        tvPage.setText("" + count);
        return singleList.subList(fromSite, toSite);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (singleList == null || singleList.isEmpty()) {
            return;
        }
        // Example: tapping position 1 on page 2 reads singleList index (2 - 1) * 4 + 1 = 5.
        ArrayList<String> urlList = new ArrayList<>();
            // Stored image paths are relative, so the host prefix is added here. The viewer gets a
            // list of exactly one picture. position is within the page, so it is turned into an
            // index into the whole list.
            urlList.add("http://www.backend.example/" + singleList.get((count - 1) * 4 + position).getImg());
            PictureConfig pictureConfig = new PictureConfig.Builder()
                    .setListData(urlList)//图片数据
                    .setDownloadPath("pictureviewer")//图片下载地址
                    .needDownload(true)//开启长按保存图片
                    .build();//开始构建

            // The viewer receives a config holding the one-image list and the download folder
            // name.
            ImagePagerActivity.startActivity(getActivity(), pictureConfig);
    }
}
