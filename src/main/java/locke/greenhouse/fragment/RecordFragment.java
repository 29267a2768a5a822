/*
 * Shows a list of records from a backend and lets the user filter them by keyword, by two spinners
 * and by a date range. It runs in one of two modes chosen by the TAB argument. onCreateView first
 * requests the spinner options (getSetData for TAB 1, getSelectData otherwise); when they arrive,
 * the spinners are filled and GetRecordData loads the list, after which spinner changes and the
 * date popup run a filtered query (jfinals or finals) whose rows replace the list. Keyword search
 * opens its matches in another activity, and results returning from that activity or from the
 * detail page either reload the list or mark one row read. Mode 1 requests carry the mobile number
 * and sign=1, the other mode the user id stored in shared preferences, and every request also adds
 * loginUserId from Hawk.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locke.greenhouse.R;
import locke.greenhouse.activity.ChactAct;
import locke.greenhouse.activity.ListAct;
import locke.greenhouse.adapter.RecordListAdapter;
import locke.greenhouse.bean.Bean;
import locke.greenhouse.bean.JBean;
import locke.greenhouse.bean.RecordListBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyPopWindow;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.customview.SpinnerOnSelectedListener;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 查看记录
 */
public class RecordFragment extends Fragment implements BaseQuickAdapter.OnItemClickListener, View.OnClickListener {

    /**
     * Backing list handed to the adapter in initAdapter; onItemClick and onActivityResult index it
     * by adapter position, so it has to line up with the rows on screen.
     */
    private List<RecordListBean.DataBean> beanList = new ArrayList<>();
    private RecordListAdapter adapter;
    private RecyclerView recyclerView;
    private LoadingDialog dialog;
    private MyToast myToast;
    private SmartRefreshLayout refreshLayout;
    private View emptyView;
    /**
     * Visibility flag set in onCreateView and kept by onHiddenChanged; GetRecordData shows the
     * loading dialog only while it is true.
     */
    private boolean fragmentisShow = false;
    private EditText editText;
    private TextView tvSearchs;//查询
    private Spinner sp1;//精灵
    private Spinner sp3;//房屋
    /**
     * Position of the last clicked row, -1 until a row is clicked; onActivityResult uses it to
     * find the row the detail page returned from.
     */
    private int position = -1;
    private String action;
    /**
     * Set true only when GetRecordData receives status 1 with at least one row, and never reset;
     * the spinner listeners run a filtered search only once it is true.
     */
    private boolean isLoad = false;//是否初始化完数据
    private View view;
    private MyPopWindow myPopWindow;

    private TextView tvStart, tvEnd, tvDiss2, tvSearch2;
    private DatePickerDialog timeDialog;
    private Calendar showDate;

    private String mobile;//手机号
    /**
     * Mode read from the TAB argument: 1 selects the mobile-number requests and the project/baobei
     * spinners, and any other value selects the user-id requests and the jingfu/house spinners.
     */
    private int TABS = 0;

    /**
     * Broadcast actions registered in initView; a broadcast carrying either one makes the receiver
     * reload the records.
     */
    private String Zstring = "com.identifyinthefield.statemessage";
    private String Jstring = "com.identifyintjinfu.statemessage";

    /**
     * Use this factory to create the fragment: onCreateView reads both keys from getArguments()
     * without a null check.
     */
    public static Fragment getInstance(String mobile, int TAB) {
        Fragment fragment = new RecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putInt("TAB", TAB);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_record, container, false);
        mobile = getArguments().getString("mobile");
        TABS = getArguments().getInt("TAB");
        Log.v("ssss", mobile + "   " + TABS);
        // Both branches fetch filter data first and then load the records once it arrives,
        // replacing the list, so a pull-to-refresh does not repeat the rows. The callbacks use the
        // views set up below.
        if (TABS == 1) {
            getSetData();
        } else {
            getSelectData();
        }
        Log.v("mobile", TABS + "   " + mobile);
        initView();
        if (TABS == 1) {
            initAdapter();
        } else {
            initAdapter();
        }
        // These create the toast, loading dialog and empty view that the request callbacks use, so
        // they must exist before any reply arrives.
        initToastAndDialog();
        initEmptyView();
        fragmentisShow = true;

