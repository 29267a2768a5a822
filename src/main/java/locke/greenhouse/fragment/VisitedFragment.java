/*
 * Shows a list of visit records fetched from the server's get_visit action and lets the user
 * narrow it by keyword, by date range or by picking a project. onCreateView reads the mobile and
 * TAB arguments, builds the views, adapter and popups, then loads the list. A TAB value of 1 makes
 * each request send the mobile argument with sign=1; any other value sends the userId stored in
 * SharedPreferences (as zhu_id for the project list). The `data` list is shared with
 * VisitedAdapter and is only changed in place. Keyword and date searches open ListAct with their
 * hits, while a project pick or a matching broadcast replaces the rows shown here.
 */
package locke.greenhouse.fragment;

import android.app.DatePickerDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import locke.greenhouse.R;
import locke.greenhouse.activity.ListAct;
import locke.greenhouse.adapter.VisitedAdapter;
import locke.greenhouse.bean.Visitebean;
import locke.greenhouse.bean.VisitedBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyPopWindow;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnClickListener itself, so one onClick switch serves the toolbar icons, both search
 * popups, the date fields and the empty view's retry text.
 */
public class VisitedFragment extends Fragment implements View.OnClickListener {

    private RecyclerView recyclerView;
    /**
     * Backing list handed to VisitedAdapter in initAdapter; each refresh clears or appends to this
     * same instance and then calls notifyDataSetChanged, so reassigning the field would detach it
     * from the adapter.
     */
    private List<VisitedBean.DataBean> data = new ArrayList<>();
    /**
     * Projects from the latest search_list reply; reassigned to the reply's list each time a
     * project popup loads.
     */
    private List<Visitebean.DataBean.ProjectBean> list = new ArrayList<>();
    private VisitedAdapter adapter;
    private View emptyView;
    private MyToast myToast;
    private LoadingDialog dialog;
    /**
     * Keyword search popup built around layout_etsearch.
     */
    private MyPopWindow myPopWindow1;
    /**
     * Date-range popup built around layout_timeselecter.
     */
    private MyPopWindow myPopWindow;
    private EditText etSearch;
    private TextView tvDiss2;
    private TextView tvSearch2;
    private ImageView ivTime,ivFind;
    private RelativeLayout title;
    private TextView tvStart;
    private TextView tvEnd;
    private TextView tvDiss;
    private TextView tvSearch;
    private Calendar showDate;
    private DatePickerDialog timeDialog;
    /**
     * Which date field the shared DatePickerDialog fills: 1 for start, 2 for end. onDateSet treats
     * any value other than 1 as the end date, and the dialog is only opened after a date field's
     * click has set this value.
     */
    private int timeSelTag = -1;
    /**
     * Set only in onDateSet and never cleared, so once a start date has been picked the tvSearch
     * check passes for the rest of the fragment's life; endDateIsSel works the same way.
     */
    private boolean startDateIsSel = false;
    private boolean endDateIsSel = false;
    private String endTime;
    private String startTime;
    private String keyword;
    /**
     * Starts false and changes only in onHiddenChanged, so the conditional dialog show and dismiss
     * in the list requests does nothing until the fragment has been hidden and shown again.
     */
    private boolean fragmentisShow = false;
    /**
     * Read from the TAB argument; 1 switches every request to the mobile plus sign=1 form.
     */
    private int TABS = 0;
    private String mobile;
    private ImageView im_show;
    /**
     * Replaced by a new PopupWindow on each im_show tap; the project row click handlers dismiss
     * whichever window this field holds at click time.
     */
    PopupWindow popupWindow;
    private LoadingDialog loadingDialog;
    private CommonAdapter<Visitebean.DataBean.ProjectBean> commonAdapter;

