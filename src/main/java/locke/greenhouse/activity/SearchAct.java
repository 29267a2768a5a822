/*
 * Lists the clients passed in the intent extra "DATA". Each row's adapter callback opens one of
 * two dialogs: a viewing request or a report to another building. Both use one Dialog instance
 * whose content is swapped by showDialog or showHousesDialog, so the views in it are looked up
 * again each time. Fields such as id, customerName, mobile, housesId, lookId and dateIsSel carry
 * the row and dialog choices into the GET requests made by RequestLook() and RemarkOthersHouses().
 * A successful report sets RESULT_OK for the caller.
 */
package locke.greenhouse.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.HousesListDialogAdapter;
import locke.greenhouse.adapter.MyClientAdapter2;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.MyClientBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.SelectInfoBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 搜索
 */

public class SearchAct extends BaseAct implements View.OnClickListener, MyClientAdapter2.CallBack, AdapterView.OnItemSelectedListener {
    private List<MyClientBean.DataBean> beanList = new ArrayList<>();
    private MyClientAdapter2 adapter;
    private RecyclerView recyclerView;
    private ImageView ivBack;
    private MyToast myToast;
    /**
     * Report id of the row chosen through RequestLook(int), sent as "id".
     */
    private String id;
    /**
     * Spinner position as a string. It stays null until the dialog spinner fires its first
     * selection.
     */
    private String lookId;
    /**
     * Shared by both dialogs. setContentView replaces its content on each open.
     */
    private Dialog dialog;
    private Window dialogWindow;
    private WindowManager windowManager;
    private Display display;
    private WindowManager.LayoutParams windowParams;//获取对话框当前的参数值
    private TextView tvTimeSel;
    private TextView tvSubmit;
    private TextView tvSubmits;
    private Calendar showDate;
    private LoadingDialog loadingDialog;
    /**
     * Null means no building picked. It is cleared when the building dialog opens and when it is
     * cancelled, so an old pick cannot be resent.
     */
    private String housesId = null;
    private String customerName;
    private String mobile;
    /**
     * Set only by the date picker and cleared each time the viewing dialog opens. RequestLook
     * refuses to send while it is false.
     */
    private boolean dateIsSel = false;

    @Override
    protected int loadLayout() {
        return R.layout.act_search;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter("我的客户");

        initView();
        // Replaces the empty list before initAdapter runs, so the adapter is built over the passed
        // list. Keep this order.
        beanList = (List<MyClientBean.DataBean>) getIntent().getSerializableExtra("DATA");

        initAdapter();
        // Must run before any show*Dialog call, which uses dialogWindow, display and windowParams.
        initDialog();
        myToast = new MyToast(this);

        loadingDialog = new LoadingDialog(this, 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            // This id and the ones below belong to views inside the dialog. The same handler
            // serves the activity's views and the dialog's views.
            case R.id.tvSubmit:
                RequestLook();
                break;
            case R.id.tvTimeSel:
                showTimeDialog();
                break;
            case R.id.tvSubmits:
                RemarkOthersHouses();
                break;
            case R.id.tvDiss:
                housesId = null;
                dialog.dismiss();
                break;
        }
    }

    /**
     * 初始化Dialog
     */
    private void initDialog() {
        dialog = new Dialog(this);
        dialogWindow = dialog.getWindow();
        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();
        // Fetched once. Each show*Dialog call changes its size and writes it back with
        // setAttributes.
        windowParams = dialogWindow.getAttributes();
        showDate = Calendar.getInstance();
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        adapter = new MyClientAdapter2(R.layout.item_myclient3, beanList);
        adapter.setListeners(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        ivBack = findViewById(R.id.ivImageLeft);
        ivBack.setOnClickListener(this);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * 请求带看
     */
    private void RequestLook() {
        // Sends the date only, built by showTimeDialog in the form year-month-day with unpadded
        // numbers.
        if (!dateIsSel) {
            myToast.showToast("请选择时间");
            return;
        }
        loadingDialog.show();
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=daikain_rq").addParams("loginUserId", Hawk.get("userId", "")).addParams("id", id)
                .addParams("remark", lookId).addParams("daikanTime", tvTimeSel.getText().toString().trim()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        myToast.showToast("连接失败,请检查网路");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                        // The dialog closes only on success, so after a failure the user can
                        // submit again without reopening it.
                        if (bean.getStatus() == 1) {
                            dialog.dismiss();
                        }
                        myToast.showToast(bean.getMsg());
                    }
                });
    }

