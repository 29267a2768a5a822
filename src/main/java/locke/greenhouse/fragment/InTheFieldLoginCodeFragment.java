/*
 * Signs a user in with a mobile number and an SMS code. Tapping the send button posts the number
 * to request a code and, on success, starts a 60-second countdown on that button. Tapping login
 * checks both fields, shows a loading dialog and posts them to the login endpoint. A successful
 * login stores the returned profile fields in Hawk and SharedPreferencesUtils; GetHousesId then
 * fetches the user's houses with the stored userId. Only a non-empty house list is handed to
 * MyApplication before Main2Act opens and the host activity finishes. The one dialog stays up
 * across both requests and is closed by whichever step ends the chain.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.activity.Main2Act;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.HousesIdBean;
import locke.greenhouse.bean.LoginInfoBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.CountDownTimerUtils;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 田间管理 验证码登录
 */
public class InTheFieldLoginCodeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText etMobile;
    private EditText etCode;
    private TextView tvSendCode;
    private TextView tvLogin;
    /**
     * Shown by Login and dismissed wherever the login chain stops: a network error, a rejected
     * login, or the house-list response.
     */
    private LoadingDialog dialog;
    private MyToast myToast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Kept in a field because initViews looks its widgets up through it, so the inflate must
        // come first.
        view = inflater.inflate(R.layout.fragment_code_login, container, false);
        initViews();
        // Needs getActivity(), which is available once the fragment is attached and creating its
        // view.
        initDialogAndToast();
        return view;
    }

    private void initViews() {
        etMobile = view.findViewById(R.id.etMobile);
        etCode = view.findViewById(R.id.etCode);
        tvLogin = view.findViewById(R.id.tvLogin);
        tvLogin.setOnClickListener(this);
        tvSendCode = view.findViewById(R.id.tvSendCode);
        tvSendCode.setOnClickListener(this);
    }

    private void initDialogAndToast() {
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 2);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // 登录
            case R.id.tvLogin:
                // Not trimmed, so a number with spaces is sent as typed.
                String mobile = etMobile.getText().toString();
                String code = etCode.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    myToast.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    myToast.showToast("请输入验证码");
                    return;
                }
                // The code is passed in the pwd slot, so the server receives it as the password
                // parameter.
                Login(mobile, code);
                break;
            // 获取验证码
            case R.id.tvSendCode:
                GETMobileCode();
                break;
        }
    }

    /**
     * Posts mobile and code with sign "1" and mark "1"; the password-login fragment sends sign "0"
     * to the same endpoint. On status 1 it hands off to GetHousesId without closing the dialog.
     */
    public void Login(String mobile, String pwd) {
        dialog.show();
        // regid is the JPush registration ID of this device, sent along with the credentials.
        OkHttpUtils.post().url("https://www.greenhouse-service.example/user.php?m=Member&c=api&a=login").addParams("regid", JPushInterface.getRegistrationID(getActivity())).addParams("sign", "1").addParams("mark", "1").addParams("mobile", mobile).addParams("password", pwd).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // Returns before parsing because every storage call below needs a live activity.
                if (getActivity() == null) return; // the screen was left
                LoginInfoBean infoBean = new Gson().fromJson(response, LoginInfoBean.class);
                if (infoBean.getStatus() == 1) {
                    // userId is stored twice: as a string in Hawk and as the raw value in
                    // SharedPreferences. GetHousesId reads both copies.
                    Hawk.put("userId", String.valueOf(infoBean.getData().getId()));
                    SharedPreferencesUtils.setParam(getActivity(), "userId", infoBean.getData().getId());
                    SharedPreferencesUtils.setParam(getActivity(), "portrait", infoBean.getData().getPortrait());
                    SharedPreferencesUtils.setParam(getActivity(), "userName", infoBean.getData().getUsername());
                    SharedPreferencesUtils.setParam(getActivity(), "identity", infoBean.getData().getIdentity());
                    SharedPreferencesUtils.setParam(getActivity(), "mendianmc", infoBean.getData().getMendianmc());
                    SharedPreferencesUtils.setParam(getActivity(), "sign", infoBean.getData().getSign());
                    SharedPreferencesUtils.setParam(getActivity(), "point", infoBean.getData().getPoint());
                    SharedPreferencesUtils.setParam(getActivity(), "jingfutel", infoBean.getData().getJingfutel());
                    SharedPreferencesUtils.setParam(getActivity(), "jingfu", infoBean.getData().getJingfu());
                    // The dialog stays open here; the house request dismisses it.
                    GetHousesId();
                } else {
                    dialog.dismiss();
                    myToast.showToast(infoBean.getMsg());
                }
            }
        });
    }

    private void GetHousesId() {
        OkHttpUtils.get().url("https://www.greenhouse-service.example/user.php?m=Member&c=home&a=get_house").addParams("loginUserId", Hawk.get("userId", "")).addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // Dismissed before the activity check so the dialog closes on every response.
                dialog.dismiss();
                if (getActivity() == null) return; // the screen was left
                HousesIdBean bean = new Gson().fromJson(response, HousesIdBean.class);
                if (bean.getStatus() == 1) {
                    // A null or empty list stops the login on this screen, even though the profile
                    // fields are already stored.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        myToast.showToast("暂无驻场楼盘");
                        return;
                    }
                    // RESULT_OK is set before finish() so the activity that opened this screen
                    // sees a successful login.
                    getActivity().setResult(Activity.RESULT_OK);
                    MyApplication application = (MyApplication) getActivity().getApplication();
                    // The house list lives on the application object so Main2Act can read it after
                    // this activity is gone.
                    application.setHouseIdBean(bean.getData());
                    startActivity(new Intent(getActivity(), Main2Act.class));
                    getActivity().finish();
                } else {
                    myToast.showToast(bean.getMsg());
                }
            }
        });
    }

    // 获取验证码
    private void GETMobileCode() {
        // 需要手机号验证
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            myToast.showToast("请输入手机号");
            return;
        }
        // action "login" is sent with the number, so the code is requested for signing in.
        OkHttpUtils.post().url("https://www.greenhouse-service.example/user.php?m=Member&c=api&a=getMobileCode").addParams("mobile", etMobile.getText().toString()).addParams("action", "login").addParams("mark", "1").build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // Makes the button tappable again so another code can be requested after a network
                // failure.
                tvSendCode.setEnabled(true);
                myToast.showToast("连接失败,请检查网络");

            }

            @Override
            public void onResponse(String response, int id) {
                RegistBean registBean = new Gson().fromJson(response, RegistBean.class);
                // 发送成功进行倒计时
                if (registBean.getStatus() == 1) {
                    // 60000 ms total with a 1000 ms tick gives 60 one-second steps. It runs only
                    // when the server reports status 1.
                    new CountDownTimerUtils(tvSendCode, 60000, 1000).start();
                }
                // The server message is shown on both success and failure.
                myToast.showToast(registBean.getMsg());
            }
        });
    }
}
