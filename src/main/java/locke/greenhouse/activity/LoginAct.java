/*
 * Hosts the agent login screen. A radio group swaps a password-login fragment and a code-login
 * fragment in one container, using the same add-once, then hide-or-show scheme as the field login
 * screen. The logo opens InTheFieldAct with request 888, and the right title text opens RegistAct
 * with request 666. An OK result from registration that carries both MOBILE and PASSWORD logs in
 * through the password fragment. An OK result from field login closes this screen.
 */
package locke.greenhouse.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;

import butterknife.BindView;
import butterknife.OnClick;

import locke.greenhouse.R;
import locke.greenhouse.fragment.LoginCodeFragment;
import locke.greenhouse.fragment.LoginFragment;

public class LoginAct extends BaseAct implements RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    private Fragment currentFragment;
    private LoginFragment loginFragment;
    private LoginCodeFragment loginCodeFragment;

    @Override
    protected int loadLayout() {
        return R.layout.act_login;
    }

    @OnClick({R.id.ivLogo, R.id.tvTitleRight})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ivLogo:
                startActivityForResult(new Intent(this, InTheFieldAct.class), 888);
                break;
            case R.id.tvTitleRight:
                startActivityForResult(new Intent(this, RegistAct.class), 666);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 666:
                // If there is no intent or either value is empty, the automatic login is skipped
                // and the user stays on the form.
                if (null == data || TextUtils.isEmpty(data.getStringExtra("MOBILE")) || TextUtils.isEmpty(data.getStringExtra("PASSWORD"))) {
                    return;
                }
                loginFragment.Login(data.getStringExtra("MOBILE"), data.getStringExtra("PASSWORD"), 1);
                break;
            case 888:
                finish();
                break;
        }
    }

    @Override
    protected void init() {
        // In this case init returns before the title, the radio listener or either fragment is set
        // up.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            //已有任务被带到前台时，直接关闭登录页。
            finish();
            return;
        }
        setTitleCenter("经纪人登录");
        setTitleRight("注册");
        radioGroup.setOnCheckedChangeListener(this);
        loginFragment = new LoginFragment();
        loginCodeFragment = new LoginCodeFragment();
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
     * The visible fragment is hidden, not removed, so text typed into either form survives a
     * switch. Selecting the fragment already shown does nothing.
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
