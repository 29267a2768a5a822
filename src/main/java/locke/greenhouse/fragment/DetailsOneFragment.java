/*
 * Shows the details of one housing estate whose id arrives in the fragment arguments under "ID".
 * onCreateView inflates the layout, sets up two non-scrolling lists and starts one GET request.
 * Its JSON response fills a label/value list, a description text and a four-row nearby-facilities
 * list. When the "TAG" argument equals "1", the fragment also creates an AMap 2D map and an
 * eight-button grid, and the response then centres the map on the estate and stores its
 * coordinates in latitude and longitude. A grid click stores a marker icon in iconId and starts an
 * asynchronous POI search around those coordinates, whose callback replaces the map markers with
 * the places it finds.
 */
package locke.greenhouse.fragment;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.ClickItemAdapter;
import locke.greenhouse.adapter.ImgStringAdapter;
import locke.greenhouse.adapter.StringAdapter;
import locke.greenhouse.bean.ClickItemBean;
import locke.greenhouse.bean.HousesHomePageBean;
import locke.greenhouse.bean.ImgStringBean;
import locke.greenhouse.bean.StringBean;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

public class DetailsOneFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener, PoiSearch.OnPoiSearchListener {
    private RecyclerView recyclerView, recyclerView2;
    private TextView tvContent;
    private String id;
    private MyToast myToast;
    /**
     * Filled only by the response handler, and only when the map is shown and the server's map
     * string has two non-empty parts. PoiSearch refuses to run while either is empty, so a grid
     * click before the response has arrived only shows a toast.
     */
    private String latitude, longitude;
    private View view;
    /**
     * 地图
     */
    MapView mMapView = null;
    /**
     * AMap地图
     */
    AMap aMap = null;
    private PoiSearch.Query query;// 查询条件
    private PoiSearch poiSearch;// poi搜索
    /**
     * Written by onItemClick just before each search and read later in onPoiSearched, so the
     * markers get the icon of the most recent click at the moment the results arrive.
     */
    private int iconId;//地图上的marker的图标
    private UiSettings mUiSettings;//AMap的配置选项

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_details1, container, false);
        //接收传来的数据
        Bundle arguments = getArguments();
        // getArguments() is used without a null check, so the fragment must be created with an
        // arguments Bundle holding "ID" and, optionally, "TAG".
        id = arguments.getString("ID");
        initView();
        // The request only starts here; its handler runs later, and ShowMapAndEdit assigns aMap
        // within this same call, so the handler finds the map ready when TAG is "1".
        GetData();
        String tag = arguments.getString("TAG");
        if ("1".equals(tag)) {
            // The map is created only for TAG "1"; otherwise mMapView and aMap stay null, and
            // every lifecycle forward below skips the map.
            ShowMapAndEdit(savedInstanceState);
        }
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView2 = view.findViewById(R.id.recyclerView2);

        //禁止recyclerview滚动
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        // Each RecyclerView needs its own layout manager, because one manager can be attached to
        // only one RecyclerView at a time.
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView2.setLayoutManager(linearLayoutManager2);
        tvContent = view.findViewById(R.id.tvContent);
        myToast = new MyToast(getActivity());
    }

    private void GetData() {
        // Sends sign "1", the stored user id (empty string when Hawk holds none) and the house id.
        // DetailsSevFragment calls the same address with sign "6" and parses a different bean from
        // the reply.
        OkHttpUtils
                .get()
                .addParams("sign", "1")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", id)
                .url("https://www.house-portal.example/user.php?m=Member&c=home&a=lp_index").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A failure only shows a toast; the lists never get adapters and stay
                        // blank.
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (!isAdded()) return; // the page was left
                        HousesHomePageBean housesHomePageBean = new Gson().fromJson(response, HousesHomePageBean.class);
                        // Only status 1 fills the page; any other status leaves the views
                        // unchanged and shows no message.
                        if (housesHomePageBean.getStatus() == 1) {
                            HousesHomePageBean.DataBean data = housesHomePageBean.getData();
                            // Rows are added in a fixed display order. For the first five rows an
                            // empty value becomes null instead of the raw text, and the down
                            // payment gets a unit suffix: "120" becomes "120万元". Rows without a
                            // check pass the field through as returned, which may itself be null
                            // or empty.
                            List<StringBean> list = new ArrayList<>();
                            if (TextUtils.isEmpty(data.getFirst_pay())) {
                                list.add(new StringBean("最低首付:", null));
                            } else {
                                list.add(new StringBean("最低首付:", data.getFirst_pay() + "万元"));
                            }
                            if (TextUtils.isEmpty(data.getTitle())) {
                                list.add(new StringBean("楼盘名称:", null));
                            } else {
                                list.add(new StringBean("楼盘名称:", data.getTitle()));
                            }
                            if (TextUtils.isEmpty(data.getAddress())) {
                                list.add(new StringBean("位置:", null));
                            } else {
                                list.add(new StringBean("位置:", data.getAddress()));
                            }
                            if (TextUtils.isEmpty(data.getJzmj())) {
                                list.add(new StringBean("建筑面积:", null));
                            } else {
                                list.add(new StringBean("建筑面积:", data.getJzmj()));
                            }
                            if (TextUtils.isEmpty(data.getWylx())) {
                                list.add(new StringBean("物业类型:", null));
                            } else {
                                list.add(new StringBean("物业类型:", data.getWylx()));
                            }
                            list.add(new StringBean("占地面积:", data.getZdmj()));
                            // A time of "0" is treated like an absent one, so "0" is never shown
                            // as an opening date; the move-in time below follows the same rule.
                            if (TextUtils.isEmpty(data.getOpen_time()) || "0".equals(data.getOpen_time())) {
                                list.add(new StringBean("开盘时间:", null));
                            } else {
                                list.add(new StringBean("开盘时间:", data.getOpen_time()));
                            }
                            list.add(new StringBean("建筑类别:", data.getJzlb()));
                            if (TextUtils.isEmpty(data.getRoom_time()) || "0".equals(data.getRoom_time())) {
                                list.add(new StringBean("入住时间;", null));
                            } else {
                                list.add(new StringBean("入住时间;", data.getRoom_time()));
                            }
                            list.add(new StringBean("装修情况:", data.getZxqk()));
                            list.add(new StringBean("产权:", data.getChanquan()));
                            list.add(new StringBean("容积率:", data.getRjl()));
                            list.add(new StringBean("户数:", data.getHushu()));
                            list.add(new StringBean("绿化率:", data.getLhl()));
                            list.add(new StringBean("车位:", data.getChewei()));
                            list.add(new StringBean("开 发 商:", data.getKfs()));
                            list.add(new StringBean("物业公司:", data.getWygs()));
                            list.add(new StringBean("道路交通:", data.getDljt()));
                            StringAdapter stringAdapter = new StringAdapter(R.layout.item_liststring, list);
                            recyclerView.setAdapter(stringAdapter);

                            // Falls back to a fixed placeholder text when the description is null
                            // or empty.
                            if (!TextUtils.isEmpty(data.getInfo())) {
                                tvContent.setText(data.getInfo());
                            } else {
                                tvContent.setText("暂无信息");
                            }
                            //周边配套部分
                            List<ImgStringBean> listImg = new ArrayList<>();
                            // Four fixed rows pair an icon resource with a label and the server's
                            // text for shopping, hospitals, daily life and entertainment, in that
                            // order.
                            listImg.add(new ImgStringBean(R.drawable.shopcar, "购物:", data.getGouwu()));
                            listImg.add(new ImgStringBean(R.drawable.hosptial, "医院:", data.getYiyuan()));
                            listImg.add(new ImgStringBean(R.drawable.life, "生活:", data.getShenghuo()));
                            listImg.add(new ImgStringBean(R.drawable.game, "娱乐:", data.getYule()));
                            ImgStringAdapter imgStringAdapter = new ImgStringAdapter(R.layout.item_liststringred, listImg);
                            recyclerView2.setAdapter(imgStringAdapter);

                            // TAG is read again because onCreateView keeps it only in a local
                            // variable. This check must match that one, since aMap is non-null
                            // only when the map was set up.
                            String string = getArguments().getString("TAG");
                            if ("1".equals(string)) {
                                if (!TextUtils.isEmpty(data.getMap())) {
                                    // The map field holds "longitude,latitude", so split[0] is the
                                    // longitude and split[1] the latitude: "112.55,37.87" gives
                                    // latitude "37.87" and longitude "112.55". A string without a
                                    // comma, or with an empty half, is skipped silently, while an
                                    // empty field shows a toast. The coordinates are kept as
                                    // strings for the later POI search.
                                    String[] split = data.getMap().split(",");
                                    if (split.length > 1 && !TextUtils.isEmpty(split[0]) && !TextUtils.isEmpty(split[1])) {
                                        //地图的显示
                                        latitude = split[1];
                                        longitude = split[0];
                                        LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                                        aMap.moveCamera(CameraUpdateFactory.changeLatLng(latLng));//移动摄像机的位置
                                        // Two separate camera updates are applied: the first
                                        // centres on the estate and the second sets zoom level 16.
                                        aMap.moveCamera(CameraUpdateFactory.zoomTo(16));//移动缩放级别
                                        // The estate marker uses the location drawable and carries
                                        // the estate title and address as its info text.
                                        MarkerOptions markerOption = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.location)))
                                                .position(latLng)
                                                .title(data.getTitle())
                                                .snippet(data.getAddress());
                                        aMap.addMarker(markerOption);
                                    }
                                } else {
                                    myToast.showToast("获取楼盘位置失败");
                                }
                            }
                        }
                    }
                });
    }

    /**
     * 设置地图和周边模块的显示
     *
     * @param savedInstanceState
     */
    private void ShowMapAndEdit(Bundle savedInstanceState) {
        view.findViewById(R.id.mapLayout).setVisibility(View.VISIBLE);
        mMapView = view.findViewById(R.id.mapView);
        // MapView must receive onCreate with the saved state before getMap is used; the later
        // lifecycle calls are forwarded by the overrides below.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap(); // the map of this view, also when the view is made again
        mUiSettings = aMap.getUiSettings();
        // Turns on the my-location button among the map controls.
        mUiSettings.setMyLocationButtonEnabled(true);
        ShowRecyclerview();
    }

    /**
     * Builds the two-column grid of eight search buttons. Its list order must match the cases in
     * onItemClick, because a click is dispatched by index alone.
     */
    private void ShowRecyclerview() {
        RecyclerView recyclerViewTwo = view.findViewById(R.id.recyclerView3);
        //禁止recyclerview滚动
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerViewTwo.setLayoutManager(gridLayoutManager);
        List<ClickItemBean> list = new ArrayList<>();
        list.add(new ClickItemBean(R.drawable.schoolcircle, "学校"));
        list.add(new ClickItemBean(R.drawable.hospitalcircle, "医院"));
        list.add(new ClickItemBean(R.drawable.bankcircle, "银行"));
        list.add(new ClickItemBean(R.drawable.restaurantcircle, "餐饮"));
        list.add(new ClickItemBean(R.drawable.shopcircle, "购物"));
        list.add(new ClickItemBean(R.drawable.gardencircle, "公园"));
        list.add(new ClickItemBean(R.drawable.buscircle, "公交"));
        list.add(new ClickItemBean(R.drawable.refuelcircle, "加油"));
        ClickItemAdapter clickItemAdapter = new ClickItemAdapter(R.layout.item_mapclick, list);
        // The fragment itself receives the clicks, which lead through onItemClick to PoiSearch.
        clickItemAdapter.setOnItemClickListener(this);
        recyclerViewTwo.setAdapter(clickItemAdapter);
    }

    /**
     * Each lifecycle forward is null-checked because the map exists only for TAG "1". MapView
     * needs these calls to resume, pause, save its state and release resources together with the
     * fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mMapView != null) {
            mMapView.onSaveInstanceState(outState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    /**
     * Maps a grid index to the same icon shown on that button and to a search keyword. For index 7
     * the keyword is "加油站", which is longer than the button label. Indices outside 0–7 do nothing.
     */
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        switch (position) {
            case 0: {
                iconId = R.drawable.schoolcircle;
                PoiSearch("学校");
            }
            break;
            case 1: {
                iconId = R.drawable.hospitalcircle;
                PoiSearch("医院");
            }
            break;
            case 2: {
                iconId = R.drawable.bankcircle;
                PoiSearch("银行");
            }
            break;
            case 3: {
                iconId = R.drawable.restaurantcircle;
                PoiSearch("餐饮");
            }
            break;
            case 4: {
                iconId = R.drawable.shopcircle;
                PoiSearch("购物");
            }
            break;
            case 5: {
                iconId = R.drawable.gardencircle;
                PoiSearch("公园");
            }
            break;
            case 6: {
                iconId = R.drawable.buscircle;
                PoiSearch("公交");
            }
            break;
            case 7: {
                iconId = R.drawable.refuelcircle;
                PoiSearch("加油站");
            }
            break;
        }
    }

    /**
     * 执行查询
     *
     * @param string
     */
    private void PoiSearch(String string) {
        // The coordinates come from the detail response, so until that response has arrived with a
        // usable map string, or whenever the map is not shown, only a toast appears.
        if (TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)) {
            myToast.showToast("获取信息失败");
        } else {
            // Runs a keyword search limited to the named city, with an empty type, at most 15
            // results per page, and a bound of a 2000-metre circle around the estate. A new
            // PoiSearch object is created for each click, with this fragment as its listener.
            query = new PoiSearch.Query(string, "", "太原");
            query.setPageSize(15);
            poiSearch = new PoiSearch(getActivity(), query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.setBound(
                    new PoiSearch.SearchBound(
                            new LatLonPoint(Double.parseDouble(latitude), Double.parseDouble(longitude)), 2000
                    )
            );
            // The search runs asynchronously, and its results arrive in onPoiSearched.
            poiSearch.searchPOIAsyn();
        }
    }

    /**
     * 查询监听
     *
     * @param poiResult
     * @param i
     */
    @Override
    public void onPoiSearched(PoiResult poiResult, int i) {
        // When the search succeeds but finds nothing, the map is left exactly as it was.
        if (i == 1000) {//1000代表搜索成功
            ArrayList<PoiItem> pois = poiResult.getPois();
            if (pois != null && !pois.isEmpty()) {
                // clear removes every marker, including the estate marker added by the detail
                // response, so only the places found for the latest category remain.
                aMap.clear();//清除地图
                for (int j = 0; j < pois.size(); j++) {
                    // Each result gets the icon chosen by the latest click, its own position, its
                    // title and its area name as the snippet.
                    MarkerOptions markerOptions = new MarkerOptions().icon(
                            BitmapDescriptorFactory.fromBitmap(
                                    BitmapFactory.decodeResource(getResources(), iconId))
                    ).position(new LatLng(pois.get(j).getLatLonPoint().getLatitude(), pois.get(j).getLatLonPoint().getLongitude()))
                            .title(pois.get(j).getTitle())
                            .snippet(pois.get(j).getAdName());
                    aMap.addMarker(markerOptions);
                }
            }
        } else {
            myToast.showToast("搜索失败");
        }
    }

    /**
     * Single-item lookups are never started in this fragment, so this callback has nothing to do.
     */
    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }
}
