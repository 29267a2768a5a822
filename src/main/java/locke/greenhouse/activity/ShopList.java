/*
 * Shows the points store as a paged list that loads more while scrolling. GetData fetches a page
 * number. A status 1 reply with items appends them and advances the page, and a status 2 reply
 * ends loading. Tapping an item opens ProductDetailsAct for result 666, and any points value it
 * returns is passed on as this activity's own result.
 */
package locke.greenhouse.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.ShopListAdapter;
import locke.greenhouse.bean.ShopListBean;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

/**
 * 积分商城
 */

public class ShopList extends BaseAct implements View.OnClickListener, BaseQuickAdapter.OnItemClickListener, BaseQuickAdapter.RequestLoadMoreListener {
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private ShopListAdapter adapter;
    /**
     * The next page to request, starting at 1. It advances only after a status 1 reply that
     * carries items.
     */
    private int pages = 1;
    private MyToast myToast;
    private List<ShopListBean.DataBean> beanList = new ArrayList<>();

    @Override
    protected int loadLayout() {
        return R.layout.act_shop_list;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("积分商城");

        ivBack = findViewById(R.id.ivImageLeft);
        recyclerView = findViewById(R.id.recyclerView);

        ivBack.setOnClickListener(this);
        myToast = new MyToast(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ShopListAdapter(R.layout.item_page, beanList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        // Set after setAdapter, and given recyclerView so the adapter can detect the end of the
        // list.
        adapter.setOnLoadMoreListener(this, recyclerView);

        GetData(pages);
    }

    /**
     * The parameter shadows the field. The callback advances the field through ShopList.this.
     */
    private void GetData(int pages) {
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=get_shop").addParams("loginUserId", Hawk.get("userId", "")).addParams("page", "" + pages).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                adapter.loadMoreFail();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                ShopListBean bean = new Gson().fromJson(response, ShopListBean.class);
                if (bean.getStatus() == 1) {
                    adapter.loadMoreComplete();
                    // A status 1 reply with no items ends the load without loadMoreEnd and without
                    // advancing, so the next load-more asks for the same page again.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        return;
                    }
                    adapter.AddData(bean.getData());
                    ShopList.this.pages++;
                } else if (bean.getStatus() == 2) {
                    // Status 2 ends paging, and the adapter stops asking for more.
                    adapter.loadMoreEnd();
                }


            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
        }
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(this, ProductDetailsAct.class);
        // position indexes beanList, the list given to the adapter in init.
        intent.putExtra("DATA", beanList.get(position));
        startActivityForResult(intent, 666);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards INTERGRATION, or 0 when it is absent, as this screen's result. The screen stays
        // open until the user leaves.
        if (resultCode == RESULT_OK && requestCode == 666) {
            Intent intent = new Intent();
            intent.putExtra("INTERGRATION", data.getIntExtra("INTERGRATION", 0));
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onLoadMoreRequested() {
        GetData(pages);
    }
}
