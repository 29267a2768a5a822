/*
 * Shows one property listing passed in through intent extras (title, id, image, price, address)
 * and lets the user move between eight detail pages through a four-column tab grid. init fills the
 * header, builds the tabs and fragments, and starts GetData. GetData's response fills four
 * counters, the on-site contact number and the client fields taken from the first viewing record.
 * Those client fields and the dialog window cached by initDialog feed showDialog, whose pickers
 * and spinner write showDate, tvTimeSel and lookId before RequestLook sends them. Only one
 * fragment is visible at a time: switchFragment hides the current one, then adds or shows the
 * target.
 */
package locke.greenhouse.activity;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.HousesDetailAdapter;
import locke.greenhouse.bean.FinalBean;
import locke.greenhouse.bean.JRecordListBean;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.fragment.DetailsEigFragment;
import locke.greenhouse.fragment.DetailsFiveFragment;
import locke.greenhouse.fragment.DetailsFourFragment;
import locke.greenhouse.fragment.DetailsOneFragment;
import locke.greenhouse.fragment.DetailsSevFragment;
import locke.greenhouse.fragment.DetailsSixFragment;
import locke.greenhouse.fragment.DetailsThreeFragment;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * Listens to tab clicks from the adapter, to clicks on views inside the viewing-request dialog,
 * and to that dialog's spinner selection.
 */
public class HousesDetailsAct extends BaseAct implements HousesDetailAdapter.MyItemClickListener, View.OnClickListener, AdapterView.OnItemSelectedListener {

