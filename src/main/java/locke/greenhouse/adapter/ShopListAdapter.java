/*
 * Shows shop goods as rows with an image loaded by Glide at 200 by 150 pixels, the goods name, a
 * points price and a stock count. Each text field falls back to a placeholder when empty. AddData
 * appends a page of items to the list given to the constructor and redraws all rows.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.ShopListBean;

public class ShopListAdapter extends BaseQuickAdapter<ShopListBean.DataBean,BaseViewHolder>{

    /**
     * Same list object as the one given to super; AddData writes into it, so a null list makes
     * AddData throw.
     */
    private List<ShopListBean.DataBean> dataBeanList;

    public ShopListAdapter(@LayoutRes int layoutResId, @Nullable List<ShopListBean.DataBean> data) {
        super(layoutResId, data);
        dataBeanList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopListBean.DataBean item) {

        Glide.with(mContext)
                .load("http://www.app-server.example/" + item.getImg())
                .override(200,150)
                .into((ImageView) helper.getView(R.id.img));

        if (!TextUtils.isEmpty(item.getGoods_name())) {
            helper.setText(R.id.tvName, item.getGoods_name());
        } else {
            helper.setText(R.id.tvName, "暂无数据");
        }

        if (!TextUtils.isEmpty(item.getPoint())) {
            helper.setText(R.id.tvPrice, "积分:" + item.getPoint());
        } else {
            // Unlike the points line in the redemption list, an empty value here drops the points
            // prefix and shows only the placeholder.
            helper.setText(R.id.tvPrice, "暂无数据");
        }

        if (!TextUtils.isEmpty(item.getNum())) {
            helper.setText(R.id.tvNum, "库存:" + item.getNum());
        } else {
            helper.setText(R.id.tvNum, "暂无数据");
        }
    }

    public void AddData( List<ShopListBean.DataBean> dataBeans) {
        dataBeanList.addAll(dataBeans);
        notifyDataSetChanged();
    }
}
