/*
 * Lists rooms from the selection data, setting each row's tvString to the room's name. The
 * constructor's list goes straight to the library and is also kept in a field.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.SelectInfoBean;

public class Select2Adapter extends BaseQuickAdapter<SelectInfoBean.DataBean.RoomBean,BaseViewHolder>{

    private List<SelectInfoBean.DataBean.RoomBean> stringList;
    public Select2Adapter(@LayoutRes int layoutResId, @Nullable List<SelectInfoBean.DataBean.RoomBean> data) {
        super(layoutResId, data);
        stringList = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectInfoBean.DataBean.RoomBean item) {
        // No placeholder is applied, so the name is shown exactly as the bean returns it.
        helper.setText(R.id.tvString,item.getName());
    }
}
