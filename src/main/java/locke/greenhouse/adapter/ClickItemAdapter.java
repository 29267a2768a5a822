/*
 * Binds each ClickItemBean to a row by setting its icon as the background of ivIcon and its type
 * label in tvType, with no state or click handling of its own.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.ClickItemBean;

public class ClickItemAdapter extends BaseQuickAdapter<ClickItemBean, BaseViewHolder> {
    public ClickItemAdapter(@LayoutRes int layoutResId, @Nullable List<ClickItemBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClickItemBean item) {
        // getIconId must return a drawable resource id, since it goes to setBackgroundRes rather
        // than an image source.
        helper.setBackgroundRes(R.id.ivIcon, item.getIconId());
        helper.setText(R.id.tvType, item.getStrType());
    }
}
