/*
 * Shows record entries in a RecyclerView, each row with a round image loaded by Glide, a user
 * name, a title and a formatted update time. onCreateViewHolder inflates item_record, and
 * MyViewHolder looks up its four views once. onBindViewHolder then fills them from dataList by
 * position, using a placeholder string for any empty field. upGradeData swaps in a new list and
 * redraws everything, and a row click goes to the listener set through setItemClickListener, if
 * one is set.
 */
package locke.greenhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.RecordListBean;

public class Record2ListAdapter extends RecyclerView.Adapter<Record2ListAdapter.MyViewHolder> {

    private Context context;
    /**
     * Must not be null, since getItemCount reads its size directly; it is replaced only through
     * upGradeData.
     */
    private List<RecordListBean.DataBean> dataList;
    /**时间*/
    private SimpleDateFormat sdr;

    public Record2ListAdapter(Context context, List<RecordListBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        sdr =   new SimpleDateFormat("yyyy/MM/dd HH:mm");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_record,parent,false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The item's image path is appended to a fixed server prefix and decoded at 120 by 120
        // pixels.
        Glide.with(context)
                .load("http://www.app-server.example/"+dataList.get(position).getImg())
                .override(120,120)
                .into(holder.civHead);
        if(!TextUtils.isEmpty(dataList.get(position).getUsername())) {
            holder.tvName.setText(dataList.get(position).getUsername());
        }else {
            holder.tvName.setText("暂无数据");
        }
        if(!TextUtils.isEmpty(dataList.get(position).getTitle())) {

            holder.tvCompany.setText(dataList.get(position).getTitle());
        }else {
            holder.tvCompany.setText("暂无数据");
        }
        if(!TextUtils.isEmpty(dataList.get(position).getUpdate_time())) {
            Long.valueOf(dataList.get(position).getUpdate_time());
            // update_time holds epoch seconds as a string; multiplying by 1000L widens to long
            // first, so "1500000000" becomes 1,500,000,000,000 ms without int overflow. A value
            // that is not an int throws NumberFormatException.
            int tss = Integer.parseInt(dataList.get(position).getUpdate_time());
            String times = sdr.format(new Date(tss * 1000L));
            holder.tvTime.setText(times);


        }else {
            holder.tvTime.setText("暂无数据");
        }

        // The listener is read at click time, so one set after binding still gets clicks; the
        // position reported is the one captured when this row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null){
                    itemClickListener.onItemClick(dataList.get(position),position);
                }
            }
        });
    }


    public void upGradeData(List<RecordListBean.DataBean> dataBeanList){
        // A null or empty list is ignored, so this cannot clear the adapter; any other list
        // replaces the old one by reference and every row is rebound.
        if (dataBeanList == null || dataBeanList.isEmpty())return;
        this.dataList = dataBeanList;
        notifyDataSetChanged();
    }


    private OnItemClickListener itemClickListener;
    public void setItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{//添加item按钮点击事件监听
        void onItemClick(RecordListBean.DataBean dataBean, int position);
    }
    /**
     * Keeps the four row views found at creation so each bind does not search the layout again.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        final TextView tvTime, tvName, tvCompany;
        final de.hdodenhof.circleimageview.CircleImageView civHead;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTime = itemView.findViewById(R.id.tvTime);
            civHead = itemView.findViewById(R.id.civHead);
            tvName = itemView.findViewById(R.id.tvName);
            tvCompany = itemView.findViewById(R.id.tvCompany);
        }
    }
}
