/*
 * Feeds house listings into a RecyclerView. Each row is inflated from item_houses and filled from
 * one DataBean in onBindViewHolder, with placeholder text for empty fields. The commission and
 * report views show only when the stored loginWay preference is true, and that preference is read
 * on every bind. Clicks on the row or on the report view go to optional listeners along with the
 * bean and its position. upGradeData appends to the held list and SelectData replaces its
 * contents; both then refresh every row.
 */
package locke.greenhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.HousesListBean.DataBean;
import locke.greenhouse.utils.SharedPreferencesUtils;

/**
 * des：Recyclerview适配器
 **/

public class XRecyclerviewAdapter extends RecyclerView.Adapter<XRecyclerviewAdapter.XViewHolder> {

    private Context context;
    /**
     * Kept by reference, so upGradeData and SelectData change the caller's list in place;
     * getItemCount reads its size directly, so the list must not be null.
     */
    private List<DataBean> dataBeanList;
    /**
     * Either listener may stay null; the click handlers check before calling.
     */
    private OnItemClickListener itemClickListener;
    private OnTextViewClickListener textViewClickListener;

    public void setItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public void setTextViewClickListener(OnTextViewClickListener listener) {
        this.textViewClickListener = listener;
    }

    public XRecyclerviewAdapter(Context context, List<DataBean> dataBeanList) {
        this.context = context;
        this.dataBeanList = dataBeanList;
    }

    @Override
    public int getItemCount() {
        return dataBeanList.size();
    }

    @Override
    public XViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the row's layout params, while
        // RecyclerView attaches the view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.item_houses, parent, false);
        return new XViewHolder(view);
    }

    @Override
    public void onBindViewHolder(XViewHolder holder, int position) {
        // The bean's image path is appended to a fixed base URL, and override makes Glide load it
        // at 200x150 whatever the view size.
        Glide.with(context)
                .load("http://www.houses.example/"+dataBeanList.get(position).getImg())
                //宽200高150
                .override(200,150)
                .into(holder.imageView);  //ImageView，显示网络图片
        // TextUtils.isEmpty treats null and "" alike, so both get the placeholder.
        if(!TextUtils.isEmpty(dataBeanList.get(position).getTitle())){
            holder.tvTitle.setText(dataBeanList.get(position).getTitle()); //标题
        }else{
            holder.tvTitle.setText("暂无数据");
        }
        if(!TextUtils.isEmpty(dataBeanList.get(position).getPrice())){
            // A price of "8500" shows as "8500元/㎡".
            holder.tvPrice.setText(dataBeanList.get(position).getPrice()+"元/㎡");
        }else{
            holder.tvPrice.setText("暂无数据");
        }
        if(!TextUtils.isEmpty(dataBeanList.get(position).getAddress())){
            holder.tvAddress.setText("地址:" + dataBeanList.get(position).getAddress());  //地址
        }else{
            holder.tvAddress.setText("地址:"+"暂无数据");
        }
        //loginWay为false时不显示佣金和报备
        boolean loginWay =(boolean) SharedPreferencesUtils.getParam(context,"loginWay",false);
        // Rows are recycled, so visibility is set in both branches; otherwise a row hidden in one
        // bind would stay hidden when reused.
        if(loginWay){
            holder.tvCommission.setVisibility(View.VISIBLE);
            holder.tvReport.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(dataBeanList.get(position).getYongjin())){
                holder.tvCommission.setText("佣金:" + dataBeanList.get(position).getYongjin()); //佣金
            }else{
                holder.tvCommission.setText("佣金:"+"暂无数据");
            }
        }else{
            // The commission text is left unchanged while hidden.
            holder.tvCommission.setVisibility(View.GONE);
            holder.tvReport.setVisibility(View.GONE);
        }

        // A new listener replaces the previous one on each bind; it uses the position captured at
        // bind time.
        holder.tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (textViewClickListener != null) {
                    textViewClickListener.onTextViewClick(dataBeanList.get(position), position);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataBeanList.get(position), position);
                }
            }
        });

    }


    /**
     * 追加房源数据
     */
    public void upGradeData(List<DataBean> list) {
        // New items go after the existing rows, and notifyDataSetChanged redraws all rows, not
        // only the added ones.
        dataBeanList.addAll(list);
        notifyDataSetChanged();
    }


    /**
     * 清空并替换列表数据
     */
    public void SelectData(List<DataBean> list) {
        // Clearing and refilling keeps the same list object the adapter holds.
        dataBeanList.clear();
        dataBeanList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The six views are looked up once per inflated row, so binding does not search the view tree
     * again.
     */
    class XViewHolder extends RecyclerView.ViewHolder {
        final ImageView imageView;
        final TextView tvTitle;
        final TextView tvPrice;
        final TextView tvAddress;
        final TextView tvCommission;
        final TextView tvReport;

        public XViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imagePic);
            tvTitle = view.findViewById(R.id.tvName);
            tvPrice=view.findViewById(R.id.tvPrice);
            tvAddress = view.findViewById(R.id.tvAddress);
            tvCommission = view.findViewById(R.id.tvCommission);
            tvReport = view.findViewById(R.id.tvReportClient);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(DataBean dataBean, int position);
    }

    /**
     * Fired only by the report view, not by the whole row.
     */
    public interface OnTextViewClickListener {
        void onTextViewClick(DataBean dataBean, int position);
    }
}
