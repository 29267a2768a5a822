/*
 * Displays one shop item passed in the "DATA" extra and lets the user exchange points for it. Its
 * image is loaded with Glide, and each text falls back to a placeholder when empty. The exchange
 * button sends a GET request with the item's ID and stays disabled until the response or error
 * arrives. On status 1, the returned data goes back to the caller under "INTERGRATION" with
 * RESULT_OK.
 */
package locke.greenhouse.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.bean.ExChangeBean;
import locke.greenhouse.bean.ShopListBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 商品详情
 */

public class ProductDetailsAct extends BaseAct {
    private TextView tvName, tvPrice, tvProduct;
    private ImageView ivProduct;
    private ShopListBean.DataBean dataBean;
    private MyToast myToast;
    private LoadingDialog dialog;
    private TextView tvExChange;

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("商品详情");
        // The extra must hold a ShopListBean.DataBean, since SetValues reads it straight away.
        dataBean = (ShopListBean.DataBean) getIntent().getSerializableExtra("DATA");
        initViews();
        // Runs before the toast and dialog exist, which works because only the exchange request
        // uses them.
        SetValues();
        myToast = new MyToast(this);
        dialog = new LoadingDialog(this, 0);
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        ivProduct = findViewById(R.id.ivProduct);
        tvName = findViewById(R.id.tvName);
        tvPrice = findViewById(R.id.tvPrice);
        tvProduct = findViewById(R.id.tvProduct);
        tvExChange = findViewById(R.id.tvExChange);
    }

    /**
     * 设置值
     */
    private void SetValues() {
        // The bean's image path is appended to a fixed host prefix.
        Glide.with(this).load("http://www.app-server.example/" + dataBean.getImg()).into(ivProduct);
        // Each text falls back to a placeholder when its field is null or empty.
        if (!TextUtils.isEmpty(dataBean.getGoods_name())) {
            tvName.setText(dataBean.getGoods_name());
        } else {
            tvName.setText("暂无数据");
        }
        if (!TextUtils.isEmpty(dataBean.getPoint())) {
            tvPrice.setText("积分:" + dataBean.getPoint());
        } else {
            tvPrice.setText("积分:暂无数据");
        }
        if (!TextUtils.isEmpty(dataBean.getDesc())) {
            tvProduct.setText(dataBean.getDesc());
        } else {
            tvProduct.setText("暂无商品信息");
        }

    }

    @Override
    protected int loadLayout() {
        return R.layout.act_product_details;
    }

    @OnClick({R.id.ivImageLeft, R.id.tvExChange})
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tvExChange:
                ExChange();
                break;
        }
    }

    /**
     * 兑换
     */
    private void ExChange() {
        // Disabling the button blocks a second exchange while one is in flight; both callbacks
        // re-enable it.
        tvExChange.setEnabled(false);
        dialog.show();
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=credits_exchange").addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", "")).addParams("goodsId", dataBean.getId())
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                tvExChange.setEnabled(true);
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                tvExChange.setEnabled(true);
                ExChangeBean bean = new Gson().fromJson(response, ExChangeBean.class);
                // Only status 1 sets an OK result carrying the bean's data. The message toast
                // shows on success and failure alike, and the screen stays open.
                if (bean.getStatus() == 1) {
                    Intent i = new Intent();
                    i.putExtra("INTERGRATION", bean.getData());
                    setResult(RESULT_OK, i);
                }
                myToast.showToast(bean.getMsg());
            }
        });


    }

}
