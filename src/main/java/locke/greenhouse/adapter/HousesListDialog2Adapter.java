/*
 * Lists house titles from HousesIdBean entries, with at most one row drawn in a purple highlight.
 * The highlight depends on the view type: getItemViewType marks mPosition as ON_ITEM_SELECT, and
 * onCreateViewHolder applies the purple drawable only to that type. Holders capture the listener
 * when they are created and forward their layout position on click. setListener must come before
 * holders are built, and setPosition must be followed by a notify.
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
import locke.greenhouse.bean.HousesIdBean;

public class HousesListDialog2Adapter extends RecyclerView.Adapter<HousesListDialog2Adapter.MyViewHolder> {
    // 用来控制哪一个position的item要被选中
    private int mPosition = -1;
    private Context context;
    private List<HousesIdBean.DataBean> list;
    private MyItemClickListener listener;

    /**
     * Arbitrary but distinct view type keys; they only need to differ from each other.
     */
    private int ON_ITEM_SELECT = 0x65;
    private int ON_ITEM_NOSELECT = 0x66;

    public HousesListDialog2Adapter(Context context, List<HousesIdBean.DataBean> list) {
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
            // Only holders of the selected type get the purple drawable; the others keep the
            // layout's default background.
            view.setBackgroundResource(R.drawable.shape_corner_purple);
            return new MyViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            // The plain holder is not styled here, which is why the selected and plain types must
            // never share holders.
            return new MyViewHolder(view, listener);
        }

    }

    // 用来设置被选中的item的position
    public void setPosition(int position) {
        // Stores the index without notifying, so the caller must refresh the adapter to make it
        // take effect.
        mPosition = position;
    }

    // 在这覆盖getItemViewType方法，返回被选中效果的type标识
    @Override
    public int getItemViewType(int position) {
        // With the initial -1 no row matches, so every row is plain until setPosition is called.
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
            // No null check: clicking a holder created before setListener throws
            // NullPointerException.
            listeners.onItemClick(getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(int position);
    }
}
