/*
 * Resets a forgotten password through two form posts: one asks the server to send a verification
 * code to the entered mobile number, and the other submits the number, the code and the new
 * password. Both answers are parsed into RegistBean, where status 1 means success, and the
 * server's message is shown in either case. The send button is disabled while a code request is in
 * flight and is re-enabled on any failure. A loading dialog covers the reset request until its
 * answer or error arrives.
 */
package locke.greenhouse.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.CountDownTimerUtils;
import locke.greenhouse.utils.JsonUtils;

import okhttp3.Call;

public class ForgetPasswordAct extends BaseAct {


    @BindView(R.id.etMobile)
    EditText etMobile;
    @BindView(R.id.etCode)
    EditText etCode;
    @BindView(R.id.etNewPwd)
    EditText etNewPwd;
    @BindView(R.id.etConFirmPwd)
    EditText etConFirmPwd;
    @BindView(R.id.tvSendCode)
    TextView tvSendCode;
    /**
     * Progress dialog shown only around the reset request; it is created in init, so init must run
     * before any click reaches findPassword.
     */
    private LoadingDialog dialog;

    private String tab;
    /**
     * Used by the reset callbacks, while the code request uses the inherited showToast.
     */
    private MyToast myToast;

    @Override
    protected int loadLayout() {
        return R.layout.act_forget_password;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("找回密码");
        myToast = new MyToast(this);
        dialog=new LoadingDialog(this, 0);
    }

    /**
     * One handler for all three clickable views; these ids must match the views the binding class
     * attaches listeners to.
     */
    @OnClick({R.id.ivImageLeft, R.id.tvSendCode, R.id.tvFind})
    public void OnClickView(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tvSendCode:
                sendCode();
                break;
            case R.id.tvFind:
                findPassword();
                break;
        }
    }

    private void sendCode() {

        // Only emptiness is checked here; the format of the number is left to the server.
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            showToast("请输入手机号");
            return;
        }
        // Disabled before the post so repeated taps cannot start more requests; each failure
        // branch below re-enables it.
        tvSendCode.setEnabled(false);
		OkHttpUtils
        .post().url("https://www.shop.example/user.php?m=Member&c=api&a=getMobileCode")
                .addParams("mobile", etMobile.getText().toString())
                .addParams("action","callback")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvSendCode.setEnabled(true);
                        showToast("连接失败,请检查网络");

                    }
                    @Override
                    public void onResponse(String response, int id) {

                        // fromJsonOrNull yields null instead of throwing, and the null check below
                        // relies on that.
                        RegistBean registBean = JsonUtils.fromJsonOrNull(response, RegistBean.class);
                        // An empty or non-JSON answer fails as a lost connection does.
                        if (registBean == null) {
                            onError(null, null, id);
                            return;
                        }
                        if (registBean.getStatus() == 1) {
                            // On success the button is not re-enabled here; it is handed to a
                            // countdown timer built with 60000 and 1000.
                            new CountDownTimerUtils(tvSendCode, 60000, 1000).start();
                        } else {
                            tvSendCode.setEnabled(true);
                        }
                        // Shown for both outcomes, so the server's text is the only feedback on
                        // why a request was refused.
                        showToast(registBean.getMsg());

                    }


                });


    }

    /**
     * Checks run in a fixed order and stop at the first empty field, so only one prompt appears at
     * a time; for example, an empty number and an empty code show only the number prompt.
     */
    private void findPassword() {
        if (TextUtils.isEmpty(etMobile.getText().toString())){
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etNewPwd.getText().toString())){
            showToast("请输入新密码");
            return;
        }
        if (TextUtils.isEmpty(etConFirmPwd.getText().toString())){
            showToast("请确认新密码");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())){
            showToast("请输入验证码");
            return;
        }
        // Both values are trimmed before comparing, so "abc " and "abc" match, and the trimmed
        // confirmation is the password that is sent.
        if (!etNewPwd.getText().toString().trim().equals(etConFirmPwd.getText().toString().trim())){
            showToast("两次输入的密码不一致");
            return;
        }

        // Shown only after every check passes, so the early returns never leave it open; both
        // callbacks dismiss it.
        dialog.show();

		OkHttpUtils
         .post().url("https://www.shop.example/user.php?m=Member&c=api&a=callback")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("mobile",etMobile.getText().toString())
                .addParams("code",etCode.getText().toString())
                .addParams("password", etConFirmPwd.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");


                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissed before parsing so the dialog closes even when the answer
                        // cannot be read; the onError call below dismisses it a second time.
                        dialog.dismiss();

                        RegistBean registBean = JsonUtils.fromJsonOrNull(response, RegistBean.class);
                        // An empty or non-JSON answer fails as a lost connection does.
                        if (registBean == null) {
                            onError(null, null, id);
                            return;
                        }
                        // Only status 1 closes the screen; any other status leaves the form filled
                        // in for another try.
                        if (registBean.getStatus() == 1) {
                          finish();
                        }
                        // Also runs after finish(), so the server's message is shown on success as
                        // well.
                        myToast.showToast(registBean.getMsg());

                    }


                });



    }
}
