/*
 * Binds record entries into BaseQuickAdapter rows: convert loads the image, shows or hides a red
 * point by zhu_state, and fills name, title, store name and update time, with a placeholder for
 * any empty text. The constructor keeps its own reference to the list it hands to the library.
 * upGradeData and clearData change that list in place and then redraw all rows.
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
import locke.greenhouse.bean.RecordListBean;

public class RecordListAdapter extends BaseQuickAdapter<RecordListBean.DataBean,BaseViewHolder>{

    /**
     * Same list object as the one passed to super; if it is null, upGradeData and clearData throw.
     */
    private List<RecordListBean.DataBean> data;
    /**时间*/
    private SimpleDateFormat sdr;

    public RecordListAdapter(@LayoutRes int layoutResId, @Nullable List<RecordListBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
        sdr =   new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordListBean.DataBean item) {
        Glide.with(mContext)
                .load("http://www.app-server.example/"+item.getImg())
                .override(120,120)
                .into((ImageView) helper.getView(R.id.civHead));
        // The red point shows only for zhu_state "0"; an empty zhu_state hides it too.
        if (!TextUtils.isEmpty(item.getZhu_state())) {

            if ("0".equals(item.getZhu_state())) {
                helper.setVisible(R.id.redPoint, true);
            } else {
                helper.setVisible(R.id.redPoint, false);
            }
        } else {
            helper.setVisible(R.id.redPoint, false);
        }
        if(!TextUtils.isEmpty(item.getUsername())) {
            helper.setText(R.id.tvName, item.getUsername());
        }else {
            helper.setText(R.id.tvName, "暂无数据");
        }
        if(!TextUtils.isEmpty(item.getTitle())) {

            helper.setText(R.id.tvCompany, item.getTitle());
        }else {
            helper.setText(R.id.tvCompany, "暂无数据");
        }
        if(!TextUtils.isEmpty(item.getUpdate_time())) {
            // update_time is parsed as epoch seconds and scaled with 1000L so the product is a
            // long; a non-numeric value throws NumberFormatException.
            int tss = Integer.parseInt(item.getUpdate_time());
            String times = sdr.format(new Date(tss * 1000L));
            helper.setText(R.id.tvTime, times);


        }else {
            helper.setText(R.id.tvTime, "暂无数据");
        }

        if(!TextUtils.isEmpty(item.getMendianmc())) {

            helper.setText(R.id.tvMenDian, item.getMendianmc());
        }else {
            helper.setText(R.id.tvMenDian, "暂无数据");
        }
    }

    public void upGradeData(List<RecordListBean.DataBean> newData){
        // Appends newData after the existing items; duplicates are not filtered out.
        data.addAll(newData);
        notifyDataSetChanged();
    }

    public void clearData(List<RecordListBean.DataBean> newData) {
        // Empties the list and refills it, keeping the same list object instead of replacing it.
        data.clear();
        data.addAll(newData);
        notifyDataSetChanged();
    }
}
