/*
 * Drives sign-up with two server calls. sendCode posts the mobile with action "reg" to request an
 * SMS code, and regist posts the mobile, code and password. onClick routes each button, and each
 * method checks its own fields before it posts. A successful send starts a countdown on the send
 * button. A successful registration sets the result and closes the screen.
 */
package locke.greenhouse.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.UrlBean;
import locke.greenhouse.utils.CountDownTimerUtils;
import okhttp3.Call;

/**
 * Registration by mobile, SMS code and password. On success it returns MOBILE and PASSWORD, with
 * which LoginAct logs in.
 */
public class RegistAct extends BaseAct implements View.OnClickListener {
    private EditText etMobile, etCode, etPwd;
    private TextView tvSendCode;

    @Override
    protected int loadLayout() {
        return R.layout.act_regist;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("注册");
        etMobile = findViewById(R.id.etMobile);
        etCode = findViewById(R.id.etCode);
        etPwd = findViewById(R.id.etPwd);
        tvSendCode = findViewById(R.id.tvSendCode);
        findViewById(R.id.ivImageLeft).setOnClickListener(this);
        tvSendCode.setOnClickListener(this);
        findViewById(R.id.tvRegist).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tvSendCode:
                sendCode();
                break;
            case R.id.tvRegist:
                regist();
                break;
        }
    }

    private void sendCode() {
        // Only an empty field is refused; the text is not trimmed, so spaces count as input.
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            showToast("请输入手机号");
            return;
        }
        OkHttpUtils.post().url(UrlBean.SENDCODE).addParams("mobile", etMobile.getText().toString())
                .addParams("action", "reg").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                RegistBean registBean = new Gson().fromJson(response, RegistBean.class);
                if (registBean.getStatus() == 1) {
                    // CountDownTimerUtils gets the button, 60000 ms in total and 1000 ms steps,
                    // and is started only on status 1. The server's message is shown in both
                    // cases.
                    new CountDownTimerUtils(tvSendCode, 60000, 1000).start();
                }
                showToast(registBean.getMsg());
            }
        });
    }

    private void regist() {
        // The mobile is kept as typed but the password is trimmed. These final copies are the
        // values the callback hands back.
        final String mobile = etMobile.getText().toString();
        final String password = etPwd.getText().toString().trim();
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        if (TextUtils.isEmpty(etCode.getText().toString())) {
            showToast("请输入验证码");
            return;
        }
        if (TextUtils.isEmpty(password)) {
            showToast("请输入密码");
            return;
        }
        OkHttpUtils.post().url(UrlBean.REGIST).addParams("mobile", mobile).addParams("code", etCode.getText().toString())
                .addParams("password", password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                RegistBean registBean = new Gson().fromJson(response, RegistBean.class);
                showToast(registBean.getMsg());
                if (registBean.getStatus() == 1) {
                    // The values returned are exactly those sent in the successful request.
                    setResult(RESULT_OK, new Intent().putExtra("MOBILE", mobile).putExtra("PASSWORD", password));
                    finish();
                }
            }
        });
    }
}
