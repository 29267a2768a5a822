/*
 * Shows label and value pairs from StringBean items: the label is set as given, and the value
 * falls back to a placeholder when empty. No field is parsed or formatted, unlike StringAdapter,
 * which turns two rows into dates.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.StringBean;

public class String2Adapter extends BaseQuickAdapter<StringBean,BaseViewHolder>{

    public String2Adapter(@LayoutRes int layoutResId, @Nullable List<StringBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, StringBean item) {


        helper.setText(R.id.tvType, item.getStrType());
        if (!TextUtils.isEmpty(item.getStrValue())) {

            helper.setText(R.id.tvValues,item.getStrValue());
        }else {
            helper.setText(R.id.tvValues,"暂无数据");
        }
    }

}
