/*
 * Lists Q&A entries showing question title, date and answer, with a placeholder for any empty
 * field. add_time is parsed as seconds since the epoch and shown as a year-month-day date. Row
 * clicks reach an optional OnItemClickListener with the entry and its bind-time position.
 * upGradeData swaps in a new list reference rather than appending, so the adapter then reads the
 * caller's list.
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
import locke.greenhouse.bean.HouseQuestionsBean;

public class HousesQuestionAdapter extends RecyclerView.Adapter<HousesQuestionAdapter.MyViewHolder> {
    private Context context;
    private List<HouseQuestionsBean.DataBean.WendaBean> dataList;
    private SimpleDateFormat sdr;

    public HousesQuestionAdapter(Context context, List<HouseQuestionsBean.DataBean.WendaBean> dataList) {
        this.context = context;
        this.dataList = dataList;
        // One formatter is built per adapter and reused for every row; it uses the device's
        // default time zone, so the shown day depends on it.
        sdr = new SimpleDateFormat("yyyy年MM月dd日");
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_questions, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        if (!TextUtils.isEmpty(dataList.get(position).getTitle())) {
            holder.tvQuiz.setText(dataList.get(position).getTitle());
        } else {
            holder.tvQuiz.setText("暂无数据");
        }
        if (!TextUtils.isEmpty(dataList.get(position).getAdd_time())) {
            // add_time must be decimal digits that fit in an int; anything else makes parseInt
            // throw NumberFormatException during binding.
            int time = Integer.parseInt(dataList.get(position).getAdd_time());
            // Multiplying by 1000L widens to long before the product, so, for example, 1500000000
            // becomes 1500000000000 ms without int overflow.
            String d = sdr.format(new Date(time * 1000L));
            holder.tvTime.setText(d);
        } else {
            holder.tvTime.setText("暂无数据");
        }
        if (!TextUtils.isEmpty(dataList.get(position).getAnswer())) {
            holder.tvAnswer.setText(dataList.get(position).getAnswer());
        } else {
            holder.tvAnswer.setText("暂无数据");
        }

        // The position is fixed at bind time, and the entry is looked up in whatever dataList
        // holds when the click happens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional; with none set, clicks do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(dataList.get(position), position);
                }
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView tvQuiz, tvTime, tvAnswer;

        public MyViewHolder(View itemView) {
            super(itemView);
            tvQuiz = itemView.findViewById(R.id.tvQuiz);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvAnswer = itemView.findViewById(R.id.tvAnswer);
        }
    }

    /**
     * 刷新数据
     */
    public void upGradeData(List<HouseQuestionsBean.DataBean.WendaBean> list) {
        if (list != null && !list.isEmpty()) {
            // Replaces rather than appends: the old items are dropped, but a null or empty list is
            // ignored and the current items stay.
            dataList = list;
            notifyDataSetChanged();
        }
    }

    //------------------------ item点击事件 --------------------------------
    private OnItemClickListener itemClickListener;

    /**
     * Receives the tapped entry together with its position in the current list.
     */
    public interface OnItemClickListener {
        void onItemClick(HouseQuestionsBean.DataBean.WendaBean itemBean, int position);
    }

    public void setItemClickListener(OnItemClickListener l) {
        itemClickListener = l;
    }
}
