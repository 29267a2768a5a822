/*
 * Reads the house passed in as a serialized extra and collects the client's name, mobile and sex.
 * It sends these, with both user ids and the house id, in a single GET. A loading dialog covers
 * the request and is dismissed first in either callback. On status 1 the screen sets RESULT_OK and
 * finishes; otherwise it stays open showing the server's message.
 */
package locke.greenhouse.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import locke.greenhouse.R;
import locke.greenhouse.bean.HousesListBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.UrlBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.utils.SharedPreferencesUtils;
import okhttp3.Call;

/**
 * Reports a client (name, 先生 or 女士, and mobile) to the house in the "DATA" extra; RESULT_OK on success.
 */
public class ReportClientAct extends BaseAct implements View.OnClickListener {
    private EditText etName, etMobile;
    private RadioButton rbWoman;
    private HousesListBean.DataBean house;
    private LoadingDialog loadingDialog;

    @Override
    protected int loadLayout() {
        return R.layout.act_report_client;
    }

    @Override
    protected void init() {
        // The house must be present, because its title is read two lines below; without the DATA
        // extra that read fails.
        house = (HousesListBean.DataBean) getIntent().getSerializableExtra("DATA");
        setImageLeft();
        setTitleCenter("报备客户-" + house.getTitle());
        etName = findViewById(R.id.etName);
        etMobile = findViewById(R.id.etMobile);
        rbWoman = findViewById(R.id.rbWoman);
        loadingDialog = new LoadingDialog(this, 0);
        findViewById(R.id.ivImageLeft).setOnClickListener(this);
        findViewById(R.id.tvSubmit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tvSubmit:
                // Both fields are trimmed before report checks them, so input made only of spaces
                // is refused.
                report(etName.getText().toString().trim(), etMobile.getText().toString().trim());
                break;
        }
    }

    private void report(String customerName, String mobile) {
        if (TextUtils.isEmpty(customerName)) {
            showToast("请输入客户姓名");
            return;
        }
        if (TextUtils.isEmpty(mobile)) {
            showToast("请输入手机号");
            return;
        }
        // The dialog is shown only after validation passes, so a refused form never leaves it on
        // screen.
        loadingDialog.show();
        // sex is "1" when rbWoman is checked and "0" otherwise, including when neither option is
        // checked.
        OkHttpUtils.get().url(UrlBean.REPORTCLIENT).addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", ""))
                .addParams("houseId", house.getId()).addParams("customerName", customerName).addParams("mobile", mobile)
                .addParams("sex", rbWoman.isChecked() ? "1" : "0")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // The dialog is dismissed before parsing, so it closes even if the reply cannot be
                // read.
                loadingDialog.dismiss();
                RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                showToast(bean.getMsg());
                if (bean.getStatus() == 1) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }
}
