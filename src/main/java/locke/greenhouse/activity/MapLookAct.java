/*
 * Fetches the current user's house locations and adds one marker per house to an AMap 2D map, each
 * with a title and address. It then centres the map on the first usable point at zoom 12. onCreate
 * passes the saved state to the MapView, gets its map and only then starts the request. The
 * response callback reads the aMap field, so this order matters. The resume, pause and destroy
 * callbacks pass the activity lifecycle on to the MapView.
 */
package locke.greenhouse.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.MarkerOptions;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.bean.HousesLocationBean;
import locke.greenhouse.bean.UrlBean;
import okhttp3.Call;

/**
 * Every house as a marker on the map, with its title and address.
 */
public class MapLookAct extends BaseAct {
    private MapView mapView;
    private AMap aMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mapView is assigned only in init, so init must already have run inside super.onCreate
        // for this call to work.
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        getData();
    }

    @Override
    protected int loadLayout() {
        return R.layout.act_map_look;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("地图找房");
        mapView = findViewById(R.id.mapView);
        findViewById(R.id.ivImageLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void getData() {
        // The user id comes from Hawk storage; when none is stored, an empty string is sent.
        OkHttpUtils.get().url(UrlBean.HOUSESLOCATION).addParams("loginUserId", Hawk.get("userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                HousesLocationBean bean = new Gson().fromJson(response, HousesLocationBean.class);
                // A status other than 1, or missing data, stops here with the server's message and
                // adds no markers.
                if (bean.getStatus() != 1 || bean.getData() == null) {
                    showToast(bean.getMsg());
                    return;
                }
                LatLng first = null;
                for (HousesLocationBean.DataBean house : bean.getData()) {
                    // map holds "longitude,latitude". An empty value, or one that does not split
                    // into exactly two parts, is skipped. For example, "116.4,39.9" becomes
                    // latitude 39.9, longitude 116.4.
                    String[] split = TextUtils.isEmpty(house.getMap()) ? new String[0] : house.getMap().split(",");
                    if (split.length != 2) {
                        continue;
                    }
                    LatLng latLng = new LatLng(Double.parseDouble(split[1]), Double.parseDouble(split[0]));
                    aMap.addMarker(new MarkerOptions().position(latLng).title(house.getTitle()).snippet(house.getAddress()));
                    // Only the first house with a valid point becomes the camera target.
                    if (first == null) {
                        first = latLng;
                    }
                }
                if (first != null) {
                    // The camera centres first and then zooms. If no house had a valid point, the
                    // camera is left untouched.
                    aMap.moveCamera(CameraUpdateFactory.changeLatLng(first));
                    aMap.moveCamera(CameraUpdateFactory.zoomTo(12));
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
    }
}
