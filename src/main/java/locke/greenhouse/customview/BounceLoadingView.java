/*
 * Draws one bitmap at a time bouncing over an oval shadow. A repeating ValueAnimator drives it,
 * and its 0 to 1 value sets the height through a half sine. Each time the animator wraps round,
 * the next bitmap in addBitmap order takes over. start sets running and builds the animator,
 * onDetachedFromWindow drops the animator, and onAttachedToWindow rebuilds it while running is
 * set.
 */
package locke.greenhouse.customview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The loading animation: the added pictures bounce one after another over a shadow that shrinks as
 * the picture rises.
 */
public class BounceLoadingView extends View {
    private final List<Bitmap> bitmaps = new ArrayList<>();
    private final Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The length of one bounce in milliseconds. It is read only when start builds the animator.
     */
    private int duration = 800;
    private float fraction;
    /**
     * The bitmap being drawn, advanced modulo the list size.
     */
    private int index;
    private ValueAnimator animator;
    private boolean running;

    public BounceLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addBitmap(int resId) {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), resId);
        if (bitmap != null) {
            bitmaps.add(bitmap);
        }
    }

    public void setShadowColor(int color) {
        shadowPaint.setColor(color);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void start() {
        running = true;
        // An existing animator means the bounce is already going. With no bitmaps nothing starts,
        // but running stays true, so a later attach tries again.
        if (animator != null || bitmaps.isEmpty()) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float f = (float) animation.getAnimatedValue();
                // A drop in value means the repeat wrapped from near 1 back to near 0, for example
                // 0.98 then 0.02, so the next bitmap takes over.
                if (f < fraction) {
                    index = (index + 1) % bitmaps.size();
                }
                fraction = f;
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is cancelled and cleared so the next attach builds a fresh one; running is
        // left set.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmaps.isEmpty()) {
            return;
        }
        Bitmap bitmap = bitmaps.get(index);
        // The height is 0 at both ends of the cycle and 1 at fraction 0.5.
        float height = (float) Math.sin(Math.PI * fraction);
        // The baseline sits a quarter of the bitmap's height above the view's bottom.
        float ground = getHeight() - bitmap.getHeight() / 4f;
        float cx = getWidth() / 2f;
        // The shadow's half-width shrinks to half as the bitmap rises: for a 100 px wide bitmap it
        // is 50 px on the ground and 25 px at the top.
        float shadow = bitmap.getWidth() / 2f * (1 - height / 2);
        canvas.drawOval(cx - shadow, ground - shadow / 4, cx + shadow, ground + shadow / 4, shadowPaint);
        // top goes from resting on the baseline at height 0 to the view's top edge at height 1.
        float top = (ground - bitmap.getHeight()) * (1 - height);
        canvas.drawBitmap(bitmap, cx - bitmap.getWidth() / 2f, top, null);
    }
}