        // The date-range popup has its own layout; its four views send clicks to onClick, where
        // tvStartTime and tvEndTime open the date dialog, tvDiss closes the popup and tvSearch
        // runs the date query.
        View popview = LayoutInflater.from(getActivity()).inflate(R.layout.layout_timeselecter, null);
        tvStart = popview.findViewById(R.id.tvStartTime);
        tvEnd = popview.findViewById(R.id.tvEndTime);
        tvDiss2 = popview.findViewById(R.id.tvDiss);
        tvSearch2 = popview.findViewById(R.id.tvSearch);
        // title is the anchor at which the popup is shown when tv2 is clicked.
        title = view.findViewById(R.id.title);

        // showDate must be set before initDialog, which reads it for the dialog's starting date;
        // it begins as the current date.
        showDate = Calendar.getInstance();
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvDiss2.setOnClickListener(this);
        tvSearch2.setOnClickListener(this);
        myPopWindow = new MyPopWindow(getActivity(), popview);
        initDialog();

        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); //获取当前年份
        mMonth = c.get(Calendar.MONTH);//获取当前月份
        mDay = c.get(Calendar.DAY_OF_MONTH);//获取当前月份的日期号码

        return view;
    }

    private TextView title;
    private TextView tv2;

    private void initViews() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Jstring);
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        editText = view.findViewById(R.id.editText);
        tvSearchs = view.findViewById(R.id.tvSearchs);
        sp1 = view.findViewById(R.id.sp1);
        tv2 = view.findViewById(R.id.tv2);
        sp3 = view.findViewById(R.id.sp3);
        tvSearchs.setOnClickListener(this);
        tv2.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Registers the receiver for both actions on the host activity (unregistered in onDestroy),
     * binds the search bar, spinners and list, and wires up pull-to-refresh.
     */
    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Zstring);
        filter.addAction(Jstring);

        getActivity().registerReceiver(mBroadcastReceiver, filter);

        editText = view.findViewById(R.id.editText);
        tvSearchs = view.findViewById(R.id.tvSearchs);
        sp1 = view.findViewById(R.id.sp1);
        tv2 = view.findViewById(R.id.tv2);
        sp3 = view.findViewById(R.id.sp3);
        // Both search controls route through this fragment's onClick.
        tvSearchs.setOnClickListener(this);
        tv2.setOnClickListener(this);

        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        refreshLayout = view.findViewById(R.id.refresh);
        // Pull-to-refresh rebuilds the spinners of this mode, as onCreateView does, before
        // reloading the list.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (TABS == 1) {
                    getSetData();
                } else {
                    getSelectData();
                }
            }
        });
    }

    /**
     * Binds beanList to a RecordListAdapter with this fragment as the row click handler; it must
     * run after initView, which sets recyclerView.
     */
    private void initAdapter() {
        adapter = new RecordListAdapter(R.layout.item_record, beanList);
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initToastAndDialog() {
        dialog = new LoadingDialog(getActivity(), 0);
        myToast = new MyToast(getActivity());
    }

    /**
     * The empty view is only prepared here; GetRecordData attaches it to the adapter on a network
     * error or a non-1 status.
     */
    private void initEmptyView() {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        TextView tvNetError = emptyView.findViewById(R.id.tvNetError);
        tvNetError.setText("暂无数据记录");
    }

    /**
     * 获取记录数据: the loaded records replace the list.
     */
    private void GetRecordData() {
        Map<String, String> map = new HashMap<>();

        // Mode 1 sends mobile, sign=1 and userId, and the other mode sends userId only; userId
        // falls back to an empty string when none is stored.
        if (TABS == 1) {
            map.put("mobile", mobile);
            map.put("sign", "1");

            map.put("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""));
        } else {
            map.put("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""));
        }


        // The loading dialog is shown only while the fragment is visible; onAfter dismisses it
        // even if the fragment was hidden meanwhile.
        if (fragmentisShow) {
            dialog.show();
        }
        Log.v("ssss  map", map.toString());
        // loginUserId comes from Hawk, separately from the userId stored in shared preferences.
        OkHttpUtils.get().url("https://www.app-backend.example/user.php?m=Member&c=admin&a=get_news").params(map)
                .addParams("loginUserId", Hawk.get("userId", "")).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.v("ssss onError", e.toString());
                myToast.showToast("网络连接错误");
                // A failed request ends the refresh as unsuccessful and attaches the empty view.
                refreshLayout.finishRefresh(false);
                adapter.setEmptyView(emptyView);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onResponse(String response, int id) {
                // The refresh is marked successful as soon as any reply arrives, whatever its
                // status.
                refreshLayout.finishRefresh(true);
                Log.v("ssss onResponse", response);
                RecordListBean bean = new Gson().fromJson(response, RecordListBean.class);
                // Any status other than 1 attaches the empty view without changing the list data.
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        isLoad = true;
                        // A status of 1 with null or empty data leaves the list untouched and
                        // isLoad unchanged.
                        adapter.clearData(bean.getData());

                    }
                } else {
                    adapter.setEmptyView(emptyView);
                    adapter.notifyDataSetChanged();
                }

            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                dialog.dismiss(); // a no-op when it isn't showing
            }
        });
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Remembering the position lets a later result with request code 333 mark this row read.
        this.position = position;
        Log.v("sssstab", "" + TABS);
        Intent intent = new Intent(getContext(), ChactAct.class);
        // The row's bean travels to ChactAct as the DATA extra, together with the mode.
        intent.putExtra("DATA", beanList.get(position));
        intent.putExtra("TABS", TABS);

        startActivityForResult(intent, 333);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled. Code 333 comes from the detail page opened in
        // onItemClick, and 555 from the search result list opened in etSearch, which reloads the
        // records.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 333://详情页返回后，只将相应的item改为已读
                    // position keeps its value after the result, so it always refers to the row
                    // clicked last; a row whose zhu_state is not "0" is left as it is.
                    if (position != -1 && "0".equals(beanList.get(position).getZhu_state())) {
                        beanList.get(position).setZhu_state("1");
                        adapter.notifyDataSetChanged();
                    }
                    break;
                case 555:
                    GetRecordData();
                    break;
            }
        }
    }

    final int DATE_DIALOG = 1;
    private int mYear;
    private int mMonth;
    private int mDay;

    /**
     * Set when a start or end date is picked in onDateSet and never cleared, so after the first
     * picks a new search only needs the date that changes.
     */
    private boolean startDateIsSel = false;
    private boolean endDateIsSel = false;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSearchs://搜索按钮
                etSearch();
                break;
            case R.id.tv2://输入条件进行搜索
                myPopWindow.show(title);
                break;
            case R.id.tvStartTime://开始时间选择
                // timeSelTag tells the shared date dialog's callback which label to fill: 1 for
                // start, 2 for end.
                timeSelTag = 1;
                timeDialog.show();
                break;
            case R.id.tvEndTime:
                timeSelTag = 2;
                timeDialog.show();
                break;
            case R.id.tvDiss:
                myPopWindow.dismiss();
                break;
            case R.id.tvSearch:
                // Both dates must be picked first; the labels' year-month-day text then becomes
                // startTime and endTime, which every later finals or jfinals call also sends,
                // including those fired by the spinners.
                if (!startDateIsSel) {
                    myToast.showToast("请选择开始时间");
                } else if (!endDateIsSel) {
                    myToast.showToast("请选择结束时间");
                } else {
                    startTime = tvStart.getText().toString();
                    endTime = tvEnd.getText().toString();
                    // finals serves both modes here; for TAB 1 its first branch sends the same
                    // parameters as jfinals.
                    finals();
                }
                break;
        }
    }

    /**
     * 关键字条件搜索
     */
    private void etSearch() {
        // The emptiness check uses the raw text while the keyword sent is trimmed, so input made
        // only of spaces passes the check and is sent as an empty keyword.
        if (TextUtils.isEmpty(editText.getText().toString())) {
            myToast.showToast("请输入搜索内容");
            return;
        }

        dialog.show();

        Map<String, String> map = new HashMap<>();

        // Mode 1 sends mobile and sign=1 with the keyword, and the other mode sends the keyword
        // with userId.
        if (TABS == 1) {
            map.put("mobile", mobile);
            map.put("sign", "1");

            map.put("keywords", editText.getText().toString().trim());
        } else {
            map.put("keywords", editText.getText().toString().trim());
            map.put("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""));
            Log.v("ssss  map", map.toString());
        }

        OkHttpUtils.get().url("https://www.app-backend.example/user.php?m=Member&c=admin&a=zhu_search")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .params(map)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The dialog shown above is closed in both callbacks, so it never stays open after
                // a search.
                dialog.dismiss();
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                dialog.dismiss();
                RecordListBean bean = new Gson().fromJson(response, RecordListBean.class);
                // Matches are not shown in this list: a non-empty result opens ListAct with TAG 2,
                // the mode and the rows under request code 555, and status 1 with no rows does
                // nothing beyond closing the dialog.
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        // The cast holds because Gson fills List fields with an ArrayList.
                        startActivityForResult(new Intent(getActivity(), ListAct.class).putExtra("TAG", 2).putExtra("TAB", TABS)
                                .putExtra("DATA", (Serializable) bean.getData()), 555);
                    }
                } else {
                    myToast.showToast("暂未搜索到相关数据");
                }
            }
        });
    }

    /**
     * Loads the spinner options for the non-1 mode, passing the stored userId as zhu_id. Only
     * status 1 fills the spinners and goes on to load the records, so a failed options request
     * leaves the list unloaded and isLoad false.
     */
    private void getSelectData() {
        OkHttpUtils.get().url("https://www.app-backend.example/user.php?m=Member&c=admin&a=search_list")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("zhu_id", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // A pull-to-refresh ends here on either callback, and GetRecordData ends it again
                // when it finishes.
                refreshLayout.finishRefresh(false);
            }

            @Override
            public void onResponse(String response, int id) {
                refreshLayout.finishRefresh(true);
                final Bean bean = new Gson().fromJson(response, Bean.class);
                if (bean.getStatus() == 1) {
                    initSpinner(bean);
                    GetRecordData();
                }
            }
        });
    }

    /**
     * 初始化精灵和房屋选择
     *
     * @param bean
     */
    private void initSpinner(final Bean bean) {
        // The 不限 entry is inserted into the bean's own list, so the listener's get(position) lines
        // up with the spinner rows: position 0 is 不限 and position 2 is the second jingfu from the
        // server. Choosing 不限 stores the text 不限 itself in jingfu.
        List<String> list = bean.getData().getJingfu();
        list.add(0, "不限");
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, list);
        adapter.setDropDownViewResource(R.layout.item_spinner2);//为spinner指定样式
        sp1.setAdapter(adapter);
        sp1.setSelection(0, true);
        sp1.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                jingfu = bean.getData().getJingfu().get(position);
                // A selection made before the first successful record load only stores the value;
                // the next finals call sends it.
                if (isLoad) {
                    finals();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        List<Bean.DataBean.ProjectBean> list1 = bean.getData().getProject();
        // The default project has an empty id, so choosing 不限 in sp3 stores an empty housesId and
        // finals sends an empty house_id.
        Bean.DataBean.ProjectBean default_ = new Bean.DataBean.ProjectBean();
        default_.setId("");
        default_.setTitle("不限");
        list1.add(0, default_);

        // ArrayAdapter renders ProjectBean items through their toString(), so the labels shown
        // depend on how ProjectBean defines it.
        ArrayAdapter adapter1 = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, list1);
        adapter1.setDropDownViewResource(R.layout.item_spinner2);//为spinner指定样式
        sp3.setAdapter(adapter1);
        sp3.setSelection(0, true);
        sp3.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                housesId = bean.getData().getProject().get(position).getId();
                if (isLoad) {
                    finals();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Filters sent by finals in the non-1 mode, each empty until a spinner sets it; startTime and
     * endTime are set by the date popup and shared by both modes.
     */
    private String housesId = "";
    private String startTime = "";//开始时间
    private String endTime = "";//结束时间
    private String jingfu = "";

    /**
     * -1 until a date label is clicked; onDateSet treats any value other than 1 as the end date.
     */
    private int timeSelTag = -1;

    /**
     * Runs the filtered search with whatever filters are stored at the time of the call. Status 1
     * with rows replaces the list, any other reply leaves it as it was, and the server's msg is
     * shown as a toast on every reply.
     */
    private void finals() {
        Map<String, String> params = new HashMap<>();
        if (TABS == 1) {
            params.put("mobile", mobile);
            params.put("sign", "1");
            // For TAB 1 the house_id sent here is the project chosen in sp1 (JFUserID) and baobei
            // the id chosen in sp3 (JFHouUserID). startTime and endTime stay empty until a date search has run.
            params.put("house_id", JFUserID);
            params.put("baobei", JFHouUserID);
            params.put("start_time", startTime);
            params.put("end_time", endTime);
        } else {
            // The non-1 mode identifies the user as zhu_id, the same stored userId that
            // getSelectData sends.
            params.put("zhu_id", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""));
            params.put("start_time", startTime);
            params.put("end_time", endTime);
            params.put("house_id", housesId);
            params.put("jingfu", jingfu);

        }
        OkHttpUtils.get().url("https://www.app-backend.example/user.php?m=Member&c=admin&a=search").params(params).addParams("loginUserId", Hawk.get("userId", ""))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                final RecordListBean bean = new Gson().fromJson(response, RecordListBean.class);
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        adapter.clearData(bean.getData());
                    }
                }
                myToast.showToast(bean.getMsg());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            fragmentisShow = false;
        } else {
            fragmentisShow = true;
        }
    }

    /**
     * 接收另一个界面状态更新的广播
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Either broadcast action reloads, so the list is replaced rather than appended.
            if (action.equals(Zstring)) {
                GetRecordData();
            } else if (action.equals(Jstring)) {
                GetRecordData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration made in initView during onCreateView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * 初始化日期选择对话框
     */
    private void initDialog() {
        // One DatePickerDialog serves both the start and the end label; its initial date is
        // showDate as it was when the dialog was built.
        timeDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, month);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                // DatePicker months are zero-based, so month index 8 is written as 9; neither
                // month nor day is zero-padded, so day 5 is written as 5.
                int m = month + 1;

                if (timeSelTag == 1) {
                    startDateIsSel = true;
                    tvStart.setText(year + "-" + m + "-" + dayOfMonth);
                } else {
                    endDateIsSel = true;
                    tvEnd.setText(year + "-" + m + "-" + dayOfMonth);
                }
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Loads the project and baobei options for mode 1 by mobile and sign=1; status 1 fills the
     * spinners and then loads the records. A failed request is only logged, and any other status
     * leaves the spinners and the list unloaded.
     */
    public void getSetData() {
        OkHttpUtils.get().url("https://www.app-backend.example/user.php?m=Member&c=admin&a=search_list")
                .addParams("mobile", mobile)
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("sign", "1")
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Log.v("ssss onError", e.toString());
            }

            @Override
            public void onResponse(String response, int id) {
                Log.v("ssss onResponse", response);
                final JBean bean = new Gson().fromJson(response, JBean.class);
                Log.e("data：", new Gson().toJson(bean));
                if (bean.getStatus() == 1) {
                    initSpinners(bean);
                    GetRecordData();
                }
            }
        });
    }

    /**
     * Ids chosen in sp1 (project) and sp3 (baobei) in mode 1, which jfinals and finals send as
     * house_id and baobei; empty until a choice is made.
     */
    private String JFUserID = "";
    private String JFHouUserID = "";
    private String JFBaobeiID = "";

    /**
     * 初始化项目和报备选择
     *
     * @param jBean
     */
    private void initSpinners(final JBean jBean) {
        // The default project with an empty id is inserted into the bean's list and the titles are
        // copied to listt for display, so listener positions index the same list: position 0
        // stores an empty id and position 1 the first project from the server.
        List<JBean.DataBean.ProjectBean> list = jBean.getData().getProject();
        JBean.DataBean.ProjectBean in = new JBean.DataBean.ProjectBean();
        List<String> listt = new ArrayList<>();
        in.setId("");
        in.setTitle("不限");
        list.add(0, in);
        for (int i = 0; i < list.size(); i++) {
            listt.add(list.get(i).getTitle());
        }
        ArrayAdapter adapter = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, listt);
        adapter.setDropDownViewResource(R.layout.item_spinner2);//为spinner指定样式
        sp1.setAdapter(adapter);
        sp1.setSelection(0, true);
        sp1.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                JFUserID = jBean.getData().getProject().get(position).getId();
                if (isLoad) {
                    jfinals();
                }
            }
        });

        List<String> list1 = new ArrayList<>();
        List<JBean.DataBean.BaobeiBean> list2 = jBean.getData().getBaobei();
        // The inserted baobei entry sets only its label and no id, so choosing it stores whatever
        // id a fresh BaobeiBean reports.
        JBean.DataBean.BaobeiBean in2 = new JBean.DataBean.BaobeiBean();
        in2.setBaobei("不限");
        list2.add(0, in2);
        for (int i = 0; i < list2.size(); i++) {
            list1.add(list2.get(i).getBaobei());
        }
        ArrayAdapter adapter1 = new ArrayAdapter<>(getActivity(), R.layout.item_spinner, list1);
        adapter1.setDropDownViewResource(R.layout.item_spinner2);//为spinner指定样式
        sp3.setAdapter(adapter1);
        sp3.setSelection(0, true);
        sp3.setOnItemSelectedListener(new SpinnerOnSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                JFHouUserID = jBean.getData().getBaobei().get(position).getId();
                if (isLoad) {
                    jfinals();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });


    }

    /**
     * Filtered search for mode 1; it sends the same parameters as the TAB 1 branch of finals and
     * handles the reply the same way.
     */
    private void jfinals() {
        Map<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("sign", "1");
        params.put("house_id", JFUserID);
        params.put("start_time", startTime);
        params.put("end_time", endTime);
        params.put("baobei", JFHouUserID);
        OkHttpUtils.get().url("https://www.app-backend.example/user.php?m=Member&c=admin&a=search").addParams("loginUserId", Hawk.get("userId", "")).params(params)
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                myToast.showToast("连接失败,请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                final RecordListBean bean = new Gson().fromJson(response, RecordListBean.class);
                if (bean.getStatus() == 1) {
                    if (bean.getData() != null && !bean.getData().isEmpty()) {
                        adapter.clearData(bean.getData());
                    }
                }
                // The server message is toasted even when the reply leaves the list unchanged.
                myToast.showToast(bean.getMsg());
            }
        });
    }
}
