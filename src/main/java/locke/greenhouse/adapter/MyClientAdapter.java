/*
 * Binds client entries to swipeable list rows. Each row shows the name, the mobile number and a
 * formatted report time. For state "1" with a visit time, a row either starts a countdown of the
 * remaining aging window or shows an expiry notice. Row buttons pass the row's current layout
 * position to a CallBack set through setListeners. The adapter registers itself as listener on
 * each row's SlidingButtonView and keeps the open menu in mMenu, so touching another row closes it
 * and a delete click closes it before the callback runs.
 */
package locke.greenhouse.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import cn.iwgang.countdownview.CountdownView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.MyClientBean;
import locke.greenhouse.customview.SlidingButtonView;
import locke.greenhouse.utils.ScreenUtil;

public class MyClientAdapter  extends BaseQuickAdapter<MyClientBean.DataBean,BaseViewHolder> implements SlidingButtonView.IonSlidingButtonListener{
    /**
     * The row menu that is currently swiped open, or null; only one is tracked, and onDownOrMove
     * closes it when another row is touched.
     */
    private SlidingButtonView mMenu = null;

    /**
     * Receives the adapter position of the clicked row; onDeleteBtnClick also gets the clicked
     * delete view.
     */
    public interface CallBack{
        void RequestLook(int pos);
        void ReportOthersHouses(int pos);
        void onDeleteBtnClick(View view, int position);
    };

    /**
     * Must be set through setListeners before any row button is clicked, because the click
     * handlers call it without a null check.
     */
    private CallBack callBack;
    /**
     * Shared by all binds; it formats in the device's default time zone.
     */
    private SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public MyClientAdapter(@LayoutRes int layoutResId, @Nullable List<MyClientBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Runs on every row bind, and rows are recycled, so every branch below sets both text and
     * visibility and no state from a previous item stays.
     */
    @Override
    protected void convert(final BaseViewHolder helper, MyClientBean.DataBean item) {
        helper.getView(R.id.layout_content).getLayoutParams().width = ScreenUtil.getScreenWidth(mContext); //设置左滑后内容的布局大小
        //为侧滑按钮添加监听
        ((SlidingButtonView) helper.getView(R.id.sb)).setSlidingButtonListener(MyClientAdapter.this);
        if(!TextUtils.isEmpty(item.getCustomer_name())){
            helper.setText(R.id.tvName,item.getCustomer_name());
        }else {
            helper.setText(R.id.tvName,"暂无数据");
        }
        if(!TextUtils.isEmpty(item.getMobile())){
            helper.setText(R.id.tvMobile,item.getMobile());
        }else {
            helper.setText(R.id.tvMobile,"暂无数据");
        }
        if(!TextUtils.isEmpty(item.getAdd_time())){
            // add_time is read as whole seconds, parsed as int, then multiplied by 1000L so the
            // product is a long; non-numeric text throws NumberFormatException out of the bind.
            int i = Integer.parseInt(item.getAdd_time());
            Date date = new Date(i*1000L);
            String str = sdr.format(date);
            helper.setText(R.id.tvReportTime,"报备时间:"+str);
        }else {
            helper.setText(R.id.tvReportTime,"报备时间:暂无数据");
        }
        if(!TextUtils.isEmpty(item.getState())&&!TextUtils.isEmpty(item.getAging())) {//带看时间
            if ("1".equals(item.getState())&& !TextUtils.isEmpty(item.getDaikan_time())) {
                // Both timestamps are seconds turned into milliseconds, and current_time comes
                // from the item itself, so elapsed time is measured against that value rather than
                // the device clock. Example: daikan_time 1000 and current_time 1600 give 600000 ms
                // elapsed.
                long time1 = Long.parseLong(item.getDaikan_time())*1000;
                long time2 = Long.parseLong(item.getCurrent_time())*1000;
                int diff = Integer.parseInt(item.getAging()); //时效多少分钟

                // Remaining window in ms is the aging minutes in ms minus the elapsed time. With
                // aging 30 and the times above, 1800000 - 600000 = 1200000, a 20-minute countdown;
                // zero or less means the window has passed.
                long l = diff*60*1000 - (time2 - time1);
                // setGone(id, true) makes the view visible, and false hides it.
                helper.setGone(R.id.tvTime,true);
                if(l<=0){
                    helper.setText(R.id.tvTime,"案场报备时间已到,请带访");
                    helper.setGone(R.id.countDownView,false);
                }else {
                    helper.setText(R.id.tvTime,"倒计时:");
                    helper.setGone(R.id.countDownView,true);
                    ((CountdownView) helper.getView(R.id.countDownView)).start(l);
                }
            } else {
                // Any other state, or a missing visit time, hides both the label and the
                // countdown.
                helper.setGone(R.id.tvTime,false);
                helper.setGone(R.id.countDownView,false);
            }
        }else {
            helper.setGone(R.id.tvTime,false);
            helper.setGone(R.id.countDownView,false);
        }
        // The position is read at click time with getLayoutPosition rather than captured at bind,
        // so it matches the row's place after inserts or removals.
        helper.setOnClickListener(R.id.tvRequestLook, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.RequestLook(helper.getLayoutPosition());
            }
        });
        helper.setOnClickListener(R.id.tvReportOthersHouses, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.ReportOthersHouses(helper.getLayoutPosition());
            }
        });
        helper.setOnClickListener(R.id.tv_delete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing first clears mMenu, so no reference to this row's open menu is kept once
                // the callback, which may remove the row, runs.
                if (menuIsOpen()) {
                    closeMenu();//关闭菜单
                }
                int n = helper.getLayoutPosition();
                callBack.onDeleteBtnClick(v,n);
            }
        });
    }

    /**
     * Replaces any earlier callback; all three row buttons use the one set last.
     */
    public void setListeners(CallBack callBack){
        this.callBack = callBack;
    }
    /**
     * Called by a SlidingButtonView when its menu opens, and stores that view as the tracked open
     * menu.
     */
    @Override
    public void onMenuIsOpen(View view) {
        mMenu = (SlidingButtonView) view;
    }

    /**
     * Called on touch down or move in a row; if a different row's menu is open, it is closed so
     * only one menu stays open.
     */
    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        //如果有菜单打开，且打开的不是当前的菜单
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView) {
                closeMenu();
            }
        }
    }
    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // A null reference means nothing is open, so this is a no-op; otherwise the menu is closed
        // and the reference dropped, so menuIsOpen turns false.
        if (mMenu == null) return;
        mMenu.closeMenu();
        mMenu = null;
    }
    /**
     * 判断是否有菜单打开
     */
    public Boolean menuIsOpen() {
        // Only mMenu is checked, so this reports true from onMenuIsOpen until closeMenu runs.
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     *
     * 根据开始和结束时间，算出差距
     * @param stime
     * @param etime
     * @return 时间差（毫秒）的字符串，解析失败时为空串
     */
    public String getTimeDifference(String stime, String etime) {
        // Both strings are parsed with the same pattern, and the result is end minus start; it is
        // negative when etime is earlier. Example: values one minute apart give "60000".
        String result = "";
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date beginTime = null;
        Date endTime = null;
        Long time = null;
        try {
            beginTime = formatter.parse(stime);
            endTime = formatter.parse(etime);
            time = endTime.getTime() - beginTime.getTime();
            result = time + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return result;
    }
}
