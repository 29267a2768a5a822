/*
 * Password sign-in screen with two login paths and remembered credentials. setValues restores the
 * mobile number from the private "inthefieldLoginData" preferences and the password from Hawk;
 * both checkboxes default to remembered, and each checkbox change is written straight back. The
 * main button runs Login, then GetHousesId: the profile fields are stored, and Main2Act opens only
 * if the house list is non-empty. The second button calls initStationed, which uses another
 * endpoint and passes its result to Main2Act as Intent extras instead. Both paths save the
 * remembered values only after success, reading the current text of the fields at that moment.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.activity.ForgetPasswordAct;
import locke.greenhouse.activity.Main2Act;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.HousesIdBean;
import locke.greenhouse.bean.JinfuBean;
import locke.greenhouse.bean.LoginInfoBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 田间管理 密码登录
 */
public class InTheFieldLoginFragment extends Fragment implements View.OnClickListener {
    private View view;
    private EditText etMobile;
    private EditText etPassWord;
    private TextView tvLogin;
    private TextView tvLogin2;
    private TextView tvForgetPwd;
    private TextView tvAccess;
    /**
     * With rememberPwd and rememberjinfu, read in setValues to restore state and read again after
     * a successful login to decide what to save.
     */
    private CheckBox rememberMobile;
    private CheckBox rememberPwd;
    private CheckBox rememberjinfu;
    private LoadingDialog dialog;
    private MyToast myToast;
    private String tab = "1";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_login, container, false);
        initViews();
        initDialogAndToast();
        // Must follow initViews, because it fills and wires the widgets found there.
        setValues();
        return view;
    }

    private void initViews() {
        etMobile = view.findViewById(R.id.etMobile);
        etPassWord = view.findViewById(R.id.etPwd);
        tvLogin = view.findViewById(R.id.tvLogin);
        tvForgetPwd = view.findViewById(R.id.tvForgetPwd);
        tvAccess = view.findViewById(R.id.tvAccess);
        //静辅登陆
        tvLogin2=view.findViewById(R.id.tvLogin2);
        tvLogin2.setOnClickListener(this);
        // Makes the second login button visible and, below, hides tvAccess, since both share
        // fragment_login.
        tvLogin2.setVisibility(View.VISIBLE);
        tvLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvAccess.setVisibility(View.GONE);
        rememberMobile = view.findViewById(R.id.rememberMobile);
        rememberPwd = view.findViewById(R.id.rememberPwd);
        rememberjinfu=view.findViewById(R.id.rememberjinfu);
    }

    private void initDialogAndToast() {
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 2);
    }

    /**
     * Assigned in setValues during onCreateView. The checkbox listeners and both success handlers
     * rely on it being set before they run.
     */
    private SharedPreferences sp;

    private void setValues() {
        sp = getActivity().getSharedPreferences("inthefieldLoginData", Context.MODE_PRIVATE);
        rememberMobile.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // commit() writes synchronously, so the flag is on disk before the listener
                // returns.
                sp.edit().putBoolean("inthefieldMobileIsCheck", rememberMobile.isChecked()).commit();
            }
        });
        rememberPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("inthefieldPwdIsCheck", rememberPwd.isChecked()).commit();
            }
        });
        rememberjinfu.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                sp.edit().putBoolean("inthefieldrememberjinfu", rememberjinfu.isChecked()).commit();
            }
        });
        // The default is true, so on a first run the box is checked and the field gets the empty
        // default.
        if (sp.getBoolean("inthefieldMobileIsCheck", true)) {
            rememberMobile.setChecked(true);
            etMobile.setText(sp.getString("inthefieldUserName", ""));
        }
        // The password comes from Hawk, not from sp; only its checkbox flag lives in sp.
        if (sp.getBoolean("inthefieldPwdIsCheck", true)) {
            rememberPwd.setChecked(true);
            etPassWord.setText(Hawk.get("inthefieldPassword", ""));
        }
        boolean jinfuischeck = sp.getBoolean("inthefieldrememberjinfu", false);
        // Cleared first, then set to the stored flag, which defaults to false, so this box starts
        // unchecked on a first run.
        rememberjinfu.setChecked(false);
        rememberjinfu.setChecked(sp.getBoolean("inthefieldrememberjinfu",false));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvLogin:
                String mobile = etMobile.getText().toString();
                String pwd = etPassWord.getText().toString();
                if (TextUtils.isEmpty(mobile)) {
                    myToast.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd)) {
                    myToast.showToast("请输入密码");
                    return;
                }
                // identity 0 skips refilling the fields, because they already hold what was typed.
                Login(mobile, pwd, 0);
                break;
          //静辅登陆
            case R.id.tvLogin2:
                String mobile2 = etMobile.getText().toString();
                String pwd2 = etPassWord.getText().toString();
                if (TextUtils.isEmpty(mobile2)) {
                    myToast.showToast("请输入手机号");
                    return;
                }
                if (TextUtils.isEmpty(pwd2)) {
                    myToast.showToast("请输入密码");
                    return;
                }
                // Unlike Login, this path shows no loading dialog.
                initStationed(mobile2,pwd2);
                break;
            case R.id.tvForgetPwd:
                startActivity(new Intent(getActivity(), ForgetPasswordAct.class));
                break;
        }
    }

    /**
     * Posts the mobile number and password with sign "0" to the login_jing endpoint. On status 1
     * it shows the message and builds a Main2Act intent carrying mobile, TAB, jinfu and image
     * taken from the response. It then saves the remembered values, starts Main2Act and finishes
     * the host activity.
     */
    private void initStationed(String mobile2,String pwd2) {
        OkHttpUtils
                .post()
                .url("https://www.greenhouse-service.example/user.php?m=Member&c=api&a=login_jing")
                .addParams("mobile",mobile2)
                .addParams("password",pwd2)
                .addParams("sign","0")
                .addParams("regid",JPushInterface.getRegistrationID(getActivity()))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        Log.v("sss",response);
                        // Checked before parsing, because the toast, the intent and finish() all
                        // need the activity.
                        if (getActivity() == null) return; // the screen was left
                        JinfuBean bean=new Gson().fromJson(response,JinfuBean.class);
                        if(bean.getStatus()==1){
                            Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                            Intent intent=new Intent(getActivity(),Main2Act.class);
                            intent.putExtra("mobile",bean.getData().getJingfutel());
                            intent.putExtra("TAB",bean.getData().getType());
                            intent.putExtra("jinfu",bean.getData().getJingfu());
                            intent.putExtra("image",bean.getData().getImg());
                            // An unchecked box writes nothing, so any value saved by an earlier
                            // login stays in storage.
                            if (rememberMobile.isChecked()) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("inthefieldUserName", etMobile.getText().toString().trim());
                                editor.commit();
                            }
                            if (rememberPwd.isChecked()) {
                                Hawk.put("inthefieldPassword", etPassWord.getText().toString().trim());
                            }
                            // Inside this branch the value written is always true; the flag is
                            // cleared only by the checkbox listener.
                            if (rememberjinfu.isChecked()) {
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putBoolean("inthefieldrememberjinfu", rememberjinfu.isChecked());
                                editor.commit();
                            }
                            startActivity(intent);
                            getActivity().finish();
                        }else if(bean.getStatus()==0){
                            Toast.makeText(getActivity(),bean.getMsg(),Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // No dialog was shown on this path, so only the toast is needed.
                        myToast.showToast("连接失败,请检查网络");
                    }
                });
    }


    // 登录，identy为1时先填充账号密码
    public void Login(final String mobile, final String pwd, final int identity) {
        // identity 1 copies the given credentials into the fields first, because the remember step
        // in GetHousesId saves whatever the fields hold.
        if (identity == 1) {
            etMobile.setText(mobile);
            etPassWord.setText(pwd);
        }
        dialog.show();
        // Same endpoint as the code-login fragment but with sign "0"; the loading dialog stays
        // open until GetHousesId ends the chain.
        OkHttpUtils.post().url("https://www.greenhouse-service.example/user.php?m=Member&c=api&a=login").addParams("regid",JPushInterface.getRegistrationID(getActivity())).addParams("sign", "0").addParams("mark", "1").addParams("mobile", mobile).addParams("password", pwd).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                if (getActivity() == null) return; // the screen was left
                LoginInfoBean infoBean = new Gson().fromJson(response, LoginInfoBean.class);
                if (infoBean.getStatus() == 1) {
                    Hawk.put("userId", String.valueOf(infoBean.getData().getId()));
                    SharedPreferencesUtils.setParam(getActivity(), "userId", infoBean.getData().getId());
                    SharedPreferencesUtils.setParam(getActivity(), "portrait", infoBean.getData().getPortrait());
                    SharedPreferencesUtils.setParam(getActivity(), "userName", infoBean.getData().getUsername());
                    SharedPreferencesUtils.setParam(getActivity(), "identity", infoBean.getData().getIdentity());
                    SharedPreferencesUtils.setParam(getActivity(), "mendianmc", infoBean.getData().getMendianmc());
                    SharedPreferencesUtils.setParam(getActivity(), "sign", infoBean.getData().getSign());
                    // Point is written only when it is non-null; otherwise any value stored
                    // earlier is kept.
                    if (infoBean.getData().getPoint() != null) {
                        SharedPreferencesUtils.setParam(getActivity(), "point", infoBean.getData().getPoint());
                    }
                    //存储手机号
                    SharedPreferencesUtils.setParam(getActivity(), "minemobile", infoBean.getData().getMobile());
                    // Stored here as well, so the Main2Act started by GetHousesId gets these
                    // values from preferences rather than from intent extras.
                    SharedPreferencesUtils.setParam(getActivity(), "jingfutel", infoBean.getData().getJingfutel());
                    SharedPreferencesUtils.setParam(getActivity(), "jingfu", infoBean.getData().getJingfu());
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
                    // Returning here skips saving the remembered values, so a user with no houses
                    // keeps the previous saved credentials.
                    if (bean.getData() == null || bean.getData().isEmpty()) {
                        myToast.showToast("暂无驻场楼盘");
                        return;
                    }
                    // 当前用户是否记住账号密码
                    if (rememberMobile.isChecked()) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("inthefieldUserName", etMobile.getText().toString().trim());
                        editor.commit();
                    }
                    if (rememberPwd.isChecked()) {
                        // Hawk keeps the password encrypted, not in the plain preferences.
                        Hawk.put("inthefieldPassword", etPassWord.getText().toString().trim());
                    }
                    if (rememberjinfu.isChecked()) {
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putBoolean("inthefieldrememberjinfu", rememberjinfu.isChecked());
                        editor.commit();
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
}
