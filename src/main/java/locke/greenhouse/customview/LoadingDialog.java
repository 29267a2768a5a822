/*
 * Wraps an Android Dialog in one of two looks chosen once at construction, then exposes show and
 * dismiss. Those two act only when the dialog's visibility would actually change, so repeated
 * calls are harmless.
 */
package locke.greenhouse.customview;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;

import locke.greenhouse.R;

public class LoadingDialog {
    private Dialog dialog;
    /**
     * Only i equal to 1 gets the bouncing animation. Any other value, including 0 or a negative
     * number, takes the second branch and uses the dialog_black layout with no animation setup.
     */
    public LoadingDialog(Activity activity, int i)
    {
        if(i == 1) {
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog,
                    null);
            BounceLoadingView showdu = (BounceLoadingView) dialogView
                    .findViewById(R.id.loadingView);
            showdu.addBitmap(R.mipmap.circle);
            showdu.addBitmap(R.mipmap.circleblue);
            showdu.addBitmap(R.mipmap.square);
            showdu.addBitmap(R.mipmap.hexagon);
            showdu.addBitmap(R.mipmap.triangle);

            showdu.setShadowColor(0xFFCCCCCC);
            showdu.setDuration(700);
            // The animation is started here in the constructor, not in show, so show and dismiss
            // never restart or stop it.
            showdu.start();
            dialog = new Dialog(activity, R.style.alert_dialog);
            // Not cancelable by touching outside
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
        }
        else{
            View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_black,
                    null);
            dialog = new Dialog(activity, R.style.alert_dialog);
            // Not cancelable by touching outside
            dialog.setCanceledOnTouchOutside(false);
            dialog.setContentView(dialogView);
        }
    }

    /**
     * The isShowing test turns a second show into a no-op. dismiss below mirrors this, so
     * unbalanced calls do not throw or stack.
     */
    public void show() {
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
    }

    public void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

}
