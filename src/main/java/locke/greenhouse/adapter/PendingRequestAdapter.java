/*
 * Adapter over client entries whose convert sets nothing, so each row shows its layout exactly as
 * inflated from layoutResId.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.bean.MyClientBean;

public class PendingRequestAdapter extends BaseQuickAdapter<MyClientBean.DataBean,BaseViewHolder> {
    /**
     * Passes the layout and data straight to BaseQuickAdapter; no callback or extra state is kept.
     */
    public PendingRequestAdapter(@LayoutRes int layoutResId, @Nullable List<MyClientBean.DataBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MyClientBean.DataBean item) {

    }
}
