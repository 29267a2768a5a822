/*
 * Makes RecyclerView smooth scrolls to a position run at a fixed physical speed by giving each
 * smoothScrollToPosition call its own LinearSmoothScroller with a set time per pixel.
 */
package locke.greenhouse.customview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * 用来设置RecyclerView像ListView一样匀速运动的LayoutManager
 * 自定义一个LayoutManager继承LinearLayoutManager，重写smoothScrollToPosition 方法
 */

public class SmoothScrollLayoutManager extends LinearLayoutManager {
    public SmoothScrollLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // The scroller is built again on each call. Its 600 / densityDpi ms per pixel comes to 600
        // ms per inch on any screen, for example 1.25 ms per pixel at 480 dpi.
        LinearSmoothScroller smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
            //返回：滑过1px时所经历的时间(ms)
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                //densityDpi为每英寸内的像素点个数
                return 600f / displayMetrics.densityDpi;
            }
        };
        smoothScroller.setTargetPosition(position);
        startSmoothScroll(smoothScroller);

    }
}
