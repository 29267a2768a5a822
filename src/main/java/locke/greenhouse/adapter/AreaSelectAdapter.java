/*
 * Renders area names as selectable chips, with one highlighted position. setCheckItem stores the
 * chosen index and forces a full rebind. Each bind then compares the holder's layout position with
 * that index and applies white-on-red or dark-on-plain styling. The text is read from the list
 * kept by the constructor, indexed by position, not from the item passed to convert.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.SelectInfoBean;

public class AreaSelectAdapter extends BaseQuickAdapter<SelectInfoBean.DataBean.AreaBean, BaseViewHolder> {
    private List<SelectInfoBean.DataBean.AreaBean> areaList;
    /**
     * Starts at 0, so the first area is highlighted initially; -1 skips all styling, leaving
     * whatever colours a recycled view last had.
     */
    private int checkItemPosition = 0; // 被选中的positon

    public AreaSelectAdapter(@LayoutRes int layoutResId, @Nullable List<SelectInfoBean.DataBean.AreaBean> data) {
        super(layoutResId, data);
        areaList = data;
    }

    //刷新方法
    public void setCheckItem(int position) {
        checkItemPosition = position;
        // A full refresh is needed because both the previously selected row and the new one must
        // be restyled.
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectInfoBean.DataBean.AreaBean item) {
        // The position drives both the name lookup and the selected check, so it must match an
        // index in areaList.
        fillValue(helper.getLayoutPosition(), helper);
    }

    /**
     * 填充数据
     */
    private void fillValue(int position, BaseViewHolder viewHolder) {
        viewHolder.setText(R.id.tvString, areaList.get(position).getName());
        if (checkItemPosition != -1) {
            if (checkItemPosition == position) {
                viewHolder.setTextColor(R.id.tvString, 0xffffffff);
                viewHolder.setBackgroundRes(R.id.tvString, R.drawable.shape_corner_red);
            } else {
                viewHolder.setTextColor(R.id.tvString, 0xff333333);
                viewHolder.setBackgroundRes(R.id.tvString, R.drawable.shape_corner);
            }
        }
    }
}
