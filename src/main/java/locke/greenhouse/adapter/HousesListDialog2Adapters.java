/*
 * Lists day options by their Daysbean titles, with at most one row highlighted in purple.
 * getItemViewType turns mPosition into the ON_ITEM_SELECT type, and onCreateViewHolder styles only
 * that type, so the highlight is fixed when the holder is created. Each holder keeps the listener
 * present at creation and reports its layout position when tapped. Call setListener before items
 * are laid out, and notify after setPosition.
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
import locke.greenhouse.bean.Daysbean;

public class HousesListDialog2Adapters extends RecyclerView.Adapter<HousesListDialog2Adapters.MyViewHolder> {
    // 用来控制哪一个position的item要被选中
    private int mPosition = -1;
    private Context context;
    private List<Daysbean.DataBean> list;
    private MyItemClickListener listener;

    /**
     * The two values are used only as distinct view type keys; their actual numbers are
     * irrelevant.
     */
    private int ON_ITEM_SELECT = 0x65;
    private int ON_ITEM_NOSELECT = 0x66;

    public HousesListDialog2Adapters(Context context, List<Daysbean.DataBean> list) {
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
            // Styling happens once per holder; a recycled selected holder keeps the purple look
            // and is only reused for the selected type.
            view.setBackgroundResource(R.drawable.shape_corner_purple);
            return new MyViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            return new MyViewHolder(view, listener);
        }

    }

    // 用来设置被选中的item的position
    public void setPosition(int position) {
        // No notify here; without a later refresh the old view types stay in place.
        mPosition = position;
    }

    // 在这覆盖getItemViewType方法，返回被选中效果的type标识
    @Override
    public int getItemViewType(int position) {
        // mPosition starts at -1, so until a selection is made no row gets the highlighted type.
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
            // The captured listener is used unchecked; a holder created before setListener throws
            // NullPointerException on click.
            listeners.onItemClick(getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(int position);
    }
}
