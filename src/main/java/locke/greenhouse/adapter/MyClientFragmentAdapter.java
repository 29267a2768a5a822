/*
 * Shows each category entry as a rounded thumbnail loaded with Glide, plus a title with its count
 * in parentheses. The rows are refreshed by replacing the contents of the list the adapter was
 * built with.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.MyClientFragmentBean;
import locke.greenhouse.customview.GlideRoundTransform;

public class MyClientFragmentAdapter extends BaseQuickAdapter<MyClientFragmentBean.DataBean,BaseViewHolder> {

    /**
     * The same list object is passed to the superclass, so changing it here changes what the
     * adapter shows.
     */
    private List<MyClientFragmentBean.DataBean> list;
    public MyClientFragmentAdapter(@LayoutRes int layoutResId, @Nullable List<MyClientFragmentBean.DataBean> data) {
        super(layoutResId, data);
        this.list = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, MyClientFragmentBean.DataBean item) {
        // The item's img path is appended to a fixed host prefix; the image is rounded with radius
        // 5 and decoded at 150x150.
        Glide.with(mContext).load("http://www.image-host.example/"+ item.getImg())
                .transform(new GlideRoundTransform(mContext, 5)).override(150, 150).into((ImageView) helper.getView(R.id.ivLogo));
        if(!TextUtils.isEmpty(item.getTitle())){
            // Example: title "A" with num 3 shows "A(3)".
            helper.setText(R.id.tvTitle,item.getTitle()+"("+item.getNum()+")");
        }else {
            helper.setText(R.id.tvTitle,"暂无数据");
        }
    }

    //刷新数据
    public void upGradeData(List<MyClientFragmentBean.DataBean> list){
        // A null or empty list leaves the current rows unchanged rather than clearing them.
        if(list==null||list.isEmpty()){
            return;
        }
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

}
