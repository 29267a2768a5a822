/*
 * Shows the clients of one house in four tabs, each a PendingRequestFragment given the house ID
 * from the launching intent and its own SIGN. Tab taps swap the fragments in one frame, adding
 * each fragment on first use and only hiding or showing it afterwards. A fragment reports the four
 * counts back through setCount, which rewrites the tab labels. Two pop windows take either a
 * name/phone keyword or a start and end date, and SearchData sends the one chosen filter in a GET
 * request. Any results open SearchAct, and an OK result from it is passed on to this activity's
 * caller.
 */
package locke.greenhouse.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.Calendar;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.MyClientBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyPopWindow;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.fragment.PendingRequestFragment;
import locke.greenhouse.utils.JsonUtils;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 类描述：我的客户  房源详情
 */
public class MyClientDetailsAct extends BaseAct implements View.OnClickListener, TabLayout.OnTabSelectedListener, PendingRequestFragment.upGradeCount {
    /**
     * Must already be bound when init() calls initView, which adds the four tabs to it at once.
     */
    @BindView(R.id.tabLayout)
    TabLayout tabLayout;//TAB
    private LoadingDialog loadingDialog;//加载弹窗
    private MyToast myToast;//自定义吐司
    /**
     * Set to 1 by the start-time field and to 2 by the end-time field just before the shared date
     * dialog opens. The date listener reads it to pick which field to fill, and treats any value
     * other than 1 as the end field.
     */
    private int tag;//标识
    /**
     * Once a picked date sets these flags true, they are never cleared, so later time searches
     * reuse the last picked dates.
     */
    private boolean startDateIsSel = false;//始日期是否选中  默认false
    private boolean endDateIsSel = false;//终日期是否选中默认false
    /**
     * Search criteria sent with every search request. A keyword search blanks the two times and a
     * time search blanks the keyword, so only one kind of filter is non-empty per request.
     */
    private String nameAndMobile;//姓名或者手机号
    private String startTime;//始时间
    private String endTime;//终时间
    private ImageView ivBack, ivNameSearch, ivTimeSearch;//返回   姓名搜索  时间搜索
    private RelativeLayout title;//标题
    private TextView tvStartTime, tvEndTime, tvDiss, tvSearch;//时间弹窗   始时间   末时间   取消   查询
    private TextView tvDiss2, tvSearch2, tvTitle;//搜索弹窗  取消   搜索   标题
    private EditText etSearch;//姓名或者电话号码
    /**
     * Seeds the date dialog with today when it is built, and afterwards holds the last picked date
     * with the month kept 0-based, as Calendar stores it.
     */
    private Calendar showDate;//弹窗使用的时间
    private DatePickerDialog timeDialog; //时间选择器
    private MyPopWindow myPopWindow, myPopWindow2;//弹窗
    /*
    * 4个Fragment，根据各自的SIGN标识分别请求数据
    * */
    private PendingRequestFragment prFragment, prFragment2, prFragment3, prFragment4;
    private Fragment currentFragment;//当前显示的Fragment
    private TabLayout.Tab tabOne, tabTwo, tabThree, tabFour;//TABlayout的4个分类