    /**
     * 报备其他楼盘
     */
    private void RemarkOthersHouses() {
        if (TextUtils.isEmpty(housesId)) {
            myToast.showToast("请选择转备楼盘");
            return;
        }
        loadingDialog.show();
        // The login id comes from Hawk and the userId from SharedPreferencesUtils, so both stores
        // must hold a user id.
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=index").addParams("loginUserId", Hawk.get("userId", "")).addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", "")).
                addParams("houseId", housesId).addParams("customerName", customerName).addParams("mobile", mobile).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                myToast.showToast("连接失败,请检查网路");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                if (bean.getStatus() == 1) {
                    // Tells the caller a report went through. The activity itself stays open.
                    setResult(RESULT_OK);
                    dialog.dismiss();
                }
                myToast.showToast(bean.getMsg());
            }
        });
    }

    @Override
    public void RequestLook(int position) {
        id = beanList.get(position).getId();
        showDialog();
    }

    @Override
    public void ReportOthersHouses(int position) {
        // Name and mobile are stored for RemarkOthersHouses, which sends them with the building
        // picked in the dialog.
        customerName = beanList.get(position).getCustomer_name();
        mobile = beanList.get(position).getMobile();
        showHousesDialog();
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position is sent as is: 0 gives "0" and 1 gives "1".
        lookId = "" + position;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    /**
     * 请求请看Dialog
     */
    private void showDialog() {
        // The new content holds fresh views, so listeners must be set again below.
        dialog.setContentView(R.layout.layout_dialog);
        dateIsSel = false; // the new content shows no time yet
        tvTimeSel = dialog.findViewById(R.id.tvTimeSel);
        tvTimeSel.setOnClickListener(this);
        tvSubmit = dialog.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        Spinner spinner = dialog.findViewById(R.id.spinner);
        spinner.setOnItemSelectedListener(this);

        // The height is 40% and the width 80% of the display, e.g. 1080x1920 gives 864 wide and
        // 768 high.
        windowParams.height = (int) (display.getHeight() * 0.4);
        windowParams.width = (int) (display.getWidth() * 0.8);
        dialogWindow.setAttributes(windowParams);
        dialog.show();
    }

    /**
     * 报备其他楼盘
     */
    private void showHousesDialog() {
        dialog.setContentView(R.layout.layout_dialog_recyclerview);
        housesId = null; // the new list shows no building picked
        tvSubmits = dialog.findViewById(R.id.tvSubmits);
        tvSubmits.setOnClickListener(this);
        TextView tvDiss = dialog.findViewById(R.id.tvDiss);
        tvDiss.setOnClickListener(this);

        RecyclerView recyclerView = dialog.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The building list held by the application object. Dialog positions index into it
        // directly.
        final List<SelectInfoBean.DataBean.HouseBean> lists = ((MyApplication) getApplication()).getList();
        final HousesListDialogAdapter adapter = new HousesListDialogAdapter(this, lists);
        adapter.setListener(new HousesListDialogAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Marks the tapped row and redraws so the selection shows. The id is then kept for
                // submission.
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
                housesId = lists.get(position).getId();
            }
        });
        recyclerView.setAdapter(adapter);

        windowParams.height = (int) (display.getHeight() * 0.4);
        // Same height as the viewing dialog, but 90% of the display width.
        windowParams.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(windowParams);
        dialog.show();
    }

    /**
     * The picker is seeded from showDate and stores the choice back into it. The month is
     * zero-based, so 1 is added for display.
     */
    private void showTimeDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
                dateIsSel = true;
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, monthOfYear);
                showDate.set(Calendar.DATE, dayOfMonth);
                tvTimeSel.setText(year + "-" + (monthOfYear + 1) + "-" + dayOfMonth);
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DATE)).show();
    }
}
