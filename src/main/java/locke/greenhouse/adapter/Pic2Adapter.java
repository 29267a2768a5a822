/*
 * Shows house pictures in a list, each as an image loaded with Glide at 200x150 together with its
 * title. The list is refreshed by replacing the items of the list given at construction.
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
import locke.greenhouse.bean.HousesPicBean;

public class Pic2Adapter extends BaseQuickAdapter<HousesPicBean.DataBean.ImgBean,BaseViewHolder> {
    /**
     * The same list is handed to the superclass, so upGradeData's changes show after
     * notifyDataSetChanged.
     */
    List<HousesPicBean.DataBean.ImgBean> data;
    public Pic2Adapter(@LayoutRes int layoutResId, @Nullable List<HousesPicBean.DataBean.ImgBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, HousesPicBean.DataBean.ImgBean item) {
        // The item's img path is appended to a fixed host prefix before loading, and the image is
        // decoded at 200x150.
        Glide.with(mContext)
                .load("http://www.image-host.example/"+item.getImg())
                .override(200,150)
                .into((ImageView) helper.getView(R.id.ivPic));
        helper.setText(R.id.tvName,item.getTitle());
    }

    /**
     * 刷新数据
     */
    public void upGradeData(List<HousesPicBean.DataBean.ImgBean> list){

        // Clears, then adds, so the rows become exactly the items of list; the constructor must
        // have received a non-null list.
        data.clear();
        data.addAll(list);
        notifyDataSetChanged();
    }
}
