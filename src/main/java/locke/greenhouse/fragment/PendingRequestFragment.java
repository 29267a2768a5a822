package locke.greenhouse.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.activity.JChactAct;
import locke.greenhouse.activity.MyClientDetailsAct;
import locke.greenhouse.activity.RequestLookAct;
import locke.greenhouse.adapter.HousesListDialogAdapter;
import locke.greenhouse.adapter.MyClientAdapter;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.JRecordListBean;
import locke.greenhouse.bean.MyClientBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.RequestLookBean;
import locke.greenhouse.bean.SelectInfoBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

import org.feezu.liuli.timeselector.TimeSelector;

/**
 * Lists customers for one house, chosen by the "ID" and "SIGN" arguments. Each row can request a
 * viewing (dialog), be reported to another house (dialog2), or be deleted. Server counts are
 * forwarded to the host through upGradeCount.
 */
public class PendingRequestFragment extends Fragment implements MyClientAdapter.CallBack, View.OnClickListener, AdapterView.OnItemSelectedListener {
    private View view;
    private RecyclerView recyclerView;
    private MyClientAdapter adapter;
    private List<MyClientBean.DataBean> beanList = new ArrayList<>();
    private Dialog dialog, dialog2;
    private TextView tvTimeSel, tvSubmit, tvSubmits;
    private Spinner spinner;
    private MyToast myToast;
    private LoadingDialog loadingDialog;
    /**
     * lookId defaults to "1", matching spinner position 0. id, customerName and mobile are copied
     * from the tapped row before a dialog opens. housesId stays null until a house is picked in
     * dialog2.
     */
    private String lookId = "1", id, housesId = null, customerName, mobile;
    private upGradeCount countHost;