    /**
     * Stores the two values under the keys onCreateView reads. A fragment created any other way
     * has null arguments, and onCreateView then fails on bundle.getString.
     */
    public static Fragment getInstance(String mobile, int tab) {
        Fragment fragment = new VisitedFragment();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putInt("TAB", tab);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Assigned to the field rather than a local, because initView looks up its children
        // through this field.
        view = inflater.inflate(R.layout.fragment_visited, container, false);
        Bundle bundle = getArguments();
        mobile = bundle.getString("mobile");
        TABS = bundle.getInt("TAB");
        Log.v("ssss", mobile + "   " + TABS);
        // The init calls run in this order because initAdapter needs the recyclerView from
        // initView, and GetVisitData uses the toast, dialog, adapter and empty view created before
        // it.
        initView();
        initEmptyView();
        initToastAndDialog();
        initAdapter();
        initPopWindow();
        GetVisitData(1);
        // showDate must be set before initDialog, which reads the current year, month and day from
        // it as the picker's starting date.
        showDate = Calendar.getInstance();
        initDialog();
        // Only the project popups use this second dialog, so creating it after GetVisitData has
        // started is enough.
        loadingDialog = new LoadingDialog(getActivity(),1);
        return view;
    }

    //初始化界面
    private void initView() {
        // The receiver is registered on the activity rather than on the fragment, and onDestroy
        // unregisters it from that same activity.
        IntentFilter intent = new IntentFilter();
        intent.addAction("com.identifyinthefield.visitedlist");
        getActivity().registerReceiver(mBroadcastReceiver,intent);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        ivFind = view.findViewById(R.id.ivFind);
        im_show = view.findViewById(R.id.im_show);
        ivTime = view.findViewById(R.id.ivTime);
        title = view.findViewById(R.id.title);
        // All three icons share this fragment as their listener; onClick tells them apart by view
        // id.
        ivTime.setOnClickListener(this);
        ivFind.setOnClickListener(this);
        im_show.setOnClickListener(this);
    }

    //初始化emptyView
    private void initEmptyView() {
        // Inflated once and given to the adapter as its empty view whenever a request fails or
        // returns a status other than 1. Its text view also acts as a retry button that reloads
        // with tag 1.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        TextView view = emptyView.findViewById(R.id.tvNetError);
        view.setText("暂无数据,点击刷新");
        view.setOnClickListener(this);
    }