    /**
     * 初始化数据
     */
    @Override
    protected void init() {
        initView();//初始化视图
        // Each of the four fragments gets the same house ID and a distinct SIGN from "1" to "4",
        // matching tab positions 0 to 3.
        Bundle bundle = new Bundle();
        bundle.putString("ID", getIntent().getStringExtra("ID"));
        bundle.putString("SIGN", "1");
        prFragment = new PendingRequestFragment();
        prFragment.setArguments(bundle);

        Bundle bundle2 = new Bundle();
        bundle2.putString("ID", getIntent().getStringExtra("ID"));
        bundle2.putString("SIGN", "2");
        prFragment2 = new PendingRequestFragment();
        prFragment2.setArguments(bundle2);
        Bundle bundle3 = new Bundle();
        bundle3.putString("ID", getIntent().getStringExtra("ID"));
        bundle3.putString("SIGN", "3");
        prFragment3 = new PendingRequestFragment();
        prFragment3.setArguments(bundle3);
        Bundle bundle4 = new Bundle();
        bundle4.putString("ID", getIntent().getStringExtra("ID"));
        bundle4.putString("SIGN", "4");
        prFragment4 = new PendingRequestFragment();
        prFragment4.setArguments(bundle4);
        //添加默认显示的Fragment
        getSupportFragmentManager().beginTransaction().add(R.id.frameLayout, prFragment).commit();
        currentFragment = prFragment;
        myToast = new MyToast(this);
        loadingDialog = new LoadingDialog(this, 0);
        //根据时间搜索的弹窗布局
        View view = LayoutInflater.from(this).inflate(R.layout.layout_timeselecter, null);
        tvStartTime = view.findViewById(R.id.tvStartTime);
        tvStartTime.setOnClickListener(this);
        tvEndTime = view.findViewById(R.id.tvEndTime);
        tvEndTime.setOnClickListener(this);
        tvDiss = view.findViewById(R.id.tvDiss);
        tvDiss.setOnClickListener(this);
        tvSearch = view.findViewById(R.id.tvSearch);
        tvSearch.setOnClickListener(this);

        //根据姓名或者电话号码搜索的弹窗布局
        View view2 = LayoutInflater.from(this).inflate(R.layout.layout_etsearch, null);
        etSearch = view2.findViewById(R.id.etSearch);
        tvDiss2 = view2.findViewById(R.id.tvDiss2);
        tvDiss2.setOnClickListener(this);
        tvSearch2 = view2.findViewById(R.id.tvSearch2);
        tvSearch2.setOnClickListener(this);

        // Both pop windows wrap the views inflated above, whose buttons already route to onClick.
        myPopWindow = new MyPopWindow(this, view);
        myPopWindow2 = new MyPopWindow(this, view2);
        // Must be set before initDialog, which reads its year, month and day to build the dialog;
        // swapping these lines would dereference a null Calendar.
        showDate = Calendar.getInstance();
        initDialog();//初始化dialog

    }

    /**
     * 初始化视图   TABLayout
     */
    private void initView() {
        title = findViewById(R.id.title);
        ivBack = findViewById(R.id.ivImageLeft);
        ivBack.setOnClickListener(this);
        ivNameSearch = findViewById(R.id.ivNameSearch);
        ivNameSearch.setOnClickListener(this);
        ivTimeSearch = findViewById(R.id.ivTimeSearch);
        ivTimeSearch.setOnClickListener(this);
        tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(getIntent().getStringExtra("HOUSESNAME"));
        //添加新的tab
        tabOne = tabLayout.newTab().setText("待请求(0)");
        tabTwo = tabLayout.newTab().setText("可带看(0)");
        tabThree = tabLayout.newTab().setText("不可带看(0)");
        tabFour = tabLayout.newTab().setText("已到访(0)");
        tabLayout.addTab(tabOne);
        tabLayout.addTab(tabTwo);
        tabLayout.addTab(tabThree);
        tabLayout.addTab(tabFour);
//          Fragment互相切换时需要
        tabLayout.setOnTabSelectedListener(this);
    }

    /**
     * 回调设置每个fragment的数量
     *
     * @param count
     */
    @Override
    public void setCount(List<String> count) {
        // Expects at least four entries in tab order; a shorter list throws
        // IndexOutOfBoundsException. For counts ["3","0","1","5"], the first tab reads 待请求(3) and
        // the last reads 已到访(5).
        tabOne.setText("待请求(" + count.get(0) + ")");
        tabTwo.setText("可带看(" + count.get(1) + ")");
        tabThree.setText("不可带看(" + count.get(2) + ")");
        tabFour.setText("已到访(" + count.get(3) + ")");
    }

    /**
     * 转换的fragment
     */
    private void switchFragment(Fragment to) {
        // Selecting the fragment already shown does nothing. Otherwise the current fragment is
        // hidden rather than removed, so each fragment keeps its instance and views; a target not
        // yet added is added once, and later switches only show it.
        if (currentFragment != to) {
            if (!to.isAdded()) {
                // 隐藏当前的fragment，add下一个到Activity中
                getSupportFragmentManager().beginTransaction().hide(currentFragment).add(R.id.frameLayout, to).commit();
            } else {
                // 隐藏当前的fragment，显示下一个
                getSupportFragmentManager().beginTransaction().hide(currentFragment).show(to).commit();
            }
            // Updated in both branches, so the next switch hides the fragment that is actually
            // visible.
            currentFragment = to;
        }
    }

