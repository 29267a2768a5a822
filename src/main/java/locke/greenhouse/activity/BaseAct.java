/*
 * Base for the app's screens, which fixes the start-up order of every subclass. onCreate records
 * the activity in ActivityCollector, sets the layout from loadLayout, binds views, creates the
 * toast helper and only then calls init, so init can use views and showToast. The title-bar
 * setters act only when the current layout has the matching view, and onDestroy removes the
 * activity from the collector again.
 */
package locke.greenhouse.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.zhy.autolayout.AutoLayoutActivity;

import locke.greenhouse.R;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.ActivityCollector;

public abstract class BaseAct extends AutoLayoutActivity {
    private MyToast myToast;

    protected abstract void init();

    protected abstract int loadLayout();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so the collector holds only activities that
        // have not yet been destroyed.
        ActivityCollector.addActivity(this, getClass());
        setContentView(loadLayout());
        ButterKnife.bind(this);
        this.myToast = new MyToast(this);
        // Runs last, after the layout is set and views are bound, so subclasses can call
        // findViewById and showToast from init.
        init();
    }

    public void setImageLeft() {
        // A layout without this view is skipped silently; the same guard appears in each of the
        // setters below.
        if (findViewById(R.id.ivImageLeft) != null) {
            ImageView imageView = findViewById(R.id.ivImageLeft);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.back);
        }
    }

    public void setImageRight(int id) {
        if (findViewById(R.id.ivImageRight) != null) {
            ImageView imageView = findViewById(R.id.ivImageRight);
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(id);
        }
    }

    public void setTitleCenter(String title) {
        if (findViewById(R.id.tvTitleCenter) != null) {
            TextView tvTitleCenter = findViewById(R.id.tvTitleCenter);
            tvTitleCenter.setVisibility(View.VISIBLE);
            tvTitleCenter.setText(title);
        }
    }

    public void setTitleRight(String title) {
        if (findViewById(R.id.tvTitleRight) != null) {
            TextView tvTitleRight = findViewById(R.id.tvTitleRight);
            tvTitleRight.setVisibility(View.VISIBLE);
            tvTitleRight.setText(title);
        }
    }

    protected void showToast(String toastStr) {
        // myToast is set in onCreate, so calls before onCreate would meet a null field.
        this.myToast.showToast(toastStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityCollector.removeActivity(this);
    }

    /**
     * super is not called, so nothing is written into outState here.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
