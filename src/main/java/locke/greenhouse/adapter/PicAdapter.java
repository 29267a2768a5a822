/*
 * Shows units on sale, each as an image loaded with Glide at 200x150 together with the unit name.
 * The list is refreshed by replacing the items in the list passed to the constructor.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.InTheSaleUnitBean;

public class PicAdapter extends BaseQuickAdapter<InTheSaleUnitBean.DataBean.HouseBean,BaseViewHolder> {
    /**
     * Shared with the superclass, so edits here change the displayed rows once
     * notifyDataSetChanged runs.
     */
    List<InTheSaleUnitBean.DataBean.HouseBean> data;
    public PicAdapter(@LayoutRes int layoutResId, @Nullable List<InTheSaleUnitBean.DataBean.HouseBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, InTheSaleUnitBean.DataBean.HouseBean item) {
        // The image URL is a fixed host prefix followed by the item's img path, and the decoded
        // bitmap is sized to 200x150.
        Glide.with(mContext)
                .load("http://www.image-host.example/"+item.getImg())
                .override(200,150)
                .into((ImageView) helper.getView(R.id.ivPic));
        helper.setText(R.id.tvName,item.getName());
    }

    /**
     * 刷新数据
     */
    public void upGradeData(List<InTheSaleUnitBean.DataBean.HouseBean> list){

        // Replaces all items with those of list, so an empty list leaves no rows; both lists must
        // be non-null.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