    /**
     * Receives the server's num list whenever a customer_lst reply carries a non-empty one.
     */
    public interface upGradeCount {
        void setCount(List<String> num);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_penging_request, container, false);
        initView();
        initAdapter();
        initRequestLookDialog();
        initRemarkOthersDialog();
        initToastAndDialog();
        GetData();
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void initAdapter() {
        adapter = new MyClientAdapter(R.layout.item_myclient, beanList);
        adapter.setListeners(this);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The dialog is built once and reused for every row, so its fields (time text, spinner state)
     * carry over between rows.
     */
    private void initRequestLookDialog() {

        List<String> list = new ArrayList<>();
        list.add("经纪人带看");
        list.add("经纪人不带看");

        dialog = new Dialog(getActivity());
        Window window = dialog.getWindow();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        dialog.setContentView(R.layout.layout_dialog);
        //获取组件
        tvTimeSel = dialog.findViewById(R.id.tvTimeSel);
        tvSubmit = dialog.findViewById(R.id.tvSubmit);
        spinner = dialog.findViewById(R.id.spinner);

        tvSubmit.setOnClickListener(this);
        tvTimeSel.setOnClickListener(this);
        ArrayAdapter<String> mAdapter = new ArrayAdapter<String>(getActivity(),
                R.layout.spinner_textview, list);
        mAdapter.setDropDownViewResource(R.layout.spinner_textview);
        //绑定 Adapter到控件
        spinner.setAdapter(mAdapter);
        spinner.setOnItemSelectedListener(this);
        //设置对话框大小
        lp.width = (int) (display.getWidth() * 0.85);
        window.setAttributes(lp);

    }

    private void initToastAndDialog() {
        myToast = new MyToast(getActivity());
        loadingDialog = new LoadingDialog(getActivity(), 0);
    }

    /**
     * Lists the houses held by MyApplication. Tapping a row highlights it and stores its id in
     * housesId, which RemarkOthersHouses requires.
     */
    private void initRemarkOthersDialog() {
        dialog2 = new Dialog(getActivity());
        Window window = dialog2.getWindow();
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        dialog2.setContentView(R.layout.layout_dialog_recyclerview);
        //获取组件
        tvSubmits = dialog2.findViewById(R.id.tvSubmits);
        TextView tvDiss = dialog2.findViewById(R.id.tvDiss);
        RecyclerView dialogRecyclerView = dialog2.findViewById(R.id.recyclerView);
        dialogRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvDiss.setOnClickListener(this);
        tvSubmits.setOnClickListener(this);
        // The adapter and the click handler read this same list, so the clicked position maps to
        // the house that was shown.
        final List<SelectInfoBean.DataBean.HouseBean> lists = ((MyApplication) getActivity().getApplication()).getList();
        final HousesListDialogAdapter adapter = new HousesListDialogAdapter(getActivity(), lists);
        adapter.setListener(new HousesListDialogAdapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
                housesId = lists.get(position).getId();
            }
        });
        dialogRecyclerView.setAdapter(adapter);
        //设置对话框大小
        lp.height = (int) (display.getHeight() * 0.5);
        lp.width = (int) (display.getWidth() * 0.9);
        window.setAttributes(lp);
    }

    /**
     * Requires the "ID" and "SIGN" arguments. Rows are appended to beanList, which is never
     * cleared here. Network errors are ignored.
     */
    private void GetData() {
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=customer_lst")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .addParams("sign", getArguments().getString("SIGN"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyClientBean bean = new Gson().fromJson(response, MyClientBean.class);
                        // num is forwarded whenever it is non-empty, even when status is not 1.
                        // countHost is set in onAttach, which runs before this view exists.
                        if (bean.getNum() != null && !bean.getNum().isEmpty()) {
                            countHost.setCount(bean.getNum());
                        }
                        if (bean.getStatus() == 1 && bean.getData() != null && !bean.getData().isEmpty()) {
                            beanList.addAll(bean.getData());
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    /**
     * This sends the same request as GetData() but only forwards num, so the locally edited list
     * is not reloaded after a delete.
     */
    private void GetData2() {
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=customer_lst")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .addParams("houseId", getArguments().getString("ID"))
                .addParams("sign", getArguments().getString("SIGN"))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        MyClientBean bean = new Gson().fromJson(response, MyClientBean.class);
                        if (bean.getNum() != null && !bean.getNum().isEmpty()) {
                            countHost.setCount(bean.getNum());
                        }
                    }
                });
    }

    /**
     * If tvTimeSel still shows the prompt string, no time has been picked yet. In that case the
     * request is blocked and the prompt is shown as a toast.
     */
    private void RequestLook() {
        if ("请选择预计到访时间".equals(tvTimeSel.getText().toString().trim())) {
            myToast.showToast("请选择预计到访时间");
            return;
        }
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=daikain_rq")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("id", id)
                .addParams("remark", lookId)
                .addParams("daikanTime", tvTimeSel.getText().toString().trim())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        myToast.showToast("连接失败,请检查网路");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        if (getActivity() == null) return; // the screen was left
                        RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                        if (bean.getStatus() == 1) {
                            // The host's RESULT_OK is what makes MyClientFragment reload after its
                            // request 666.
                            getActivity().setResult(Activity.RESULT_OK);
                            dialog.dismiss();
                            // JChactAct receives the house id from the arguments and the customer
                            // id of the row that opened the dialog. The server's message is shown
                            // whether or not status is 1.
                            JRecordListBean.DataBean dataBean = new JRecordListBean.DataBean();
                            dataBean.setHouse_id(getArguments().getString("ID"));
                            dataBean.setId(PendingRequestFragment.this.id);
                            startActivity(new Intent(getActivity(), JChactAct.class).putExtra("DATA", dataBean));
                        }
                        myToast.showToast(bean.getMsg());
                    }
                });
    }

    /**
     * customerName and mobile come from the row that last opened dialog2.
     */
    private void RemarkOthersHouses() {
        if (TextUtils.isEmpty(housesId)) {
            myToast.showToast("请选择转备楼盘");
            return;
        }
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=index")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .addParams("houseId", housesId)
                .addParams("customerName", customerName)
                .addParams("mobile", mobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                        myToast.showToast("连接失败,请检查网路");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        if (getActivity() == null) return; // the screen was left
                        RequestLookBean bean = new Gson().fromJson(response, RequestLookBean.class);
                        if (bean.getStatus() == 1) {
                            getActivity().setResult(Activity.RESULT_OK);
                            dialog2.dismiss();
                            if (bean != null) {
                                startActivity(new Intent(getActivity(), RequestLookAct.class).putExtra("data", bean).putExtra("clientName", customerName).putExtra("clientMobile", mobile));
                            }
                        }
                        myToast.showToast(bean.getMsg());
                    }
                });
    }

    @Override
    public void RequestLook(int position) {
        // When the row's house_take is "1", the spinner is locked, so lookId keeps its current
        // value for this submission. Any other row unlocks the shared dialog's spinner again.
        spinner.setEnabled(!"1".equals(beanList.get(position).getHouse_take()));
        this.id = beanList.get(position).getId();
        dialog.show();
    }

    @Override
    public void ReportOthersHouses(int position) {
        customerName = beanList.get(position).getCustomer_name();
        mobile = beanList.get(position).getMobile();
        dialog2.show();
    }

    /**
     * The tapped position is kept and used after the server replies, to remove that same row.
     */
    @Override
    public void onDeleteBtnClick(View view, final int position) {
        final MyClientBean.DataBean deleted = beanList.get(position);
        OkHttpUtils
                .get()
                .url("https://www.broker.example/user.php?m=Member&c=home&a=del_customer")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("id", beanList.get(position).getId())
                .addParams("user_id", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (getActivity() == null) return; // the screen was left
                        RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                        if (bean.getStatus() == 1) {
                            getActivity().setResult(Activity.RESULT_OK);
                            // The row is removed locally and only the counts are refreshed through
                            // GetData2(), so the list is not refetched and re-appended.
                            beanList.remove(deleted);
                            adapter.notifyDataSetChanged();
                            GetData2();
                        }
                        myToast.showToast(bean.getMsg());
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSubmit:
                RequestLook();
                break;
            case R.id.tvTimeSel:
                showData();
                break;
            case R.id.tvSubmits:
                RemarkOthersHouses();
                break;
            case R.id.tvDiss:
                // Cancelling clears the pick, so the next submit requires choosing a house again.
                housesId = null;
                dialog2.dismiss();
                break;
        }


    }

    /**
     * The picker's range runs from the current minute, formatted "yyyy-MM-dd HH:mm", to "2050-1-1
     * 24:00". The chosen string replaces the prompt in tvTimeSel, which RequestLook then sends as
     * daikanTime.
     */
    private void showData() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = simpleDateFormat.format(date);

        TimeSelector timeSelector = new TimeSelector(getContext(), new TimeSelector.ResultHandler() {
            @Override
            public void handle(String time) {
                tvTimeSel.setText(time);
            }
        }, time, "2050-1-1 24:00");
        timeSelector.show();

    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 (broker accompanies the viewing) sends remark "1". Position 1 (broker does
        // not accompany) sends "0".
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
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be MyClientDetailsAct. Any other activity makes this cast throw
        // ClassCastException.
        countHost = (MyClientDetailsAct) activity;
    }
}
