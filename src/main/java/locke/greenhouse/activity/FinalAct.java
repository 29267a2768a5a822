/*
 * A screen that binds back, name-search and time-search images to one click handler. That handler
 * is empty, so tapping these images does nothing.
 */
package locke.greenhouse.activity;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import locke.greenhouse.R;

public class FinalAct extends BaseAct implements View.OnClickListener {
    private ImageView ivBack;
    private ImageView ivNameSearch;
    private ImageView ivTimeSearch;
    private TabLayout tabLayout;

    @Override
    protected void init() {
        initViews();
    }

    /**
     * The act_final layout must contain all three views; if one is missing, findViewById returns
     * null and setOnClickListener throws.
     */
    private void initViews() {
        this.ivBack = findViewById(R.id.ivImageLeft);
        this.ivNameSearch = findViewById(R.id.ivNameSearch);
        this.ivTimeSearch = findViewById(R.id.ivTimeSearch);
        this.ivBack.setOnClickListener(this);
        this.ivNameSearch.setOnClickListener(this);
        this.ivTimeSearch.setOnClickListener(this);
    }

    @Override
    protected int loadLayout() {
        return R.layout.act_final;
    }

    @Override
    public void onClick(View v) {
    }
}
