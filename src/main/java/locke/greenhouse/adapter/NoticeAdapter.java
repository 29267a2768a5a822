/*
 * Lists notices with the customer name, the mobile number, a time and the sign text. Any missing
 * field is written as an empty string, so recycled rows don't keep old text. upGradeData swaps in
 * a new set of items.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.NoticeBean;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean.DataBean,BaseViewHolder> {

    /**
     * The list handed to the superclass; upGradeData mutates it in place so the adapter sees the
     * new items.
     */
    private List<NoticeBean.DataBean> data;
    private SimpleDateFormat format ;
    public NoticeAdapter(@LayoutRes int layoutResId, @Nullable List<NoticeBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
        // A slash-separated date with hours and minutes, formatted in the device's default time
        // zone.
        format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, NoticeBean.DataBean item) {
        if(!TextUtils.isEmpty(item.getCustomer_name())){
            helper.setText(R.id.tvName,item.getCustomer_name());
        }else {
            helper.setText(R.id.tvName,"");
        }
        if(!TextUtils.isEmpty(item.getMobile())){
            helper.setText(R.id.tvMobile,item.getMobile());
        }else {
            helper.setText(R.id.tvMobile,"");
        }
        if(!TextUtils.isEmpty(item.getAdd_time())){
            // Seconds since the epoch, held as a long so the multiplication by 1000 stays in long
            // range; non-numeric text throws NumberFormatException.
            long time = Long.parseLong(item.getAdd_time());
            helper.setText(R.id.tvTime,format.format(new Date(time*1000)));
        }else {
            helper.setText(R.id.tvTime,"");
        }
        if(!TextUtils.isEmpty(item.getSign())){
            helper.setText(R.id.tvInfo,item.getSign());
        }else {
            helper.setText(R.id.tvInfo,"");
        }
    }

    /**
     * Replaces the rows by clearing the held list, adding every item of list and redrawing; list
     * must not be null, because addAll is called on it.
     */
    public void upGradeData(List<NoticeBean.DataBean> list) {
        if(!data.isEmpty()){
            data.clear();
        }
        data.addAll(list);
        notifyDataSetChanged();
    }
}
