/*
 * Lets a broker request a property viewing for one client. init reads the client name, the mobile
 * number and a serialized RequestLookBean from the launching intent, fills the labels, and wires a
 * two-entry spinner to lookId and a picker to tvTimeSel. Submitting sends the user id, the report
 * id, lookId and the picked time in one GET request. On status 1 it opens JChactAct with a
 * DataBean built from the same bean's house id and report id. The contact label opens the dialer
 * with the number carried in the bean.
 */
package locke.greenhouse.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.JRecordListBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.RequestLookBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * 请求带看
 */

public class RequestLookAct extends BaseAct implements View.OnClickListener, AdapterView.OnItemSelectedListener {
    private TextView tvName;
    private TextView tvPhone;
    private TextView tvContacts;   //联系业主
    private TextView tvRemarkTime; //报备时间
    private TextView tvTimeSel;
    private ImageView ivBack;
    private TextView tvSubmit;
    private TextView tv_Submission;
    private String clientName;//客户姓名
    private String clientMobile;//客户电话
    /**
     * Comes from the intent extra "data". init and the click handlers call bean.getDaikan() with
     * no null check, so the launching intent must carry it.
     */
    private RequestLookBean bean;
    private List<String> spinnerList = new ArrayList<>();
    private Spinner spinner;
    /**
     * Sent as the "remark" parameter. The default "1" matches spinner position 0, so it is correct
     * even if no selection event ever fires.
     */
    private String lookId = "1";

    @Override
    protected int loadLayout() {
        return R.layout.activity_request_look;
    }

    private LoadingDialog loadingDialog;
    private MyToast myToast;
    /**
     * Holds the last date and time chosen in showTimeDialog and showTimeDialog2, and seeds both
     * pickers with it the next time they open.
     */
    private Calendar showDate;

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("请求带看");
        tv_Submission = findViewById(R.id.tv_Submission);
        clientName = getIntent().getStringExtra("clientName");
        clientMobile = getIntent().getStringExtra("clientMobile");
        bean = (RequestLookBean) getIntent().getSerializableExtra("data");
        spinnerList.add("经纪人带看");
        spinnerList.add("经纪人不带看");
        spinner = findViewById(R.id.spinner);
        ArrayAdapter arrayAdapter = new ArrayAdapter<String>(this, R.layout.spinner_textview, spinnerList);
        arrayAdapter.setDropDownViewResource(R.layout.spinner_textview);
        spinner.setAdapter(arrayAdapter);
        spinner.setOnItemSelectedListener(this);
        tv_Submission.setOnClickListener(this);
        // When house_daikan is "1" the spinner is locked at its first entry, so lookId keeps "1".
        if ("1".equals(bean.getDaikan().getHouse_daikan())) {
            spinner.setEnabled(false);
        }
        loadingDialog = new LoadingDialog(this, 0);
        myToast = new MyToast(this);
        showDate = Calendar.getInstance();
        tvName = findViewById(R.id.tvName);
        tvPhone = findViewById(R.id.tvPhone);
        tvContacts = findViewById(R.id.tvContacts);
        tvRemarkTime = findViewById(R.id.tvRemarkTime);
        tvTimeSel = findViewById(R.id.tvTimeSel);
        tvSubmit = findViewById(R.id.tvTitleRight);
        ivBack = findViewById(R.id.ivImageLeft);

        ivBack.setOnClickListener(this);
        tvTimeSel.setOnClickListener(this);
        tvContacts.setOnClickListener(this);
        tvSubmit.setOnClickListener(this);

        //赋值
        if (!TextUtils.isEmpty(clientName)) {
            tvName.setText("客户姓名：" + clientName);
        } else {
            tvName.setText("客户姓名：" + "暂无数据");
        }
        if (!TextUtils.isEmpty(clientMobile)) {
            tvPhone.setText("客户电话：" + clientMobile);
        } else {
            tvPhone.setText("客户电话：" + "暂无数据");
        }

