/*
 * Shows a login screen with two fragments, one for password login and one for code login, swapped
 * by a radio group inside a single frame container. init creates both fragments but adds only the
 * password fragment. The code fragment is added the first time it is selected, and after that both
 * are only hidden or shown, so each keeps its state while the other is on screen. currentFragment
 * records which fragment is visible and must match the last committed transaction.
 */
package locke.greenhouse.activity;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import locke.greenhouse.R;
import locke.greenhouse.fragment.InTheFieldLoginCodeFragment;
import locke.greenhouse.fragment.InTheFieldLoginFragment;

public class InTheFieldAct extends BaseAct implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    private Fragment currentFragment;
    private InTheFieldLoginFragment loginFragment;
    private InTheFieldLoginCodeFragment loginCodeFragment;

    @Override
    protected int loadLayout() {
        return R.layout.act_in_the_field;
    }

    @OnClick({R.id.ivImageLeft})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("驻场登录");
        radioGroup.setOnCheckedChangeListener(this);
        loginFragment = new InTheFieldLoginFragment();
        loginCodeFragment = new InTheFieldLoginCodeFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, loginFragment).commit();
        currentFragment = loginFragment;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        switch (checkedId) {
            case R.id.codeLogin:
                switchFragment(loginCodeFragment);
                break;
            case R.id.pwdLogin:
                switchFragment(loginFragment);
                break;
        }
    }

    /**
     * Hides the visible fragment and then either adds or shows the target. Selecting the fragment
     * already on screen does nothing, so the same fragment is never added to the container twice.
     */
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
}
