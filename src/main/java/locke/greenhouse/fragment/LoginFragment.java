/*
 * Logs in with a mobile number and password, remembers them if asked, and can log in again
 * automatically. setValues opens the "loginData" preferences, wires the remember checkboxes,
 * restores saved values, and calls Login at once when a userId, a user name and a password are all
 * stored. Login posts the credentials, stores the profile and chains to GetSelectInfo(2). tvAccess
 * calls GetSelectInfo(1) directly, skipping Login and using whatever userId Hawk already holds. On
 * success GetSelectInfo saves the remembered fields, records loginWay, passes the house list to
 * MyApplication and opens MainAct.
 */
package locke.greenhouse.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.activity.ForgetPasswordAct;
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.LoginInfoBean;
import locke.greenhouse.bean.SelectInfoBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class LoginFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText etMobile, etPassWord;
    private TextView tvLogin, tvForgetPwd, tvAccess;
    private LoadingDialog dialog;
    private MyToast myToast;
    private CheckBox rememberjinfu, rememberMobile, rememberPwd;
    /**
     * This is assigned in setValues and holds the MobileIsCheck and PwdIsCheck flags and the saved
     * UserName. The password is kept in Hawk instead.
     */
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        initDialogAndToast();
        setValues();
        return view;
    }

    private void initViews() {
        etMobile = view.findViewById(R.id.etMobile);
        etPassWord = view.findViewById(R.id.etPwd);
        tvLogin = view.findViewById(R.id.tvLogin);
        tvForgetPwd = view.findViewById(R.id.tvForgetPwd);
        tvAccess = view.findViewById(R.id.tvAccess);
        tvLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvAccess.setOnClickListener(this);

        rememberMobile = view.findViewById(R.id.rememberMobile);
        rememberPwd = view.findViewById(R.id.rememberPwd);
        rememberjinfu = view.findViewById(R.id.rememberjinfu);
        // This checkbox is hidden and gets no listener, so it plays no part in saving.
        rememberjinfu.setVisibility(View.GONE);
    }

    private void initDialogAndToast() {
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 2);
    }

    private void setValues() {
        sp = getActivity().getSharedPreferences("loginData", Context.MODE_PRIVATE);
        /*记住手机号*/
        rememberMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The listeners are attached before the restore below, so a setChecked call that
                // changes a box's state also writes its flag back.
                sp.edit().putBoolean("MobileIsCheck", rememberMobile.isChecked()).commit();
            }
        });

        /*记住密码*/
        rememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("PwdIsCheck", rememberPwd.isChecked()).commit();
            }
        });

        // Both flags default to true, so on first run both boxes start checked and the fields get
        // the empty defaults.
        if (sp.getBoolean("MobileIsCheck", true)) {
            rememberMobile.setChecked(true);
            etMobile.setText(sp.getString("UserName", ""));
        }
        if (sp.getBoolean("PwdIsCheck", true)) {
            rememberPwd.setChecked(true);
            etPassWord.setText(Hawk.get("Password", ""));
        }

        // Auto-login needs all three stored values; if any one is empty, the user must tap
        // tvLogin.
        String strMobile = (String) SharedPreferencesUtils.getParam(getActivity(), "userId", "");
        String userName = sp.getString("UserName", ""), password = Hawk.get("Password", "");
        if (!TextUtils.isEmpty(strMobile) && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(password)) {//已保存用户和账号密码时直接登录
            // Passing 0 leaves the text fields as setValues filled them; GetSelectInfo later saves
            // from those fields.
            Login(userName, password, 0);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                String mobile = etMobile.getText().toString();
                String password = etPassWord.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    myToast.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    myToast.showToast("请输入密码");
                    return;
                }
                Login(mobile, password, 0);
                break;
            // This path only opens ForgetPasswordAct and sends no request.
            case R.id.tvForgetPwd://忘记密码
                startActivity(new Intent(getActivity(), ForgetPasswordAct.class));
                break;
            case R.id.tvAccess://免密码登
                // Tags 1 skips the login request, so this depends on a userId already in Hawk from
                // an earlier successful login.
                GetSelectInfo(1);
                break;
        }
    }

    /**
     * With tags 1, Login copies the credentials into the fields so GetSelectInfo saves them; any
     * other value keeps what the user typed.
     */
    public void Login(String mobile, String password, final int tags) {
        if (tags == 1) {
            etMobile.setText(mobile);
            etPassWord.setText(password);
        }
        dialog.show();
        OkHttpUtils.post().url("https://www.service.example/user.php?m=Member&c=api&a=login")
                .addParams("regid", JPushInterface.getRegistrationID(getActivity()))
                .addParams("sign", "0")
                .addParams("mark", "0")
                .addParams("mobile", mobile)
                .addParams("password", password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                Gson gson = new Gson();
                LoginInfoBean infoBean = gson.fromJson(response, LoginInfoBean.class);
                if (infoBean.getStatus() == 1) {
                    // Hawk "userId" must be written before GetSelectInfo, which sends it as
                    // loginUserId.
                    Hawk.put("userId", String.valueOf(infoBean.getData().getId()));
                    SharedPreferencesUtils.setParam(getActivity(), "userId", infoBean.getData().getId());
                    SharedPreferencesUtils.setParam(getActivity(), "portrait", infoBean.getData().getPortrait());
                    SharedPreferencesUtils.setParam(getActivity(), "userName", infoBean.getData().getUsername());
                    SharedPreferencesUtils.setParam(getActivity(), "identity", infoBean.getData().getIdentity());
                    SharedPreferencesUtils.setParam(getActivity(), "mendianmc", infoBean.getData().getMendianmc());
                    SharedPreferencesUtils.setParam(getActivity(), "sign", infoBean.getData().getSign());
                    SharedPreferencesUtils.setParam(getActivity(), "point", infoBean.getData().getPoint());
                    SharedPreferencesUtils.setParam(getActivity(), "minemobile", infoBean.getData().getMobile());
                    SharedPreferencesUtils.setParam(getActivity(), "jingfutel", infoBean.getData().getJingfutel());
                    SharedPreferencesUtils.setParam(getActivity(), "jingfu", infoBean.getData().getJingfu());

                    // Tags 2 makes GetSelectInfo record loginWay as true.
                    GetSelectInfo(2);
                } else {
                    dialog.dismiss();
                    myToast.showToast(infoBean.getMsg());
                }
            }
        });
    }

    /**
     * Tags selects the loginWay value: 1 (from tvAccess) writes false and any other value writes
     * true. The loading dialog is dismissed in both callbacks, even on the tvAccess path, where it
     * was never shown.
     */
    private void GetSelectInfo(final int tags) {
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
                        dialog.dismiss();
                        Gson gson = new Gson();
                        SelectInfoBean infoBean = gson.fromJson(response, SelectInfoBean.class);
                        if (infoBean.getStatus() == 1) {
                            // The checkbox states are read when the response arrives, and the
                            // saved values come from the trimmed text fields, not from the Login
                            // arguments.
                            if (rememberMobile.isChecked()) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("UserName", etMobile.getText().toString().trim());
                                editor.commit();
                            }
                            if (rememberPwd.isChecked()) {
                                // Hawk keeps the password encrypted, not in the plain preferences.
                                Hawk.put("Password", etPassWord.getText().toString().trim());
                            }
                            // For example, tvAccess passes 1 and stores false, while a password
                            // login passes 2 and stores true.
                            if (tags == 1) {
                                SharedPreferencesUtils.setParam(getActivity(), "loginWay", false);
                            } else {
                                SharedPreferencesUtils.setParam(getActivity(), "loginWay", true);
                            }
                            ((MyApplication) getActivity().getApplication()).setList(infoBean.getData().getHouse());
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
}
