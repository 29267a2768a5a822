/*
 * Lists house entries from SelectInfoBean by title in a dialog, with one optional
 * purple-highlighted row. The highlight uses view types: getItemViewType returns ON_ITEM_SELECT at
 * mPosition, and onCreateViewHolder sets the purple drawable only for that type. Holders copy the
 * current listener when created and pass their layout position to it on click. setListener has to
 * run before the list is laid out, and the adapter must be notified after setPosition.
 */
package locke.greenhouse.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.SelectInfoBean;

public class HousesListDialogAdapter extends RecyclerView.Adapter<HousesListDialogAdapter.MyViewHolder> {
    // 用来控制哪一个position的item要被选中
    private int mPosition = -1;
    private Context context;
    private List<SelectInfoBean.DataBean.HouseBean> list;
    private MyItemClickListener listener;

    /**
     * These only need to differ from each other, since they are used as view type keys.
     */
    private int ON_ITEM_SELECT = 0x65;
    private int ON_ITEM_NOSELECT = 0x66;

    public HousesListDialogAdapter(Context context, List<SelectInfoBean.DataBean.HouseBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.tvString.setText(list.get(position).getTitle());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 这里通过两种type来控制Item被选中的样式
        // 记得 在getItemViewType方法中返回 viewType
        if (viewType == ON_ITEM_SELECT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            // Applied once at creation; holders are pooled by type, so this background stays with
            // selected-type holders only.
            view.setBackgroundResource(R.drawable.shape_corner_purple);
            return new MyViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            return new MyViewHolder(view, listener);
        }

    }

    // 用来设置被选中的item的position
    public void setPosition(int position) {
        // Only records the index; a notify from the caller is what recreates rows with the new
        // type.
        mPosition = position;
    }

    // 在这覆盖getItemViewType方法，返回被选中效果的type标识
    @Override
    public int getItemViewType(int position) {
        // The initial -1 matches no row, so nothing is highlighted before the first setPosition.
        if (position == mPosition) {
            return ON_ITEM_SELECT;
        } else {
            return ON_ITEM_NOSELECT;
        }
    }

    public void setListener(MyItemClickListener listener) {
        this.listener = listener;
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView tvString;
        private MyItemClickListener listeners;

        public MyViewHolder(View view, MyItemClickListener listener) {
            super(view);
            this.listeners = listener;
            tvString = view.findViewById(R.id.tvString);
            view.setOnClickListener(this);
        }


        @Override
        public void onClick(View v) {
            // The listener is not null-checked, so a click before setListener (or on a holder
            // created before it) throws NullPointerException.
            listeners.onItemClick(getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(int position);
    }
}
