/*
 * Turns a horizontal scroll view into a swipe row with a menu, the child with id ll_status, hidden
 * past its right edge. The first measure pass finds that child, and each layout change closes the
 * row and reads the child's width as the open distance. On release the row snaps fully open or
 * shut at the halfway point. A listener set through setSlidingButtonListener hears of touches and
 * of each opening, so it must be set before the first touch.
 */
package locke.greenhouse.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import locke.greenhouse.R;

/**
 * 自定义水平滑动按钮
 */

public class SlidingButtonView extends HorizontalScrollView {
    private IonSlidingButtonListener mIonSlidingButtonListener;
    /**
     * Set by every snap, openMenu and closeMenu; openMenu and closeMenu return early when the row
     * is already in the asked state.
     */
    private Boolean isOpen=false;
    /**
     * Menu width in pixels: scroll 0 is closed and scroll mScrollWidth is fully open.
     */
    private int mScrollWidth;
    /**
     * Makes the findViewById lookup run on the first onMeasure only.
     */
    private Boolean once=false;
    private LinearLayout mLinearLayout_Delete;
    public SlidingButtonView(Context context) {
        this(context,null);
    }
    public SlidingButtonView(Context context, AttributeSet attrs) {
        this(context,attrs,0);
    }
    public SlidingButtonView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOverScrollMode(OVER_SCROLL_NEVER);//不需要晃动的效果
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (!once){
            mLinearLayout_Delete= findViewById(R.id.ll_status);
            once=true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (changed){
            // A size change closes the row, and the width read next becomes the open distance for
            // every later snap.
            this.scrollTo(0,0);
            mScrollWidth = mLinearLayout_Delete.getWidth();
            Log.i("asd","mScrollWidth:"+mScrollWidth);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Down and move are reported to the listener, then fall through to the superclass
                // so the content follows the finger.
                mIonSlidingButtonListener.onDownOrMove(this);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Returning true after the snap keeps the superclass's release handling from
                // running, so its fling cannot move the row off the snapped position.
                changeScrollx();
                return true;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The content moves left by l and the menu is shifted by l - mScrollWidth, so its screen
        // position stays at its layout position minus mScrollWidth for every l; the menu stays
        // still while the content slides off it.
        mLinearLayout_Delete.setTranslationX(l - mScrollWidth);
    }

    /**
     * 判断是否应该滚动，将menu展示出来。或者关闭
     */

    public void changeScrollx(){
        // Halfway rule: with a 200 px menu, release at scroll 100 or more opens to 200, and
        // release at 99 closes to 0.
        if (getScrollX() >= (mScrollWidth / 2)) {
            this.smoothScrollTo(mScrollWidth, 0);
            isOpen = true;
            // Only opening notifies the listener; closing here and in closeMenu does not.
            mIonSlidingButtonListener.onMenuIsOpen(this);
        } else {
            this.smoothScrollTo(0, 0);
            isOpen = false;
        }
    }

    /**
     * 打开侧滑菜单
     */
    public void openMenu() {
        if (isOpen) {
            return;
        }
        this.smoothScrollTo(mScrollWidth, 0);
        isOpen = true;
        mIonSlidingButtonListener.onMenuIsOpen(this);
    }

    /**
     * 关闭侧滑菜单
     */
    public void closeMenu() {
        if (!isOpen) {
            return;
        }
        this.smoothScrollTo(0, 0);
        isOpen = false;
    }

    public void setSlidingButtonListener(IonSlidingButtonListener iSlidingButtonListener) {
        mIonSlidingButtonListener = iSlidingButtonListener;
    }

    public interface IonSlidingButtonListener {

        void onMenuIsOpen(View view);

        void onDownOrMove(SlidingButtonView slidingButtonView);

    }

}
