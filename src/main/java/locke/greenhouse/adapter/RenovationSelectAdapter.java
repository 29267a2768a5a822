/*
 * Lists renovation types as plain text rows, one name per row, from the list given to the
 * constructor.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.SelectInfoBean;

public class RenovationSelectAdapter extends BaseQuickAdapter<SelectInfoBean.DataBean.RenovationTypeBean,BaseViewHolder> {
    private List<SelectInfoBean.DataBean.RenovationTypeBean> stringList;

    /**
     * Passes the layout and data straight to BaseQuickAdapter and keeps a reference to the same
     * list.
     */
    public RenovationSelectAdapter(@LayoutRes int layoutResId, @Nullable List<SelectInfoBean.DataBean.RenovationTypeBean> data) {
        super(layoutResId, data);
        this.stringList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectInfoBean.DataBean.RenovationTypeBean item) {
        // Each row shows only the item's name, with no placeholder for an empty value.
        helper.setText(R.id.tvString,item.getName());
    }
}
