/*
 * Builds a rounded red text badge and splices it over another view. setTargetView replaces the
 * target in its parent with a FrameLayout holding the target and then the badge, so the badge
 * draws on top. setGravity and setBadgeMargin edit the FrameLayout.LayoutParams set in the
 * constructor, so they rely on those params still being FrameLayout ones.
 */
package locke.greenhouse.customview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count badge laid over a target view: setTargetView puts the target and the badge in
 * one FrameLayout in the target's place. A count of 0 or less hides it.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context) {
        super(context);
        // The badge starts at the top right. The params are FrameLayout ones because setTargetView
        // puts the badge in a FrameLayout, and setGravity and setBadgeMargin cast them back.
        setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP));
        int padding = dip(4);
        setPadding(padding, 0, padding, 0);
        setTextColor(Color.WHITE);
        // super.setGravity centres the digits inside the text, because this class overrides
        // setGravity to move the whole badge instead.
        super.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dip(8));
        background.setColor(Color.RED);
        setBackgroundDrawable(background);
        // The badge stays hidden until setBadgeCount gets a positive count.
        setVisibility(View.GONE);
    }

    /**
     * Converts dp to pixels, rounded to nearest: at density 2.0, dip(4) is (int)(8 + 0.5) = 8, and
     * dip(1.3) is (int)(2.6 + 0.5) = 3.
     */
    private int dip(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setTargetView(View target) {
        // Detaches the badge from any earlier target first, so a second call moves it; the old
        // container stays in place around its target.
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        // A target that is not in a hierarchy gets no badge, and the badge stays detached.
        if (parent == null) {
            return;
        }
        // The index keeps the container at the target's old position among its siblings.
        int index = parent.indexOfChild(target);
        parent.removeView(target);
        FrameLayout container = new FrameLayout(getContext());
        // The container takes over the target's params in the parent; inside the container the
        // target only wraps its content.
        container.setLayoutParams(target.getLayoutParams());
        target.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        container.addView(target);
        // The badge is added after the target so it draws above it.
        container.addView(this);
        parent.addView(container, index);
    }

    /**
     * Where the badge sits over its target.
     */
    @Override
    public void setGravity(int gravity) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        params.gravity = gravity;
        setLayoutParams(params);
    }

    public void setBadgeMargin(int left, int top, int right, int bottom) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getLayoutParams();
        // Margins arrive in dp and are converted here.
        params.setMargins(dip(left), dip(top), dip(right), dip(bottom));
        setLayoutParams(params);
    }

    public void setBadgeCount(int count) {
        // The text is set even when the badge is hidden, so a count of 0 still leaves "0" as its
        // text.
        setText(String.valueOf(count));
        setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