    /**
     * Tab选择监听
     *
     * @param tab
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 切换界面
        switch (tab.getPosition()) {
            // Positions follow the order in which initView added the tabs.
            case 0:
                switchFragment(prFragment);
                break;
            case 1:
                switchFragment(prFragment2);
                break;
            case 2:
                switchFragment(prFragment3);
                break;
            case 3:
                switchFragment(prFragment4);
                break;

        }


    }

    /**
     * 退出界面 与监听
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
//            返回
            case R.id.ivImageLeft:
                finish();
                break;
            // 根据姓名或手机号搜索  弹窗展示
            case R.id.ivNameSearch:
                myPopWindow2.show(title);
                break;
            //根据时间差搜索
            case R.id.ivTimeSearch:
                myPopWindow.show(title);
                break;
            //取消
            case R.id.tvDiss:
                myPopWindow.dismiss();
                break;
            //取消
            case R.id.tvDiss2:
                myPopWindow2.dismiss();
                break;
//              开始时间
            case R.id.tvStartTime:
                // One dialog serves both date fields, so tag must be set before it shows.
                tag = 1;
                timeDialog.show();
                break;
//                根据姓名或电话搜索
            case R.id.tvSearch2:
                // Type 1 is the keyword search and type 2 the date-range search.
                SearchData(1);
                break;
//          根据时间差搜索
            case R.id.tvSearch:
                SearchData(2);
                break;
//            结束时间
            case R.id.tvEndTime:
                tag = 2;
                timeDialog.show();
                break;
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }


    /**
     * 初始化dialog  获取时间
     */
    private void initDialog() {
        timeDialog = new DatePickerDialog
                (
                        this,
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                                showDate.set(Calendar.YEAR, year);
                                showDate.set(Calendar.MONTH, monthOfYear);
                                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                                if (tag == 1) {
                                    //设置开始日期
                                    startDateIsSel = true;
                                    // monthOfYear is 0-based and is raised by one only for
                                    // display, after showDate has stored the raw value. Picking
                                    // the first month on day 5 shows year-1-5 with no zero
                                    // padding, and SearchData sends this text unchanged.
                                    tvStartTime.setText(year + "-" + ++monthOfYear + "-" + dayOfMonth);
                                } else {
                                    //设置结束日期
                                    endDateIsSel = true;
                                    tvEndTime.setText(year + "-" + ++monthOfYear + "-" + dayOfMonth);
                                }
                            }
                        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * 根据名字  电话 时间 查询
     *
     * @param type 1代表按姓名或者号码查询   2代表按时间查询
     */
    private void SearchData(int type) {
        if (type == 1) {
            // Blank or whitespace-only input stops here with a toast and sends no request.
            if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                myToast.showToast("请输入搜索内容");
                return;
            }
            nameAndMobile = etSearch.getText().toString().trim();
            startTime = "";
            endTime = "";
        }
        if (type == 2) {
            // Both dates must have been picked at some point; they are sent as they are, without
            // comparing their order.
            if (!startDateIsSel) {
                myToast.showToast("请选择开始时间");
                return;
            }
            if (!endDateIsSel) {
                myToast.showToast("请选择结束时间");
                return;
            }
            nameAndMobile = "";
            startTime = tvStartTime.getText().toString().trim();
            endTime = tvEndTime.getText().toString().trim();
        }
        // Both callbacks dismiss this dialog, so every path after a sent request closes it.
        loadingDialog.show();
        // loginUserId comes from Hawk and userId from SharedPreferences, each defaulting to an
        // empty string. houseId is the same intent extra the tab fragments received.
        OkHttpUtils.get().url("https://www.app-server.example/user.php?m=Member&c=home&a=search").addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(this, "userId", ""))
                .addParams("houseId", getIntent().getStringExtra("ID"))
                .addParams("keywords", nameAndMobile)
                .addParams("startTime", startTime)
                .addParams("endTime", endTime)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingDialog.dismiss();
                myToast.showToast("搜索失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                loadingDialog.dismiss();
                MyClientBean bean = JsonUtils.fromJsonOrNull(response, MyClientBean.class);
                // An empty or non-JSON answer fails as a lost connection does.
                if (bean == null) {
                    // onError ignores its call and exception arguments, so passing nulls reuses
                    // its dismissal and toast.
                    onError(null, null, id);
                    return;
                }
                // Status 1 with a non-empty list opens SearchAct; status 1 with no data and any
                // other status both show the same not-found toast.
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // Request code 0 here is the one onActivityResult checks for.
                        startActivityForResult(new Intent(MyClientDetailsAct.this, SearchAct.class).putExtra("DATA", (Serializable) bean.getData()), 0);
                    } else {
                        myToast.showToast("未搜索到客户信息");
                    }
                } else {
                    myToast.showToast("未搜索到客户信息");
                }
            }
        });


    }

    @Override
    protected int loadLayout() {
        return R.layout.act_my_client_details;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK from SearchAct becomes this activity's own OK result, with no data attached; the
        // activity stays open.
        if (resultCode == RESULT_OK && requestCode == 0) {
            setResult(RESULT_OK);
        }
    }

}
