package locke.greenhouse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.widget.RadioGroup;

import locke.greenhouse.R;
import locke.greenhouse.fragment.FinalFragment;
import locke.greenhouse.fragment.MyClientFragment;
import locke.greenhouse.fragment.PersonalFragment;

/**
 * The broker's home with three tabs: houses, my clients and the personal tab. The "DATA" extra it
 * is started with stays on its intent, where FinalFragment reads it.
 */
public class MainAct extends BaseAct implements RadioGroup.OnCheckedChangeListener {
    private RadioGroup radioGroup;
    private FinalFragment finalFragment;
    private MyClientFragment myClientFragment;
    private PersonalFragment personalFragment;
    private Fragment currentFragment;

    @Override
    protected int loadLayout() {
        return R.layout.act_main;
    }

    @Override
    protected void init() {
        radioGroup = findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(this);
        finalFragment = new FinalFragment();
        myClientFragment = new MyClientFragment();
        personalFragment = new PersonalFragment();
        Bundle bundle = new Bundle();
        // TYPE 1 is the broker's personal tab; its name and picture come from the saved login.
        bundle.putInt("TYPE", 1);
        bundle.putInt("TAB", -1);
        personalFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, finalFragment).commit();
        currentFragment = finalFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.houses:
                switchFragment(finalFragment);
                break;
            case R.id.myClient:
                switchFragment(myClientFragment);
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 6: a client was reported from the houses tab, so the client counts change.
        if (requestCode == 6 && resultCode == RESULT_OK) {
            myClientFragment.upGradeData();
        }
    }
}
