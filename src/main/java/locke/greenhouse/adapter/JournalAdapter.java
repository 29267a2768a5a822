/*
 * Renders a two-column ranking-style list, user name and count, on rows whose background
 * alternates with their position. convert fills each row from a JournalBean.DataBean and uses
 * placeholders for empty fields. upGradeData replaces the contents of the shared list and redraws
 * it.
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

public class JournalAdapter extends BaseQuickAdapter<JournalBean.DataBean, BaseViewHolder> {
    private List<JournalBean.DataBean> data;

    public JournalAdapter(@LayoutRes int layoutResId, @Nullable List<JournalBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, JournalBean.DataBean item) {

        // Layout positions 0, 2, 4 get the first opaque ARGB color and 1, 3, 5 the second, giving
        // striped rows.
        if (helper.getLayoutPosition() % 2 == 0) {
            helper.setBackgroundColor(R.id.linearLayout, 0xfff5f5f5);
        } else {
            helper.setBackgroundColor(R.id.linearLayout, 0xffe3f4fb);
        }

        if (!TextUtils.isEmpty(item.getUsername())) {
            helper.setText(R.id.tvOne, item.getUsername());
        } else {
            helper.setText(R.id.tvOne, "暂无数据");
        }

        // The count is shown with a fixed suffix appended; an empty count shows the placeholder
        // instead.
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
        // Unlike the other adapters, this clears without an isEmpty check; the list from the
        // constructor must not be null.
        this.data.clear();
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
