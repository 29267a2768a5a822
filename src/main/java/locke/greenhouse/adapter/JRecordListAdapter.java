/*
 * Shows a list of reply records, each row with a remote avatar, an unread dot, a name, a title and
 * an update time. convert maps one JRecordListBean.DataBean onto a row and puts a placeholder in
 * any empty text field. upGradeData replaces the rows in place and redraws the list.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.JRecordListBean;

public class JRecordListAdapter extends BaseQuickAdapter<JRecordListBean.DataBean, BaseViewHolder> {


    /**
     * Same list object as the superclass's data, which is why upGradeData can edit it directly.
     */
    private List<JRecordListBean.DataBean> data;
    private SimpleDateFormat sdr;

    public JRecordListAdapter(@LayoutRes int layoutResId, @Nullable List<JRecordListBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
        sdr = new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, JRecordListBean.DataBean item) {

        //加载头像
        Glide.with(mContext)
                .load("http://www.host-one.example/" + item.getZhuchang_img())
                .override(120,120)
                .into((ImageView) helper.getView(R.id.civHead));
        // Only the exact string "0" shows the unread dot; null or any other value hides it, and
        // calling equals on the literal keeps a null value from throwing.
        if("0".equals(item.getJing_state())){
            //未读
            helper.setVisible(R.id.redPoint,true);
        }else{
            //已读
            helper.setVisible(R.id.redPoint,false);
        }
        if (!TextUtils.isEmpty(item.getZhuchang_name())) {
            helper.setText(R.id.tvName, item.getZhuchang_name());
        } else {
            helper.setText(R.id.tvName, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getTitle())) {
            helper.setText(R.id.tvCompany, item.getTitle());
        } else {
            helper.setText(R.id.tvCompany, "暂无数据");
        }
        // update_time is a count of seconds parsed as an int; 1000L widens the product so it is
        // milliseconds for Date, formatted as yyyy/MM/dd HH:mm.
        if (!TextUtils.isEmpty(item.getUpdate_time())) {
            int time = Integer.parseInt(item.getUpdate_time());
            helper.setText(R.id.tvTime, sdr.format(new Date(time * 1000L)));
        } else {
            helper.setText(R.id.tvTime, "暂无数据");
        }

    }

    /**
     * 更新数据
     */
    public void upGradeData(List<JRecordListBean.DataBean> data){
        // Clearing and refilling the constructor's list keeps the adapter on the same list object,
        // so it must not be null.
        if(!this.data.isEmpty()){
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }
}
