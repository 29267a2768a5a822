/*
 * Shows a plain list of strings, writing each item into tvString with no formatting or
 * placeholder, so an empty string gives an empty row.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;

public class WeekSelAdapter extends BaseQuickAdapter<String,BaseViewHolder>{


    public WeekSelAdapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {

        helper.setText(R.id.tvString,item);
    }
}
