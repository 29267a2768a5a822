/*
 * Shows price history entries: a date formatted from add_time, the minimum, average and maximum
 * price, and a remark. Any empty field gets a placeholder. upGradeData appends further entries to
 * the shown list.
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
import locke.greenhouse.bean.PriceTrendBean;

public class PriceTrendAdapter extends BaseQuickAdapter<PriceTrendBean.DataBean,BaseViewHolder> {

    /**
     * The list given to the superclass; items appended here become rows after
     * notifyDataSetChanged.
     */
    private List<PriceTrendBean.DataBean> data;
    private SimpleDateFormat sdr;
    public PriceTrendAdapter(@LayoutRes int layoutResId, @Nullable List<PriceTrendBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
        // Year, month and day with Chinese unit characters, formatted in the device's default time
        // zone.
        sdr = new SimpleDateFormat("yyyy年MM月dd日");
    }

    @Override
    protected void convert(BaseViewHolder helper, PriceTrendBean.DataBean item) {
        if(!TextUtils.isEmpty(item.getAdd_time())){
            Long aLong = Long.valueOf(item.getAdd_time());
            // Seconds since the epoch are parsed as int and widened by multiplying with 1000L;
            // non-numeric or out-of-int-range text throws NumberFormatException.
            int i = Integer.parseInt(item.getAdd_time());
            Date date = new Date(i*1000L);
            String str = sdr.format(date);

            helper.setText(R.id.tvAddTime,str);
        }else {
            helper.setText(R.id.tvAddTime,"暂无数据");
        }
        // Prices are shown as the raw strings from the item, with no number formatting.
        if(!TextUtils.isEmpty(item.getMin_price())){
            helper.setText(R.id.tvMinPrice,item.getMin_price());
        }else {
            helper.setText(R.id.tvMinPrice,"暂无数据");
        }
        if(!TextUtils.isEmpty(item.getAverage_price())){
            helper.setText(R.id.tvAveragePrice,item.getAverage_price());
        }else {
            helper.setText(R.id.tvAveragePrice,"暂无数据");
        }
        if(!TextUtils.isEmpty(item.getMax_price())){
            helper.setText(R.id.tvMaxPrice,item.getMax_price());
        }else {
            helper.setText(R.id.tvMaxPrice,"暂无数据");
        }
        if(!TextUtils.isEmpty(item.getInfo())){
            helper.setText(R.id.tvRemark,item.getInfo());
        }else {
            helper.setText(R.id.tvRemark,"暂无数据");
        }
    }

    /**
     * Appends without clearing, so existing rows stay, and passing the same items again shows them
     * twice.
     */
    public void upGradeData(List<PriceTrendBean.DataBean> list) {
        data.addAll(list);
        notifyDataSetChanged();
    }
}
