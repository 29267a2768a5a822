/*
 * Lists housing news items with a title and a "时间:"-prefixed date, using placeholders for empty
 * fields. add_time holds epoch seconds, converted to milliseconds and formatted as year-month-day.
 * Row clicks call an optional OnItemClickListener with the item and its bind-time position.
 * upGradeData replaces the whole list reference when given a non-empty list.
 */
package locke.greenhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.HouseTrendsBean;

public class HousesTrendsAdapter extends RecyclerView.Adapter<HousesTrendsAdapter.MyViewHolder> {
    private Context context;
    private List<HouseTrendsBean.DataBean> dataList;
    private SimpleDateFormat sdr;

    public HousesTrendsAdapter(Context context, List<HouseTrendsBean.DataBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // One formatter is shared by all rows; it formats in the device's default time zone.
        sdr = new SimpleDateFormat("yyyy年MM月dd日");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_housestrends, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(dataList.get(position).getTitle())) {
            holder.tvTitle.setText(dataList.get(position).getTitle());
        } else {
            holder.tvTitle.setText("暂无数据");
        }
        if (!TextUtils.isEmpty(dataList.get(position).getAdd_time())) {
            // parseInt throws NumberFormatException for non-numeric text or values beyond int
            // range, which would fail the bind.
            int time = Integer.parseInt(dataList.get(position).getAdd_time());
            // 1000L forces long arithmetic, so a value such as 1600000000 seconds becomes
            // 1600000000000 ms instead of overflowing int.
            String d = sdr.format(new Date(time * 1000L));
            holder.tvTime.setText("时间:" + d);
        } else {
            holder.tvTime.setText("时间:暂无数据");
        }
        // A new listener is attached on every bind; it keeps this bind's position and reads
        // dataList only when clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are ignored until setItemClickListener supplies a listener.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position), position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle, tvTime;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }

    /**
     * 刷新数据
     */
    public void upGradeData(List<HouseTrendsBean.DataBean> list) {
        if (list != null && !list.isEmpty()) {
            // Swaps in the caller's list and redraws; null or empty input keeps the existing items
            // and skips the notify.
            dataList = list;
            notifyDataSetChanged();
        }
    }

    //------------------------ item点击事件 --------------------------------
    private OnItemClickListener itemClickListener;

    /**
     * Called with the tapped news item and the position it was bound at.
     */
    public interface OnItemClickListener {
        void onItemClick(HouseTrendsBean.DataBean itemBean, int position);
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }
}
