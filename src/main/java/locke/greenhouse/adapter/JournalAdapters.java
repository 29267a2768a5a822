/*
 * Same striped two-column list as JournalAdapter over JournalBean.DataBean rows, except the first
 * column shows the title instead of the user name. convert sets the background, title and count,
 * with placeholders for empty fields, and upGradeData swaps the rows in the list shared with the
 * superclass.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.JournalBean;

public class JournalAdapters extends BaseQuickAdapter<JournalBean.DataBean, BaseViewHolder> {
    private List<JournalBean.DataBean> data;

    public JournalAdapters(@LayoutRes int layoutResId, @Nullable List<JournalBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;

    }

    @Override
    protected void convert(BaseViewHolder helper, JournalBean.DataBean item) {

        // Even layout positions take the first ARGB color and odd ones the second, so neighbouring
        // rows always differ.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.linearLayout, 0xfff5f5f5);
        } else {
            helper.setBackgroundColor(R.id.linearLayout, 0xffe3f4fb);
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tvOne, item.getTitle());
        } else {
            helper.setText(R.id.tvOne, "暂无数据");
        }

        if(!TextUtils.isEmpty(item.getNum())){
            helper.setText(R.id.tvTwo,item.getNum()+"名");
        }else{
            helper.setText(R.id.tvTwo, "暂无数据");
        }
    }

    /**
     * 更新数据
     */
    public void upGradeData(List<JournalBean.DataBean> data) {
        // Clears and refills the constructor's list in place, so that list must not be null, then
        // redraws every row.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
