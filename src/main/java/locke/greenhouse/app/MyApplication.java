package locke.greenhouse.app;

import android.app.Application;

import com.bumptech.glide.Glide;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.bean.HousesIdBean;
import locke.greenhouse.bean.SelectInfoBean;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Starts Hawk and the HTTP client, and keeps the houses that the logins fetch. Every request, the
 * pictures' too, goes to the server that the system property greenhouse.server names, whatever host
 * its URL has; the path and query stay.
 */
public class MyApplication extends Application {
    public static final String SERVER = "greenhouse.server";
    private List<SelectInfoBean.DataBean.HouseBean> list = new ArrayList<>();
    private List<HousesIdBean.DataBean> houseIdBean = new ArrayList<>();

    /**
     * The base URL of the server, from the greenhouse.server setting.
     */
    public static String server() {
        return System.getProperty(SERVER, "http://127.0.0.1:8377");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Hawk.init(this).build();
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                HttpUrl server = HttpUrl.get(server());
                Request request = chain.request();
                HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                return chain.proceed(request.newBuilder().url(url).build());
            }
        }).build();
        OkHttpUtils.initClient(client);
        // Glide's pictures go through the same client, so they come from the same server.
        Glide.get(this).register(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(client));
    }

    public List<SelectInfoBean.DataBean.HouseBean> getList() {
        return list;
    }

    public void setList(List<SelectInfoBean.DataBean.HouseBean> list) {
        this.list = list == null ? new ArrayList<SelectInfoBean.DataBean.HouseBean>() : list;
    }

    public List<HousesIdBean.DataBean> getHouseIdBean() {
        return houseIdBean;
    }

    public void setHouseIdBean(List<HousesIdBean.DataBean> houseIdBean) {
        this.houseIdBean = houseIdBean == null ? new ArrayList<HousesIdBean.DataBean>() : houseIdBean;
    }
}
