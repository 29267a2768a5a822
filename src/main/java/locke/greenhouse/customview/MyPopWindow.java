/*
 * Shows a given view as a full-width, content-high popup below an anchor and dims the owning
 * activity's window while it is up. show saves the window attributes and lowers alpha to 0.7.
 * dismiss sets alpha back to 1 on that same saved object, so show must run first for the dimming
 * to be undone.
 */
package locke.greenhouse.customview;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import locke.greenhouse.R;

public class MyPopWindow extends PopupWindow {
    private WindowManager.LayoutParams lp;
    private Activity activity;

    public MyPopWindow(Activity activity , View view) {
        this.activity = activity;
        setAnimationStyle(R.style.alert_dialog);
        setContentView(view);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void show(View parent){
        // lp is re-read on every show, so dismiss writes back the most recently fetched
        // attributes.
        lp = activity.getWindow().getAttributes();
        lp.alpha = 0.7F;
        activity.getWindow().setAttributes(lp);
        showAsDropDown(parent, 0, 0,0);
    }
    @Override
    public void dismiss(){
        super.dismiss();
        if (lp == null) return; // never shown, nothing dimmed
        lp.alpha = 1f;
        activity.getWindow().setAttributes(lp);
    }
}
