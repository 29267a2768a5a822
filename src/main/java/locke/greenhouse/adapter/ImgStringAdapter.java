/*
 * Binds each ImgStringBean row of a BaseQuickAdapter list to an icon background, a type label and
 * a value text, and shows a fixed no-data placeholder when the value is missing.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.ImgStringBean;

public class ImgStringAdapter extends BaseQuickAdapter<ImgStringBean, BaseViewHolder> {
    public ImgStringAdapter(@LayoutRes int layoutResId, @Nullable List<ImgStringBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ImgStringBean item) {

        helper.setBackgroundRes(R.id.ivIcon,item.getIconId());
        helper.setText(R.id.tvType,item.getStrType());
        // TextUtils.isEmpty treats null and "" alike, so both cases fall back to the placeholder
        // text.
        if(!TextUtils.isEmpty(item.getStrValue())){
            helper.setText(R.id.tvValues,item.getStrValue());
        }else{
            helper.setText(R.id.tvValues,"暂无数据");
        }
    }
}