    //初始化dialog
    private void initToastAndDialog() {
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 0);
    }

    //初始化adapter
    private void initAdapter() {
        // The adapter receives the `data` list itself, which is why later code only mutates that
        // list.
        adapter = new VisitedAdapter(R.layout.item_visited, data);
        recyclerView.setAdapter(adapter);
        // Passes the TAB value on to the adapter.
        adapter.show(TABS);
    }

    //初始化弹出窗口
    private void initPopWindow() {
        // Both popups are built once here and reused. Their views stay referenced by these fields,
        // so Search can read the keyword and date texts after the popups are dismissed.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_etsearch, null);
        etSearch = view.findViewById(R.id.etSearch);
        // onClick dispatches on the id: the tvDiss2 and tvSearch2 cases belong to this keyword
        // popup (myPopWindow1), the tvDiss and tvSearch cases to the date popup (myPopWindow).
        tvDiss2 = view.findViewById(R.id.tvDiss2);
        tvSearch2 = view.findViewById(R.id.tvSearch2);
        tvDiss2.setOnClickListener(this);
        tvSearch2.setOnClickListener(this);
        myPopWindow1 = new MyPopWindow(getActivity(), view);
        // Date-range popup: the two date texts open the picker, and tvSearch runs the date search.
        View view1 = LayoutInflater.from(getActivity()).inflate(R.layout.layout_timeselecter, null);
        tvStart = view1.findViewById(R.id.tvStartTime);
        tvEnd = view1.findViewById(R.id.tvEndTime);
        tvDiss = view1.findViewById(R.id.tvDiss);
        tvSearch = view1.findViewById(R.id.tvSearch);
        tvStart.setOnClickListener(this);
        tvEnd.setOnClickListener(this);
        tvDiss.setOnClickListener(this);
        tvSearch.setOnClickListener(this);
        myPopWindow = new MyPopWindow(getActivity(), view1);
    }

    //网络请求
    private void GetVisitData(int tag) {
        // Loads the visit list. Tag 1 appends the reply to `data`, tag 2 clears the list first,
        // and any other tag leaves it untouched. It is called with 1 on first load and from the
        // empty view, and with 2 from the broadcast receiver.
        if (fragmentisShow) {
            dialog.show();
        }
        // TAB 1 identifies the list by the mobile argument plus sign=1; otherwise it uses the
        // userId string stored in SharedPreferences, defaulting to an empty string.
        Map<String, String> map = new HashMap<>();
        if (TABS==1) {
            map.put("mobile", mobile);
            map.put("sign","1");
        }else{
            map.put("userId",(String) SharedPreferencesUtils.getParam(getActivity(),"userId",""));
            Log.v("ssss  map",map.toString());
        }
        // loginUserId is read from Hawk and sent with each request in this class, separately from
        // the SharedPreferences userId.
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_visit")
                .addParams("loginUserId",Hawk.get("userId",""))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        if (fragmentisShow) {dialog.dismiss();}
                        myToast.showToast("连接失败,请检查网络");
                        // On failure `data` is not touched; the adapter only receives the empty
                        // view.
                        adapter.setEmptyView(emptyView);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (fragmentisShow) {dialog.dismiss();}
                        VisitedBean bean = new Gson().fromJson(response, VisitedBean.class);
                        if (bean.getStatus() == 1) {
                            // A status-1 reply with no rows only shows a toast, so with tag 2 the
                            // previous rows stay on screen.
                            if (bean.getData() == null||bean.getData().isEmpty()) {
                                myToast.showToast("没有更多数据了");
                            } else {
                                // With three rows shown and a reply of two, tag 1 yields five rows
                                // and tag 2 yields two.
                                if (tag == 1) {
                                    data.addAll(bean.getData());
                                    adapter.notifyDataSetChanged();
                                } else if (tag == 2) {
                                    if (!data.isEmpty()) data.clear();
                                    data.addAll(bean.getData());
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }else{
                            // A status other than 1 keeps the current rows and only sets the empty
                            // view before refreshing.
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }


    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view, which may belong to the main layout, to either
        // popup, or to the empty view.
        switch (v.getId()) {
            case R.id.ivFind:
                myPopWindow1.show(title);
                break;
            case R.id.ivTime:
                myPopWindow.show(title);
                break;
            case R.id.tvDiss2:
                myPopWindow1.dismiss();
                break;
            case R.id.tvDiss:
                myPopWindow.dismiss();
                break;
            case R.id.tvSearch2:
                // Blank or whitespace-only input is rejected before any request is sent; Search
                // then reads the same trimmed text again.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim()))
                {
                    myToast.showToast("请输入搜索内容");
                    return;
                }
                Search(1);
                break;
            case R.id.tvSearch:
                // Both dates must have been picked at some point before the date search runs.
                if (!startDateIsSel){
                    myToast.showToast("请选择开始时间");
                    return;
                }
                if (!endDateIsSel){
                    myToast.showToast("请选择结束时间");
                    return;
                }
                Search(2);
                break;
            case R.id.tvStartTime:
                // The tag tells the shared picker's onDateSet which field to fill, so it is set
                // before show().
                timeSelTag = 1;
                timeDialog.show();
                break;
            case R.id.tvEndTime:
                timeSelTag = 2;
                timeDialog.show();
                break;
            case R.id.tvNetError:
                // Retry from the empty view uses tag 1, so new rows are appended to whatever
                // `data` already holds.
                GetVisitData(1);
                break;
            case R.id.im_show:
                View inflate = View.inflate(getActivity(), R.layout.item_popw, null);
                LinearLayout view1 = (LinearLayout) inflate;
                // Full width and wrap content. A fresh window and layout are created on each tap,
                // so the project list is fetched again every time.
                popupWindow = new PopupWindow(view1, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                popupWindow.setFocusable(true);
                // Being focusable and having a background drawable lets a touch outside the window
                // or the back key dismiss it.
                popupWindow.setBackgroundDrawable(new BitmapDrawable());
                popupWindow.showAsDropDown(im_show);
                // Which project list to fetch follows the same TAB rule as the visit requests.
                if (TABS==1){
                    showpopws(view1);
                }else {
                    showpopw(view1);
                }
                break;
        }
    }
    /**
     * Fills the popup with projects for the mobile argument (sign=1) and turns each title into a
     * filter: tapping it dismisses the popup and reloads the main list for that project's
     * house_id, replacing its rows.
     */
    private void showpopws(LinearLayout view){
        RecyclerView recyclerViewpopw = view.findViewById(R.id.re_popw);
        recyclerViewpopw.setLayoutManager(new LinearLayoutManager(getActivity()));
        // loadingDialog is dismissed in both callbacks, including the path that takes the early
        // return below.
        loadingDialog.show();
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=search_list")
                .addParams("loginUserId",Hawk.get("userId",""))
                .addParams("mobile",mobile)
                .addParams("sign","1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            // Parsing with JSONObject first means a reply that is not a JSON
                            // object throws JSONException before Gson runs; the exception is only
                            // logged and the popup list stays empty.
                            JSONObject jsonObject = new JSONObject(response);
                            Visitebean visitebean = new Gson().fromJson(response, Visitebean.class);
                            if (visitebean.getData() == null) return; // a failure carries no projects
                            // The reply's project list becomes both the `list` field and the new
                            // adapter's data.
                            list = visitebean.getData().getProject();
                            commonAdapter = new CommonAdapter<Visitebean.DataBean.ProjectBean>(getContext(), R.layout.item_visited2, list) {

                                // Binds each row's title and a click handler that captures that
                                // row's project, so the later request uses the id of the tapped
                                // row.
                                @Override
                                protected void convert(ViewHolder holder, final Visitebean.DataBean.ProjectBean o, int position) {
                                    holder.setText(R.id.tv_show, o.getTitle());
                                    holder.getView(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.v("ssss","66666");
                                            // Dismisses the window currently held in popupWindow,
                                            // which is the one this list is shown in unless
                                            // im_show was tapped again in the meantime.
                                            popupWindow.dismiss();
                                            adapter.notifyDataSetChanged();
                                            if (fragmentisShow) {
                                                dialog.show();
                                            }
                                            // The same get_visit request that GetVisitData sends
                                            // for TAB 1, plus house_id to restrict it to the
                                            // chosen project.
                                            Map<String,String> map1 = new HashMap<String, String>();
                                            map1.put("mobile",mobile);
                                            map1.put("sign","1");
                                            map1.put("house_id",o.getId());
                                            OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_visit")
                                                    .addParams("loginUserId",Hawk.get("userId",""))
                                                    .params(map1)
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            if (fragmentisShow) {dialog.dismiss();}
                                                            myToast.showToast("连接失败,请检查网络");
                                                            adapter.setEmptyView(emptyView);
                                                        }
                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            Log.v("ssss",response);
                                                            if (fragmentisShow) {dialog.dismiss();}
                                                            VisitedBean bean = new Gson().fromJson(response, VisitedBean.class);
                                                            if (bean.getStatus() == 1) {
                                                                // Unlike GetVisitData, a status-1 reply always
                                                                // replaces the rows: an empty reply leaves the list
                                                                // empty and shows a toast.
                                                                if (!data.isEmpty()) data.clear();
                                                                if (bean.getData() == null||bean.getData().isEmpty()) {
                                                                    adapter.notifyDataSetChanged();
                                                                    myToast.showToast("没有更多数据了");
                                                                } else {
                                                                    data.addAll(bean.getData());
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            }else{
                                                                // Any other status also empties the list before the
                                                                // empty view is set.
                                                                data.clear();
                                                                adapter.setEmptyView(emptyView);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }
                            };
                            recyclerViewpopw.setAdapter(commonAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Counterpart of showpopws for other TAB values. The project list is requested with the stored
     * userId as zhu_id, and a tapped project reloads the main list with userId and house_id.
     */
    private void showpopw(LinearLayout view){
        RecyclerView recyclerViewpopw = view.findViewById(R.id.re_popw);
        recyclerViewpopw.setLayoutManager(new LinearLayoutManager(getActivity()));
        loadingDialog.show();
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=search_list")
                .addParams("loginUserId",Hawk.get("userId",""))
                .addParams("zhu_id",(String) SharedPreferencesUtils.getParam(getContext(),"userId",""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        loadingDialog.dismiss();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        loadingDialog.dismiss();
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            Visitebean visitebean = new Gson().fromJson(response, Visitebean.class);
                            if (visitebean.getData() == null) return; // a failure carries no projects
                            list = visitebean.getData().getProject();
                            commonAdapter = new CommonAdapter<Visitebean.DataBean.ProjectBean>(getContext(), R.layout.item_visited2, list) {

                                @Override
                                protected void convert(ViewHolder holder, final Visitebean.DataBean.ProjectBean o, int position) {
                                    holder.setText(R.id.tv_show, o.getTitle());
                                    holder.getView(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Log.v("ssss","66666");
                                            adapter.notifyDataSetChanged();
                                            popupWindow.dismiss();
                                            if (fragmentisShow) {
                                                dialog.show();
                                            }
                                            // The userId parameter is built with ""+
                                            // concatenation, which turns whatever getParam returns
                                            // into a String, while the other requests cast the
                                            // value to String.
                                            OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_visit")
                                                    .addParams("loginUserId",Hawk.get("userId",""))
                                                    .addParams("userId",""+SharedPreferencesUtils.getParam(getActivity(),"userId",""))
                                                    .addParams("house_id",o.getId())
                                                    .build()
                                                    .execute(new StringCallback() {
                                                        @Override
                                                        public void onError(Call call, Exception e, int id) {
                                                            if (fragmentisShow) {dialog.dismiss();}
                                                            myToast.showToast("连接失败,请检查网络");
                                                            adapter.setEmptyView(emptyView);
                                                        }
                                                        @Override
                                                        public void onResponse(String response, int id) {
                                                            Log.v("ssss",response);
                                                            if (fragmentisShow) {dialog.dismiss();}
                                                            VisitedBean bean = new Gson().fromJson(response, VisitedBean.class);
                                                            // Same reply handling as the TAB 1 branch: status 1
                                                            // always replaces the rows, and any other status
                                                            // clears them and sets the empty view.
                                                            if (bean.getStatus() == 1) {
                                                                if (!data.isEmpty()) data.clear();
                                                                if (bean.getData() == null||bean.getData().isEmpty()) {
                                                                    adapter.notifyDataSetChanged();
                                                                    myToast.showToast("没有更多数据了");
                                                                } else {
                                                                    data.addAll(bean.getData());
                                                                    adapter.notifyDataSetChanged();
                                                                }
                                                            }else{
                                                                data.clear();
                                                                adapter.setEmptyView(emptyView);
                                                                adapter.notifyDataSetChanged();
                                                            }
                                                        }
                                                    });
                                        }
                                    });
                                }
                            };
                            recyclerViewpopw.setAdapter(commonAdapter);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }


    //按关键字或时间段搜索
    private void Search(final int type) {
        // Runs a one-off search and opens the hits in ListAct instead of changing this fragment's
        // list. Type 1 searches by keyword and type 2 by the picked date range.
        Map<String, String> map = new HashMap<>();
        keyword = etSearch.getText().toString().trim();
        // Both date texts hold the picker's year-month-day strings without zero padding; for
        // example, year Y with month index 2 and day 5 is written as Y-3-5.
        startTime = tvStart.getText().toString().trim();
        endTime = tvEnd.getText().toString().trim();
        // For TAB 1 the unused criteria are left out. For other TABs they are sent as empty
        // strings, so a keyword search sends empty startTime and endTime and a date search sends
        // empty keywords.
        if (TABS == 1) {
            if (type == 1) {
                map.put("keywords", keyword);
                map.put("mobile", mobile);
                map.put("sign","1");
            } else {
                map.put("mobile", mobile);
                map.put("sign","1");
                map.put("startTime", startTime);
                map.put("endTime", endTime);
            }
        }else{
            if (type == 1) {
                map.put("keywords", keyword);
                map.put("startTime", "");
                map.put("endTime", "");
                map.put("userId",(String) SharedPreferencesUtils.getParam(getActivity(),"userId",""));
            } else {
                map.put("userId",(String) SharedPreferencesUtils.getParam(getActivity(),"userId",""));
                map.put("keywords", "");
                map.put("startTime", startTime);
                map.put("endTime", endTime);
            }
        }
        Log.v("ssss",map.toString());
        // Unlike the list requests, this dialog is shown whatever the value of fragmentisShow.
        dialog.show();
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_visit")
                .addParams("loginUserId",Hawk.get("userId",""))
                .params(map)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        VisitedBean bean = new Gson().fromJson(response, VisitedBean.class);
                        if (bean.getStatus() == 1) {
                            if (bean.getData() == null||bean.getData().isEmpty()) {
                                myToast.showToast("暂未搜索到相关数据");
                            } else {
                               Intent intent = new Intent(getActivity(), ListAct.class);
                                // TAG 1 and the TAB value go with the results. The Serializable
                                // cast works because Gson builds List fields as ArrayList.
                                intent.putExtra("TAB",TABS).putExtra("TAG",1).putExtra("DATA",(Serializable) bean.getData());
                               startActivity(intent);
                            }
                        }else{
                            // A status other than 1 gets the same toast as an empty result.
                            myToast.showToast("暂未搜索到相关数据");
                        }
                    }
                });
    }

    /**
     * A broadcast with the visitedlist action reloads the list with tag 2, replacing the rows with
     * the server's current list.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        /**
         * 接收到广播后自动调用该方法
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            //写入接收广播后的操作
            if(action.equals("com.identifyinthefield.visitedlist")){
                GetVisitData(2);
            }
            if(action.equals("com.identifyintjinfu.statemessage")){
            }
        }
    };

    private void initDialog() {
        // One dialog instance serves both date fields; timeSelTag, set by the tapped field,
        // decides which one receives the date.
        timeDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // showDate keeps the picker's zero-based month; only the displayed text is shifted
                // by one.
                showDate.set(Calendar.YEAR, year);
                showDate.set(Calendar.MONTH, month);
                showDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                // DatePicker months run from 0 to 11, so 1 is added for display: month index 0 is
                // shown as 1 and index 11 as 12.
                month = month + 1;
                if (timeSelTag == 1) {
                    startDateIsSel = true;
                    tvStart.setText(year + "-" + month + "-" + dayOfMonth);
                }else {
                    endDateIsSel = true;
                    tvEnd.setText(year + "-" + month + "-" + dayOfMonth);
                }
            }
        }, showDate.get(Calendar.YEAR), showDate.get(Calendar.MONTH), showDate.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Root view from onCreateView, used by initView for its lookups.
     */
    private View view;
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // onHiddenChanged fires on hide and show transactions, not on first display, so
        // fragmentisShow stays false until the first show after a hide.
        if (hidden) {
            fragmentisShow = false;
        }else{
            fragmentisShow = true;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from getActivity(), the activity the receiver was registered on in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
