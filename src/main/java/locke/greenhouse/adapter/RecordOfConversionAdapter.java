/*
 * Renders each redemption record as a row: goods name, a points line, a status label whose text
 * and colour depend on the checked field, and the time it was added. Each text field falls back to
 * a placeholder when empty. The add time is read as epoch seconds and formatted down to the
 * minute.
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
import locke.greenhouse.bean.RecordOfConversionBean;

/**
 *  兑换列表
 */

public class RecordOfConversionAdapter extends BaseQuickAdapter<RecordOfConversionBean.DataBean, BaseViewHolder> {
    /**时间*/
    private SimpleDateFormat sdr;
    public RecordOfConversionAdapter(@LayoutRes int layoutResId, @Nullable List<RecordOfConversionBean.DataBean> data) {
        super(layoutResId, data);
        sdr =   new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    @Override
    protected void convert(BaseViewHolder helper, RecordOfConversionBean.DataBean item) {

        if(!TextUtils.isEmpty(item.getGoods_name())) {

            helper.setText(R.id.tvName, item.getGoods_name());
        }else {
            helper.setText(R.id.tvName, "暂无数据");
        }
        if(!TextUtils.isEmpty(item.getPoint())) {

            helper.setText(R.id.tvPrice, "积分：" + item.getPoint());
        }else {
            helper.setText(R.id.tvPrice, "积分：暂无数据");
        }
        if(!TextUtils.isEmpty(item.getChecked())) {

            // "0" selects one label and colour, and any other non-empty value selects the other.
            // An empty value gets a third colour with the placeholder text.
            if ("0".equals(item.getChecked())) {
                helper.setTextColor(R.id.tvType, 0xFFEE333A);
                helper.setText(R.id.tvType, "未领取");
            } else {
                helper.setTextColor(R.id.tvType, 0xFF999999);
                helper.setText(R.id.tvType, "已领取");
            }
        }else {
            helper.setTextColor(R.id.tvType, 0xFF666666);
            helper.setText(R.id.tvType, "暂无数据");
        }
        if(!TextUtils.isEmpty(item.getAdd_time())) {
            // Seconds are widened by 1000L before scaling; a non-numeric add_time throws
            // NumberFormatException.
            int tss = Integer.parseInt(item.getAdd_time());
            String times = sdr.format(new Date(tss * 1000L));
            helper.setText(R.id.tvTime, times);


        }else {
            helper.setText(R.id.tvTime, "暂无数据");
        }
    }
}
