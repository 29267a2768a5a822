/*
 * Shows a list of strings with one highlighted row, choosing the highlight through view types
 * rather than at bind time. getItemViewType returns ON_ITEM_SELECT for mPosition, and
 * onCreateViewHolder gives that type a red background and white text. Each holder keeps the
 * MyItemClickListener present when it was created and reports its layout position on click.
 * setListener therefore has to run before holders are built, and setPosition needs a notify
 * afterwards for the highlight to move.
 */
package locke.greenhouse.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import locke.greenhouse.R;

public class HousesDetailAdapter extends RecyclerView.Adapter<HousesDetailAdapter.MyViewHolder> {
    // 用来控制哪一个position的item要被选中
    private int mPosition = 0;
    private Context context;
    private List<String> list;
    private MyItemClickListener listener;

    /**
     * Only the two values being different matters; they serve purely as view type keys.
     */
    private int ON_ITEM_SELECT = 0x65;
    private int ON_ITEM_NOSELECT = 0x66;

    public HousesDetailAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public void onBindViewHolder(HousesDetailAdapter.MyViewHolder holder, int position) {
        holder.tvString.setText(list.get(position));
    }

    @Override
    public HousesDetailAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // 这里通过两种type来控制Item被选中的样式
        // 记得 在getItemViewType方法中返回 viewType
        if (viewType == ON_ITEM_SELECT) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            // Styling happens once at creation; because RecyclerView pools holders per view type,
            // a selected holder is only reused for the selected type.
            view.setBackgroundColor(0xffee333a);
            TextView tvString = view.findViewById(R.id.tvString);
            tvString.setTextColor(Color.WHITE);
            // The listener field is read now, so a later setListener does not reach holders that
            // already exist.
            return new MyViewHolder(view, listener);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_string, parent, false);
            return new MyViewHolder(view, listener);
        }

    }

    // 用来设置被选中的item的position
    public void setPosition(int position) {
        // Does not notify; the caller must refresh the adapter so getItemViewType is re-evaluated
        // and rows are recreated with the right type.
        mPosition = position;
    }

    // 在这覆盖getItemViewType方法，返回被选中效果的type标识
    @Override
    public int getItemViewType(int position) {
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
            // Calls the listener captured in the constructor without a null check, so a click on a
            // holder built before setListener throws NullPointerException.
            listeners.onItemClick(getLayoutPosition());
        }
    }

    public interface MyItemClickListener {
        void onItemClick(int position);
    }
}