    @BindView(R.id.civHouses)
    CircleImageView civHouse;
    @BindView(R.id.tvPrice)
    TextView tvPrice;
    @BindView(R.id.tvOne)
    TextView tvOne;
    @BindView(R.id.tvTwo)
    TextView tvTwo;
    @BindView(R.id.tvThree)
    TextView tvThree;
    @BindView(R.id.tvFour)
    TextView tvFour;
    @BindView(R.id.tvAddress)
    TextView tvAddress;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tvContent)
    TextView tvContent;
    @BindView(R.id.linearLayout)
    LinearLayout linearLayout;

    /**
     * Tab labels; an item's index here is the position passed to onItemClick, so the order must
     * match the switch cases there.
     */
    private List<String> beanList = new ArrayList<>();
    private HousesDetailAdapter adapter;

    /**
     * oneFrg and twoFrg are both DetailsOneFragment and differ only in the TAG argument, "1" or
     * "2".
     */
    private DetailsOneFragment oneFrg, twoFrg;
    private DetailsThreeFragment threeFrg;
    private DetailsFourFragment fourFrg;
    private DetailsFiveFragment fiveFrg;
    private DetailsSixFragment sixFrg;
    private DetailsSevFragment sevFrg;
    private DetailsEigFragment eigFrg;
    /**
     * The fragment now visible in R.id.frameLayout; switchFragment hides it before showing
     * another.
     */
    private Fragment currentFragment;
    private WindowManager windowManager;
    private String id;
    private String img;
    private String price;
    private String address;
    /**
     * On-site contact number from GetData; it is null until a response with a non-empty mobile
     * arrives, and the tvContent click checks for that.
     */
    private String mobile;

    private Dialog dialog;
    private Display display;
    private Window dialogWindow;
    private WindowManager.LayoutParams layoutParams;
    /**
     * Filled by GetData; only element 0 of the list supplies clientName, clientMobile, clientId,
     * remarkTime and lookstate.
     */
    private List<FinalBean.DataBean.DaikanBean> daikanBean = new ArrayList<>();
    private String clientName;
    private String clientMobile;
    /**
     * clientId is sent as the id parameter of the viewing request, and a lookstate of "1" locks
     * the spinner in showDialog.
     */
    private String clientId, remarkTime, lookstate;

    private TextView tvTimeSel, tvSubmit;
    /**
     * Keeps the last picked date and time, so a reopened picker starts from the previous choice.
     */
    private Calendar showDate;
    private MyToast myToast;
    private LoadingDialog loadingDialog;
    /**
     * Sent as the remark parameter of the viewing request; onItemSelected sets it from the spinner
     * position.
     */
    private String lookId="1";//1带看  0不带看

    @Override
    protected int loadLayout() {
        return R.layout.act_houses_details;
    }

    @Override
    protected void init() {
        setImageLeft();
        setTitleCenter(getIntent().getStringExtra("TITLE"));
        // The same id goes to every fragment and to both requests, so the extras are read before
        // GetData runs and before the bundles are built.
        id = getIntent().getStringExtra("ID");
        img = getIntent().getStringExtra("IMG");
        price = getIntent().getStringExtra("PRICE");
        address = getIntent().getStringExtra("ADDRESS");
        initValues();
        // Vertical scrolling is turned off, so the 8 tabs in 4 columns lay out as two fixed rows.
        GridLayoutManager glm = new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerView.setLayoutManager(glm);
        beanList.add("楼盘主页");
        beanList.add("详细资料");
        beanList.add("在售户型");
        beanList.add("楼盘相册");
        beanList.add("楼盘动态");
        beanList.add("价格走势");
        beanList.add("楼盘问答");
        beanList.add("佣金规则");
        adapter = new HousesDetailAdapter(this, beanList);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        GetData();

        oneFrg = new DetailsOneFragment();
        Bundle nBundle = new Bundle();
        nBundle.putString("ID", id);
        nBundle.putString("TAG", "1");
        oneFrg.setArguments(nBundle);
        // mBundle is shared by twoFrg and the six fragments after it, so all seven of them receive
        // TAG "2".
        twoFrg = new DetailsOneFragment();
        Bundle mBundle = new Bundle();
        mBundle.putString("ID", id);
        mBundle.putString("TAG", "2");
        twoFrg.setArguments(mBundle);
        threeFrg = new DetailsThreeFragment();
        threeFrg.setArguments(mBundle);
        fourFrg = new DetailsFourFragment();
        fourFrg.setArguments(mBundle);
        fiveFrg = new DetailsFiveFragment();
        fiveFrg.setArguments(mBundle);
        sixFrg = new DetailsSixFragment();
        sixFrg.setArguments(mBundle);
        sevFrg = new DetailsSevFragment();
        sevFrg.setArguments(mBundle);
        eigFrg = new DetailsEigFragment();
        eigFrg.setArguments(mBundle);
        // Only the first fragment is added here; switchFragment adds each other one the first time
        // its tab is chosen.
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, oneFrg).commit();
        currentFragment = oneFrg;

        // showDialog depends on dialog, dialogWindow, layoutParams and display, so initDialog has
        // to run before it.
        initDialog();
        myToast = new MyToast(this);
        loadingDialog = new LoadingDialog(this, 0);
    }

    private void initValues() {
        Glide.with(this).load("http://www.househub.example/" + img).override(250, 200).into(civHouse);
        tvPrice.setText("均价:" + price + "元/㎡");
        tvAddress.setText(address);
        // linearLayout is made visible only when the stored loginWay flag is true; otherwise it
        // keeps the visibility set in the layout.
        if ((boolean) SharedPreferencesUtils.getParam(this, "loginWay", false)) {
            linearLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(int position) {
        // Position 7, the last tab, needs loginWay to be true; when it is false a toast appears
        // and neither the highlight nor the fragment changes.
        if (position == 7 && !(boolean) SharedPreferencesUtils.getParam(HousesDetailsAct.this, "loginWay", false)) {
            myToast.showToast("您还未登录,请先进行登录");
        } else {
            // The adapter gets the selected position and is redrawn, so the highlighted tab
            // matches the fragment that is shown.
            adapter.setPosition(position);
            adapter.notifyDataSetChanged();
            switch (position) {
                case 0:
                    switchFragment(oneFrg);
                    break;
                case 1:
                    switchFragment(twoFrg);
                    break;
                case 2:
                    switchFragment(threeFrg);
                    break;
                case 3:
                    switchFragment(fourFrg);
                    break;
                case 4:
                    switchFragment(fiveFrg);
                    break;
                case 5:
                    switchFragment(sixFrg);
                    break;
                case 6:
                    switchFragment(sevFrg);
                    break;
                case 7:
                    switchFragment(eigFrg);
                    break;
            }
        }
    }

    /**
     * Hides the visible fragment and then adds the target on first use, or shows it if it was
     * added before, so each fragment keeps its state across tab changes. Choosing the tab already
     * shown does nothing. The parameter shadows the field, so this.currentFragment still refers to
     * the old fragment until the last line updates it.
     */
    private void switchFragment(Fragment currentFragment) {
        if (this.currentFragment != currentFragment) {
            if (!currentFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .hide(this.currentFragment).add(R.id.frameLayout, currentFragment).commit();
            } else {
                getSupportFragmentManager().beginTransaction()
                        .hide(this.currentFragment).show(currentFragment).commit();
            }
            this.currentFragment = currentFragment;
        }
    }

    /**
     * The binding class routes three clicks here: the back arrow closes the screen, the right icon
     * opens sharing, and the contact text dials the on-site number.
     */
    @OnClick({R.id.ivImageLeft, R.id.ivImageRight, R.id.tvContent})
    public void OnClickView(View view) {
        switch (view.getId()) {
            case R.id.ivImageLeft:
                finish();
                break;
            case R.id.ivImageRight:
                showShare();
                break;
            case R.id.tvContent:
                // mobile stays null until GetData succeeds with a non-empty number, so a tap
                // before then shows the retry toast instead of dialing.
                if (!TextUtils.isEmpty(mobile)) {
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile)));
                } else {
                    new MyToast(HousesDetailsAct.this).showToast("获取电话信息失败,请退出重试");
                }
                break;
        }
    }

    /**
     * Requests this house's counters, sending both the Hawk user id and the SharedPreferences user
     * id. When the status is 1, each of the four counters shows its value, or 0 if the field is
     * empty; for example, hits "12" shows 关注度 with (12) on the next line.
     */
    private void GetData() {
        OkHttpUtils
                .get()
                .url("https://www.househub.example/user.php?m=Member&c=home&a=get_answer")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", id)
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        FinalBean finalBean = new Gson().fromJson(response, FinalBean.class);
                        if (finalBean.getStatus() == 1) {
                            if (!TextUtils.isEmpty(finalBean.getData().getHits())) {
                                tvOne.setText("关注度\n(" + finalBean.getData().getHits() + ")");
                            } else {
                                tvOne.setText("关注度\n(0)");
                            }
                            if (!TextUtils.isEmpty(finalBean.getData().getCollection())) {
                                tvTwo.setText("收藏\n(" + finalBean.getData().getCollection() + ")");
                            } else {
                                tvTwo.setText("收藏\n(0)");
                            }
                            if (!TextUtils.isEmpty(finalBean.getData().getItaly())) {
                                tvThree.setText("中意度\n(" + finalBean.getData().getItaly() + ")");
                            } else {
                                tvThree.setText("中意度\n(0)");
                            }
                            if (!TextUtils.isEmpty(finalBean.getData().getAsk())) {
                                tvFour.setText("问答\n(" + finalBean.getData().getAsk() + ")");
                            } else {
                                tvFour.setText("问答\n(0)");
                            }
                            // A null or empty viewing list leaves the client fields with whatever
                            // values they already held.
                            if (finalBean.getData().getDaikan() != null && !finalBean.getData().getDaikan().isEmpty()) {
                                daikanBean = finalBean.getData().getDaikan();
                                clientName = "客户姓名:" + finalBean.getData().getDaikan().get(0).getCustomer_name();
                                clientMobile = "客户电话:" + finalBean.getData().getDaikan().get(0).getMobile();
                                clientId = finalBean.getData().getDaikan().get(0).getId();
                                remarkTime = "报备时间:" + finalBean.getData().getDaikan().get(0).getBaobei_time();
                                lookstate = finalBean.getData().getDaikan().get(0).getHouse_take();
                            }
                            // A missing number resets mobile to null but does not change the text
                            // already in tvContent.
                            if (!TextUtils.isEmpty(finalBean.getData().getMobile())) {
                                mobile = finalBean.getData().getMobile();
                                tvContent.setText("联系驻场-" + mobile);
                            } else {
                                mobile = null;
                            }
                        }
                    }
                });
    }

    /**
     * Creates a single Dialog and caches its window, attributes and the display so that each
     * showDialog call can reuse them; showDate starts at the current time.
     */
    private void initDialog() {
        dialog = new Dialog(this);
        dialogWindow = dialog.getWindow();
        windowManager = getWindowManager();
        display = windowManager.getDefaultDisplay();
        layoutParams = dialogWindow.getAttributes();
        showDate = Calendar.getInstance();
    }

    /**
     * Sets the viewing-request layout as the shared dialog's content on each call, then binds its
     * listeners and spinner again. Each client text view is written only when the matching value
     * is non-empty.
     */
    private void showDialog() {
        List<String> list = new ArrayList<>();
        list.add("经纪人带看");
        list.add("经纪人不带看");
        dialog.setContentView(R.layout.layout_requestlook);
        if (!TextUtils.isEmpty(clientName)) {
            TextView tvname = dialog.findViewById(R.id.tvName);
            tvname.setText(clientName);
        }
        if (!TextUtils.isEmpty(clientMobile)) {
            TextView tvname = dialog.findViewById(R.id.tvPhone);
            tvname.setText(clientMobile);
        }
        if (!TextUtils.isEmpty(remarkTime)) {
            TextView tvname = dialog.findViewById(R.id.tvRemarkTime);
            tvname.setText(remarkTime);
        }
        // Kept as a field because the time picker writes this view and RequestLook reads it.
        tvTimeSel = dialog.findViewById(R.id.tvTimeSel);
        tvTimeSel.setOnClickListener(this);
        tvSubmit = dialog.findViewById(R.id.tvSubmit);
        tvSubmit.setOnClickListener(this);
        Spinner spinner = dialog.findViewById(R.id.spinner);
        // The spinner's item order matches onItemSelected: index 0 gives lookId "1" and index 1
        // gives "0".
        ArrayAdapter adapter = new ArrayAdapter(HousesDetailsAct.this, R.layout.spinner_textview, list);
        adapter.setDropDownViewResource(R.layout.spinner_textview);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);
        // When lookstate is "1" the spinner is disabled, so the user cannot change the viewing
        // choice.
        if ("1".equals(lookstate)) {
            spinner.setEnabled(false);
        }
        // The dialog is 90% of the display width; for example, a 1080 px display gives 972 px.
        layoutParams.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(layoutParams);
        dialog.show();
    }

    /**
     * Handles clicks on views inside the dialog; showDialog registers this listener on tvTimeSel
     * and tvSubmit.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvTimeSel:
                showTimeDialog();
                break;
            case R.id.tvSubmit:
                RequestLook();
                break;
            case R.id.tvDiss:
                dialog.dismiss();
                break;
        }
    }

    /**
     * Maps the spinner position to the lookId value sent as remark; any other position leaves
     * lookId unchanged.
     */
    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
        if (i == 0) {
            lookId = "1";
        } else if (i == 1) {
            lookId = "0";
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Chains a date picker into a time picker, both starting from showDate. The text adds 1 to the
     * month because Calendar months count from 0, so a month index of 2 is written as 3.
     */
    private void showTimeDialog() {
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int i, int i1, int i2) {
                showDate.set(Calendar.YEAR, i);
                showDate.set(Calendar.MONTH, i1);
                showDate.set(Calendar.DAY_OF_MONTH, i2);
                final String date = i + "-" + (i1 + 1) + "-" + i2;
                showTimeDialog2(date);
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void showTimeDialog2(final String date) {
        new TimePickerDialog(this, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int i, int i1) {
                showDate.set(Calendar.HOUR_OF_DAY, i);
                showDate.set(Calendar.MINUTE, i1);
                // Hours and minutes are not zero-padded, so 9:05 appears as "9:5"; this text is
                // sent as daikanTime.
                tvTimeSel.setText(date + " " + i + ":" + i1);
            }
        }, showDate.get(Calendar.HOUR_OF_DAY), showDate.get(Calendar.MINUTE), true).show();
    }

    private void RequestLook() {
        // The request is blocked while tvTimeSel still shows the prompt text, which means no time
        // has been chosen yet.
        if ("请选择预计到访时间".equals(tvTimeSel.getText().toString().trim())) {
            myToast.showToast("请选择预计到访时间");
            return;
        }
        // Both callbacks below dismiss this loading dialog.
        loadingDialog.show();
        OkHttpUtils
                .get()
                .url("https://www.househub.example/user.php?m=Member&c=home&a=daikain_rq")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("id", clientId)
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
                        RegistBean registBean = new Gson().fromJson(response, RegistBean.class);
                        // On status 1, the request dialog closes and the chat screen opens with a
                        // bean holding the house id and the client record id; the server message
                        // is shown as a toast in every case.
                        if (registBean.getStatus() == 1) {
                            dialog.dismiss();
                            JRecordListBean.DataBean bean = new JRecordListBean.DataBean();
                            bean.setHouse_id(HousesDetailsAct.this.id);
                            bean.setId(clientId);
                            startActivity(new Intent(HousesDetailsAct.this, JChactAct.class).putExtra("DATA", bean));
                        }
                        myToast.showToast(registBean.getMsg());
                    }
                });
    }

    /**
     * Shares the listing through OnekeyShare. The title link, the page link and the site link all
     * point to the same detail page, built from the house id and the stored minemobile value. The
     * image uses the same path as the header picture.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.app_name) + "-" + getIntent().getStringExtra("TITLE"));
        oks.setTitleUrl("http://www.househub.example/wap.php?m=Wap&c=House&a=detail&id=" + id
                + "&fxtel=" + SharedPreferencesUtils.getParam(this, "minemobile", ""));
        oks.setText("价格：" + price + "元/㎡" + "\n" + "地址：" + address);
        oks.setImageUrl("http://www.househub.example/" + img);
        oks.setUrl("http://www.househub.example/wap.php?m=Wap&c=House&a=detail&id=" + id
                + "&fxtel=" + SharedPreferencesUtils.getParam(this, "minemobile", ""));
        oks.setSite(getString(R.string.app_name));
        oks.setSiteUrl("http://www.househub.example/wap.php?m=Wap&c=House&a=detail&id=" + id
                + "&fxtel=" + SharedPreferencesUtils.getParam(this, "minemobile", ""));
        oks.show(this);
    }
}
