/*
 * Lists price sections from the selection data, setting each row's tvString to the section's name.
 * The constructor's list goes straight to the library and is also kept in a field.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.SelectInfoBean;

public class SelectAdapter extends BaseQuickAdapter<SelectInfoBean.DataBean.PriceSectionBean,BaseViewHolder>{

    private List<SelectInfoBean.DataBean.PriceSectionBean> stringList;
    public SelectAdapter(@LayoutRes int layoutResId, @Nullable List<SelectInfoBean.DataBean.PriceSectionBean> data) {
        super(layoutResId, data);
        stringList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectInfoBean.DataBean.PriceSectionBean item) {
        // No placeholder is applied, so the name is shown exactly as the bean returns it.
        helper.setText(R.id.tvString,item.getName());
    }
}
