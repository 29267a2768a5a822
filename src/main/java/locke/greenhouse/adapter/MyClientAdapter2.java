/*
 * Binds client entries to list rows like the sliding-menu adapter, but without a swipe menu or a
 * delete action. Each row shows the name, the mobile number and the report time, with placeholders
 * when a field is empty. For state "1" with a visit time, a row shows a countdown of the remaining
 * aging window or an expiry notice. The two row buttons pass the row's layout position to the
 * CallBack given by setListeners.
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

public class MyClientAdapter2  extends BaseQuickAdapter<MyClientBean.DataBean,BaseViewHolder> {

    public interface CallBack{
        void RequestLook(int pos);
        void ReportOthersHouses(int pos);
    };

    /**
     * Must be set through setListeners before a row button is clicked, because the handlers call
     * it without a null check.
     */
    private CallBack callBack;
    /**
     * One formatter is shared by all binds and uses the device's default time zone.
     */
    private SimpleDateFormat sdr = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    public MyClientAdapter2(@LayoutRes int layoutResId, @Nullable List<MyClientBean.DataBean> data) {
        super(layoutResId, data);
    }

    /**
     * Each branch sets both text and visibility, because recycled rows would otherwise keep the
     * previous item's state.
     */
    @Override
    protected void convert(final BaseViewHolder helper, MyClientBean.DataBean item) {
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
            // Seconds are parsed as int and multiplied by 1000L to get a long millisecond value;
            // non-numeric text throws NumberFormatException.
            int i = Integer.parseInt(item.getAdd_time());
            Date date = new Date(i*1000L);
            String str = sdr.format(date);
            helper.setText(R.id.tvReportTime,"报备时间:"+str);
        }else {
            helper.setText(R.id.tvReportTime,"报备时间:暂无数据");
        }
        if(!TextUtils.isEmpty(item.getState())&&!TextUtils.isEmpty(item.getAging())) {//带看时间
            if ("1".equals(item.getState())&& !TextUtils.isEmpty(item.getDaikan_time())) {
                long time1 = Long.parseLong(item.getDaikan_time())*1000;
                long time2 = Long.parseLong(item.getCurrent_time())*1000;
                int diff = Integer.parseInt(item.getAging()); //时效多少分钟

                // Remaining ms is the aging minutes in ms minus (current_time - daikan_time) in
                // ms. Example: aging 10, daikan_time 500 and current_time 800 give 600000 - 300000
                // = 300000 ms, a five-minute countdown.
                long l = diff*60*1000 - (time2 - time1);
                // setGone(id, true) shows the view, and false hides it.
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
                helper.setGone(R.id.tvTime,false);
                helper.setGone(R.id.countDownView,false);
            }
        }else {
            helper.setGone(R.id.tvTime,false);
            helper.setGone(R.id.countDownView,false);
        }
        // getLayoutPosition is read when the button is clicked, so the position follows the row
        // after the list changes.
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
    }

    public void setListeners(CallBack callBack){
        this.callBack = callBack;
    }

    /**
     *
     * 根据开始和结束时间，算出差距
     * @param stime
     * @param etime
     * @return 时间差（毫秒）的字符串，解析失败时为空串
     */
    public String getTimeDifference(String stime, String etime) {
        // Returns end minus start as text, which is negative when etime is earlier; values one
        // minute apart give "60000".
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
