/*
 * Shows short text messages through one reused Toast with a custom layout, placed at the bottom of
 * the screen. The constructor builds the toast once, and each showToast call only swaps the text
 * and shows it again.
 */
package locke.greenhouse.customview;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import locke.greenhouse.R;

//text toast
public class MyToast {
    private Activity activity;
    private Toast toast;
    private TextView tvPrompt;

    public MyToast(Activity activity) {
        this.activity = activity;
        // With a null activity, toast and tvPrompt stay null. showToast checks the same activity
        // field, so it never touches them.
        if (activity != null) {
            toast = new Toast(activity);
            toast.setDuration(Toast.LENGTH_SHORT);
            View view = View.inflate(activity, R.layout.toast_layout, null);
            tvPrompt = view.findViewById(R.id.tvToast);
            toast.setView(view);
            toast.setGravity(Gravity.BOTTOM , 0 , 100);
            // This second setDuration replaces the LENGTH_SHORT set above, so 100 is the value the
            // toast keeps.
            toast.setDuration(100);
        }
    }

    public void showToast(String str) {
        if (activity != null) {
            tvPrompt.setText(str);
            toast.show();
        }
    }
}
