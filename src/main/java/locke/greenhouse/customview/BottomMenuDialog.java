/*
 * Builds a full-width dialog pinned to the bottom of the window from a vertical white LinearLayout
 * of centred text rows. The Builder appends rows in call order, so setTitle must come before
 * addMenu for the title to be on top. create appends the cancel row last and wires it to dismiss
 * the dialog.
 */
package locke.greenhouse.customview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import locke.greenhouse.R;

/**
 * A menu that rises from the bottom of the screen: a title, one row per menu entry and 取消.
 */
public class BottomMenuDialog extends Dialog {

    /**
     * The constructor is private, so dialogs come only from Builder.create; R.style.alert_dialog
     * sets the window style.
     */
    private BottomMenuDialog(Context context) {
        super(context, R.style.alert_dialog);
    }

    public static class Builder {
        private final Context context;
        private final LinearLayout layout;

        public Builder(Context context) {
            this.context = context;
            layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setBackgroundColor(Color.WHITE);
        }

        /**
         * Adds the row to the layout at once and returns it so the caller can attach a listener.
         * The padding is 14 dp, truncated: at density 3.0 that is 42 px.
         */
        private TextView row(String text, int color) {
            TextView row = new TextView(context);
            int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setGravity(Gravity.CENTER);
            row.setTextColor(color);
            row.setText(text);
            layout.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            return row;
        }

        public Builder setTitle(String title) {
            // Title rows are grey and get no click listener.
            row(title, Color.GRAY);
            return this;
        }

        public Builder addMenu(String text, View.OnClickListener listener) {
            // The listener receives only the clicked view; nothing here dismisses the dialog for a
            // menu row.
            row(text, Color.BLACK).setOnClickListener(listener);
            return this;
        }

        public BottomMenuDialog create() {
            final BottomMenuDialog dialog = new BottomMenuDialog(context);
            // The cancel row is built here, after every menu row, so it always comes last.
            row("取消", Color.BLACK).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(layout);
            // The window is set after setContentView: bottom gravity, full width, and a height
            // that wraps the rows.
            dialog.getWindow().setGravity(Gravity.BOTTOM);
            dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
