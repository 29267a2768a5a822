/*
 * Shows label and value pairs; most values are shown as given, but the rows at layout positions 6
 * and 8 are read as epoch seconds and shown as dates without a time. Empty values show a
 * placeholder.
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
import locke.greenhouse.bean.StringBean;

public class StringAdapter extends BaseQuickAdapter<StringBean,BaseViewHolder>{
    /**时间*/
    private SimpleDateFormat sdr;
    public StringAdapter(@LayoutRes int layoutResId, @Nullable List<StringBean> data) {
        super(layoutResId, data);
        sdr =   new SimpleDateFormat("yyyy年MM月dd日");
    }

    @Override
    protected void convert(BaseViewHolder helper, StringBean item) {
        helper.setText(R.id.tvType,item.getStrType());
        if(!TextUtils.isEmpty(item.getStrValue())) {
            // rows 6 and 8 hold timestamps in seconds
            if (helper.getLayoutPosition() == 6 || helper.getLayoutPosition() == 8) {
                // The row position, not the item, picks this branch, so the list must keep numeric
                // values at those two positions. If it is reordered, a date row can show raw text,
                // or a text row can throw NumberFormatException.
                int tss = Integer.parseInt(item.getStrValue());
                String times = sdr.format(new Date(tss * 1000L));
                helper.setText(R.id.tvValues, times);
            } else {
                helper.setText(R.id.tvValues, item.getStrValue());
            }
        }else {
            helper.setText(R.id.tvValues,"暂无数据");
        }
    }

}