        // baobei_time is a count of seconds held as a string. It goes through Integer.parseInt, so
        // a non-numeric value throws here. It is multiplied by 1000L for Date's milliseconds, e.g.
        // "1500000000" becomes 1500000000000. The long multiply keeps the product from overflowing
        // int.
        if (!TextUtils.isEmpty(bean.getDaikan().getBaobei_time())) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
            tvRemarkTime.setText("报备时间：" + simpleDateFormat.format(new Date(
                    Integer.parseInt(bean.getDaikan().getBaobei_time())*1000L))
            );
        } else {
            tvRemarkTime.setText("报备时间：" + "暂无数据");
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The mapping is the reverse of position. Entry 0 (broker accompanies) sends "1" and entry
        // 1 sends "0".
        if (position == 0) {
            lookId = "1";
        } else if (position == 1) {
            lookId = "0";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.tv_Submission:
                RequestLook();
                break;
            case R.id.tvTimeSel:
                showData();
                break;
            case R.id.tvContacts:
                //调用系统打电话功能
                if (!TextUtils.isEmpty(bean.getDaikan().getZhuchangtel())) {
                    startActivity(new Intent(Intent.ACTION_DIAL,
                            Uri.parse("tel:" + bean.getDaikan().getZhuchangtel())));
                }else {
                    myToast.showToast("获取电话信息失败,请退出重试");
                }
                break;
        }
    }

    /**
     * The picker range runs from the current minute, formatted "yyyy-MM-dd HH:mm", up to the fixed
     * end string. The chosen text goes straight into tvTimeSel, and RequestLook later sends that
     * text as daikanTime.
     */
    private void showData() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        final String now = sdf.format(date);
        TimeSelector selector = new TimeSelector(this, new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTimeSel.setText(time);
            }
        }, now, "2050-1-1 24:00");
        selector.show();
    }

    /**
     * A date picker seeded from showDate. Its month is zero-based, so 1 is added for display
     * (monthOfYear 2 shows as 3). It then chains to the time picker with the built date string.
     */
    private void showTimeDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, monthOfYear);
                showDate.set(Calendar.DATE, dayOfMonth);
                showTimeDialog2(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DATE)).show();
    }

    /**
     * A 24-hour time picker. Hour and minute are appended without padding, so 9 and 5 give "9:5"
     * after the date.
     */
    private void showTimeDialog2(final String date) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, final int hourOfDay, final int minute) {
                showDate.set(Calendar.HOUR_OF_DAY, hourOfDay);
                showDate.set(Calendar.MINUTE, minute);
                tvTimeSel.setText(date + " " + hourOfDay + ":" + minute);
            }
        }, showDate.get(Calendar.HOUR_OF_DAY), showDate.get(Calendar.MINUTE), true).show();
    }
    private void RequestLook(){
        // A label whose text still equals this prompt is taken to mean that no visit time was
        // picked.
        if ("请选择预计到访时间".equals(tvTimeSel.getText().toString().trim())) {
            myToast.showToast("请选择预计到访时间");
            return;
        }
        // The loading dialog is dismissed in both onError and onResponse, so every path closes it.
        loadingDialog.show();
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=daikain_rq").addParams("loginUserId", Hawk.get("userId", "")).addParams("id", bean.getDaikan().getBaobei_id())
        .addParams("remark", lookId).addParams("daikanTime", tvTimeSel.getText().toString().trim()).build()
        .execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                e.printStackTrace();
                myToast.showToast("======>连接失败,请检查网路");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                // The body is parsed as RegistBean, and status 1 means success. The local name
                // shadows the field, which is why the lines below use RequestLookAct.this.bean.
                RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                if (bean.getStatus() == 1){
                    JRecordListBean.DataBean dataBean = new JRecordListBean.DataBean();
                    dataBean.setHouse_id(RequestLookAct.this.bean.getData().getId());
                    dataBean.setId(RequestLookAct.this.bean.getDaikan().getBaobei_id());
                    startActivity(new Intent(RequestLookAct.this,JChactAct.class).putExtra("DATA",dataBean));
                }
                // The server message is shown on both success and failure.
                myToast.showToast(bean.getMsg());
            }
        });
    }
}
