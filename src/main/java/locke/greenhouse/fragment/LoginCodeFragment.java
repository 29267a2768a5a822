/*
 * Logs in with a mobile number and an SMS code. tvSendCode requests a code and starts a countdown
 * on that button. tvLogin validates both fields and calls Login, which posts the credentials,
 * stores the returned profile in Hawk and SharedPreferencesUtils, then chains to GetSelectInfo.
 * GetSelectInfo fetches search data for the stored userId, passes its house list to MyApplication,
 * opens MainAct with that data and finishes the host activity. The loading dialog opened in Login
 * stays up across both requests and is dismissed by whichever callback ends the chain.
 */
package locke.greenhouse.fragment;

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
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.LoginInfoBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.SelectInfoBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.CountDownTimerUtils;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class LoginCodeFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText etMobile, etCode;
    private TextView tvLogin, tvSendCode;
    private LoadingDialog dialog;
    private MyToast myToast;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_code_login, container, false);
        initViews();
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
            case R.id.tvLogin:
                String mobile = etMobile.getText().toString();
                String code = etCode.getText().toString();
                // TextUtils.isEmpty treats both null and "" as empty, so a blank field shows a
                // toast and sends no request.
                if (TextUtils.isEmpty(mobile)) {
                    myToast.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(code)) {
                    myToast.showToast("请输入验证码");
                    return;
                }

                Login(mobile, code);
                break;
            case R.id.tvSendCode:
                GETMobileCode();
                break;
        }
    }

    /**
     * The verification code goes in the "password" parameter, and "sign" is "1" here, while the
     * password login in LoginFragment sends "0". regid carries the device's JPush registration id.
     */
    public void Login(String mobile, String code) {
        dialog.show();
        OkHttpUtils.post().url("https://www.service.example/user.php?m=Member&c=api&a=login")
                .addParams("regid", JPushInterface.getRegistrationID(getActivity()))
                .addParams("sign", "1")
                .addParams("mark", "0")
                .addParams("mobile", mobile)
                .addParams("password", code).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                LoginInfoBean infoBean = gson.fromJson(response, LoginInfoBean.class);
                // Only status 1 counts as success; any other status dismisses the dialog and shows
                // the server's msg.
                if (infoBean.getStatus() == 1) {
                    // The id is put into Hawk as a String before GetSelectInfo runs, because that
                    // request reads Hawk "userId" with a default of "".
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
                    // loginWay true marks a credential login; LoginFragment writes false only for
                    // its tvAccess path.
                    SharedPreferencesUtils.setParam(getActivity(), "loginWay", true);
                    SharedPreferencesUtils.setParam(getActivity(), "minemobile", infoBean.getData().getMobile());
                    // The dialog is left open on purpose here; GetSelectInfo dismisses it in both
                    // of its callbacks.
                    GetSelectInfo();
                } else {
                    dialog.dismiss();
                    myToast.showToast(infoBean.getMsg());
                }
            }
        });
    }

    private void GetSelectInfo() {
        OkHttpUtils.get().url("https://www.service.example/user.php?m=Member&c=home&a=get_search")
                .addParams("loginUserId", Hawk.get("userId", "")).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Dismissing before parsing means the dialog closes whichever status comes
                        // back.
                        dialog.dismiss();
                        Gson gson = new Gson();
                        SelectInfoBean infoBean = gson.fromJson(response, SelectInfoBean.class);
                        if (infoBean.getStatus() == 1) {
                            ((MyApplication) getActivity().getApplication()).setList(infoBean.getData().getHouse());
                            // Passing getData() as an extra requires that object to be
                            // Serializable or Parcelable.
                            startActivity(new Intent(getActivity(), MainAct.class)
                                    .putExtra("DATA", infoBean.getData()));
                            // Finishing the host activity takes the login screen off the back
                            // stack once MainAct opens.
                            getActivity().finish();
                        } else {
                            myToast.showToast(infoBean.getMsg());
                        }
                    }
                });
    }

    private void GETMobileCode() {
        // The mobile number is checked without showing the loading dialog, because this request
        // never opens it.
        if (TextUtils.isEmpty(etMobile.getText().toString())) {
            myToast.showToast("请输入手机号");
            return;
        }
        OkHttpUtils.post().url("https://www.service.example/user.php?m=Member&c=api&a=getMobileCode")
                .addParams("mobile", etMobile.getText().toString())
                .addParams("action", "login")
                .addParams("mark", "0").build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the send button is enabled again, so the user can
                        // retry.
                        tvSendCode.setEnabled(true);
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RegistBean basebean = gson.fromJson(response, RegistBean.class);
                        if (basebean.getStatus() == 1) {
                            // The timer runs for 60000 ms and ticks every 1000 ms, which is a
                            // 60-second countdown on tvSendCode. It starts only when the server
                            // reports status 1.
                            new CountDownTimerUtils(tvSendCode, 60000, 1000).start();
                        }
                        // The server message is shown on both success and failure.
                        myToast.showToast(basebean.getMsg());
                    }
                });
    }
}
