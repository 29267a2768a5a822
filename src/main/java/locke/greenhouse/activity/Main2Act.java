/*
 * Main screen with four tabs chosen by a radio group. Each tab is backed by a fragment that is
 * added to the frame container the first time it is selected and then only hidden or shown. init
 * reads mobile, TAB, jinfu and image from the launching intent, passes mobile and TAB to the
 * record, visited and journal fragments, and builds the personal fragment's arguments by hand; the
 * record fragment is shown first. A MainIsHave flag in shared preferences is true while this
 * screen exists. The back key sends the app to the home screen instead of closing this activity.
 */
package locke.greenhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.RadioGroup;

import butterknife.BindView;

import locke.greenhouse.R;
import locke.greenhouse.fragment.JournalFragment;
import locke.greenhouse.fragment.PersonalFragment;
import locke.greenhouse.fragment.PersonalFragments;
import locke.greenhouse.fragment.RecordFragment;
import locke.greenhouse.fragment.VisitedFragment;
import locke.greenhouse.utils.SharedPreferencesUtils;

public class Main2Act extends BaseAct implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    private RecordFragment recordFragment;
    private VisitedFragment visitedFragment;
    private JournalFragment journalFragment;
    private PersonalFragments personalFragments;
    private Fragment currentFragment = null;
    private PersonalFragment personalFragment;

    @Override
    protected int loadLayout() {
        return R.layout.activity_main2;
    }

    @Override
    protected void init() {
        SharedPreferencesUtils.setParam(Main2Act.this, "MainIsHave", true);
        radioGroup.setOnCheckedChangeListener(this);
        mobile = getIntent().getStringExtra("mobile");
        // TAB is -1 when the extra is absent, and that value is passed unchanged to all four tab
        // fragments.
        TAB = getIntent().getIntExtra("TAB", -1);
        name = getIntent().getStringExtra("jinfu");
        image = getIntent().getStringExtra("image");
        Log.v("ssssmain", TAB + "  " + mobile + "  " + name + "  " + image);
        recordFragment = (RecordFragment) RecordFragment.getInstance(mobile, TAB);
        visitedFragment = (VisitedFragment) VisitedFragment.getInstance(mobile, TAB);
        journalFragment = (JournalFragment) JournalFragment.getInstance(mobile, TAB);
        personalFragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        // TYPE 0 plus TAB, mobile, name and image are the only arguments the personal fragment
        // receives; name comes from the jinfu extra.
        bundle.putInt("TYPE", 0);
        bundle.putInt("TAB", TAB);
        bundle.putString("mobile", mobile);
        bundle.putString("name", name);
        bundle.putString("image", image);
        Log.v("ssss bundle", bundle.toString());
        personalFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, recordFragment).commit();
        currentFragment = recordFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.visited:
                switchFragment(visitedFragment);
                break;
            case R.id.journal:
                switchFragment(journalFragment);
                break;
            case R.id.record:
                switchFragment(recordFragment);
                break;
            case R.id.personal:
                switchFragment(personalFragment);
                break;
        }
    }

    private void switchFragment(Fragment targetFragment) {
        if (currentFragment != targetFragment) {
            if (!targetFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout, targetFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(targetFragment).commit();
            }
            currentFragment = targetFragment;
        }
    }

    private int TAB = 0;
    private String mobile;
    private String image;
    private String name;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking for ACTION_DOWN handles each back press once. Returning true skips the default
        // back handling, so the activity is not finished and stays in its task.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_HOME);
            startActivity(intent);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // MainIsHave goes back to false here, matching the true written at the start of init.
        SharedPreferencesUtils.setParam(Main2Act.this, "MainIsHave", false);
        SharedPreferencesUtils.clear(this);
    }
}
