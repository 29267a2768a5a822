/*
 * Displays house listings. Each bind loads an image from a fixed base URL plus the item's img
 * path, resized to 250x100, and fills title, address, price and commission, using a placeholder
 * when a field is empty. The report button opens ReportClientAct with the item as the "DATA"
 * extra. The data list is the same instance held by the base class, so upGradeData and selectData
 * change it in place and then notify.
 */
package locke.greenhouse.adapter;

import android.content.Intent;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.activity.ReportClientAct;
import locke.greenhouse.bean.HousesListBean;

public class HousesListAdapter extends BaseQuickAdapter<HousesListBean.DataBean, BaseViewHolder> {
    /**
     * The same list object is passed to the base class, so changes made here change what
     * BaseQuickAdapter shows.
     */
    private List<HousesListBean.DataBean> data;

    public HousesListAdapter(@LayoutRes int layoutResId, @Nullable List<HousesListBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }


    @Override
    protected void convert(BaseViewHolder helper, final HousesListBean.DataBean item) {
        // mContext is supplied by BaseQuickAdapter; an empty img still loads the bare base URL.
        Glide.with(mContext)
                .load("http://www.house-portal.example/" + item.getImg())
                .override(250, 100)
                .into((ImageView) helper.getView(R.id.imagePic));
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tvName, item.getTitle());
        } else {
            helper.setText(R.id.tvName, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getAddress())) {
            helper.setText(R.id.tvAddress, item.getAddress());
        } else {
            helper.setText(R.id.tvAddress, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getPrice())) {
            // For example, a price of "12000" is shown as "12000元/㎡"; the unit is appended only
            // when a price exists.
            helper.setText(R.id.tvPrice, item.getPrice() + "元/㎡");
        } else {
            helper.setText(R.id.tvPrice, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getYongjin())) {
            helper.setText(R.id.tvCommission, "佣金:" + item.getYongjin());
        } else {
            helper.setText(R.id.tvCommission, "佣金:暂无数据");
        }
        helper.setOnClickListener(R.id.tvReportClient, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean travels as an Intent extra, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                mContext.startActivity(new Intent(mContext, ReportClientAct.class).putExtra("DATA", item));
            }
        });
    }

    /**
     * 加载更多数据
     *
     * @param list
     */
    public void upGradeData(List<HousesListBean.DataBean> list) {
        if (list != null && !list.isEmpty()) {
            // Appends a page for load-more; a null or empty page changes nothing and sends no
            // notify.
            data.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * 1、有数据  2、无数据
     *
     * @param list
     * @param type
     */
    public void selectData(List<HousesListBean.DataBean> list, int type) {
        // The list is cleared before branching, so a type other than 1 or 2 still empties it, but
        // no notify is sent.
        data.clear();
        if (type == 1) {
            // The list must be non-null for type 1, or addAll throws.
            data.addAll(list);
            notifyDataSetChanged();
        } else if (type == 2) {
            notifyDataSetChanged();
            // Inflated without a parent, then set as the empty view that the base adapter shows
            // now that the data is empty.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null);
            setEmptyView(inflate);
        }
    }
}
