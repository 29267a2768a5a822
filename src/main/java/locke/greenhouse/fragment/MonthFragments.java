/*
 * Shows a list of report rows for one month and, optionally, one house, for the user given by the
 * mobile argument, loaded from a server endpoint into a RecyclerView. The fragment is built
 * through getInstance, whose bundle supplies mobile. onCreateView reads mobile before any request
 * that sends it. The house list for the selection dialog is fetched over the network while the
 * dialog is built, so the dialog shows no rows until that reply arrives. Picking a month or
 * confirming a house calls GetJournalData, combining the new choice with the kept time or
 * shownHousesPosition, and each response either hands rows to the adapter or shows the empty view.
 */
package locke.greenhouse.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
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
import locke.greenhouse.adapter.HousesListDialog2Adapters;
import locke.greenhouse.adapter.JournalAdapters;
import locke.greenhouse.bean.Daysbean;
import locke.greenhouse.bean.JournalBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class MonthFragments extends Fragment implements View.OnClickListener {
    private View view;
    private TimePickerView pvTime;
    private TextView tvTime;
    private TextView tvSelHouses;
    private Dialog dialogHouses;
    private Window dialogWindow;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    private Display display;
    /**
     * Null until the house request answers with status 1; then it holds the parsed data list.
     */
    private List<Daysbean.DataBean> housesLists;
    private RecyclerView recyclerView;
    private JournalAdapters adapter;
    /**
     * Sent with the house request and with every report request.
     */
    private String mobile;
    /**
     * Created in the house-request callback, so it is null until a status 1 reply arrives.
     */
    private HousesListDialog2Adapters houseListadapter;
    private List<JournalBean.DataBean> beanList = new ArrayList<>();
    private LoadingDialog dialog;
    private View emptyView;
    private MyToast myToast;
    /**
     * -1 means no row has been tapped yet; a tap is only possible once the house list has arrived.
     */
    private int selHousesPosition = -1;
    private int shownHousesPosition = -1; // the confirmed house, which the title shows
    /**
     * Stays empty until a month is picked, so the first load sends an empty time.
     */
    private String time = "";

    /**
     * Stores mobile in the arguments bundle. onCreateView reads it back through getArguments, so
     * the fragment must be created with this bundle.
     */
    public static Fragment getInstance(String mobile) {
        Fragment fragment = new MonthFragments();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_child_journal, container, false);

        // Read first because initHousesDialog and GetJournalData both send it.
        mobile = getArguments().getString("mobile");

        initView();
        initTimePicker();
        // myToast must exist before initHousesDialog, whose error callback uses it, and dialog
        // must exist before GetJournalData, which shows it.
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 0);
        initHousesDialog();
        initAdapter();
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        ImageView ivEmpty = emptyView.findViewById(R.id.ivEmpty);
        ivEmpty.setImageResource(R.drawable.nosearch);
        // The first request sends an empty house id and the still-empty time.
        GetJournalData("", time);
        return view;
    }

    private void initView() {
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        tvTime = view.findViewById(R.id.tvTime);
        tvTime.setOnClickListener(this);
        tvSelHouses = view.findViewById(R.id.tvSelHouses);
        tvSelHouses.setOnClickListener(this);
    }

    private void initTimePicker() {
        // Only the first two picker columns are enabled; together with getTime's yyyy-MM pattern,
        // the choice comes down to a year and month.
        pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                tvTime.setText(getTime(date));
                time = getTime(date);
                // Uses the confirmed house rather than selHousesPosition, so rows tapped in the
                // dialog but never confirmed do not change the query.
                String houseId = shownHousesPosition == -1 ? "" : housesLists.get(shownHousesPosition).getId();
                GetJournalData(houseId, getTime(date));
            }
        }).setType(new boolean[]{true, true, false, false, false, false})
                .build();
        // Opens the picker at the current month; time stays empty until onTimeSelect fires.
        pvTime.setDate(Calendar.getInstance());
    }

    private String getTime(Date date) {
        // Any day of a year's third month formats as that year followed by -03.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM");
        return format.format(date);
    }

    /**
     * 楼盘选择dialog
     */
    private void initHousesDialog() {
        dialogHouses = new Dialog(getActivity());
        dialogWindow = dialogHouses.getWindow();
        windowManager = getActivity().getWindowManager();
        display = windowManager.getDefaultDisplay();
        layoutParams = dialogWindow.getAttributes();
        dialogHouses.setContentView(R.layout.layout_dialog_recyclerview);
        TextView tvSubmit = dialogHouses.findViewById(R.id.tvSubmits);
        TextView tvTitle = dialogHouses.findViewById(R.id.tvDialogTitle);
        tvTitle.setText("选择楼盘");
        tvSubmit.setText("确定");
        tvSubmit.setOnClickListener(this);
        TextView tvDiss = dialogHouses.findViewById(R.id.tvDiss);
        tvDiss.setOnClickListener(this);

        // Captured by the callback below, which attaches the house adapter to it once the reply
        // arrives.
        final RecyclerView recyclerView = dialogHouses.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The request completes through a callback, so this method goes on to size the window
        // before any house rows exist.
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=home&a=get_house")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("mobile", mobile)
                .addParams("sign", "1")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.v("xxxxx  ", response);
                        if (getActivity() == null) return; // the screen was left
                        // Parsed here only to read the status and message; the list itself is
                        // taken from a second parse below.
                        Daysbean daysbean = new Gson().fromJson(response, Daysbean.class);

                        // Only status 1 installs the list. Any other status shows the server's msg
                        // text and leaves housesLists unchanged.
                        if (daysbean.getStatus() == 1) {
                            housesLists = new Gson().fromJson(response, Daysbean.class).getData();
                            houseListadapter = new HousesListDialog2Adapters(getActivity(), housesLists);
                            houseListadapter.setListener(new HousesListDialog2Adapters.MyItemClickListener() {
                                @Override
                                public void onItemClick(int position) {
                                    // Records the tapped row, passes it to the adapter and redraws
                                    // the list.
                                    selHousesPosition = position;
                                    houseListadapter.setPosition(position);
                                    houseListadapter.notifyDataSetChanged();
                                }
                            });

                            recyclerView.setAdapter(houseListadapter);
                        } else {
                            Toast.makeText(getActivity(), daysbean.getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });

        // On a 1080 by 1920 display the dialog is 960 pixels high and 972 wide; the int casts drop
        // any fraction.
        layoutParams.height = (int) (display.getHeight() * 0.5);
        layoutParams.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(layoutParams);
    }

    private void initAdapter() {
        adapter = new JournalAdapters(R.layout.item_journal, beanList);
        recyclerView.setAdapter(adapter);
    }

    private void GetJournalData(String houseId, String time) {
        Log.d("GetJournalDataweek", "  userId:" + SharedPreferencesUtils.getParam(getActivity(), "userId", "") + "   time:" + time + "   week: " + "  housesId:" + houseId);
        // The loading dialog shown here is dismissed in both callbacks.
        dialog.show();
        // Identifies the user by loginUserId from Hawk plus mobile, and adds a fixed state of 1
        // next to sign; no userId parameter is sent.
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_baobiao")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("houseId", houseId)
                .addParams("time", time)
                .addParams("state", "1")
                .addParams("sign", "3")
                .addParams("mobile", mobile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");
                        // On failure, rows already shown stay; the empty view is set only when
                        // there are none.
                        if (beanList.isEmpty()) {
                            adapter.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Log.v("ssss yue", response);
                        dialog.dismiss();
                        JournalBean bean = new Gson().fromJson(response, JournalBean.class);
                        // Rows are passed on only for status 1 with a non-null, non-empty data
                        // list.
                        if (bean.getStatus() == 1 && bean.getData() != null && !bean.getData().isEmpty()) {
                            adapter.upGradeData(bean.getData());
                        } else {
                            // A non-1 status, or no rows, clears the rows and shows the empty view.
                            beanList.clear();
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View view) {
        // One listener serves the month label, the house label and both dialog buttons, told apart
        // by view id.
        switch (view.getId()) {
            case R.id.tvTime:
                pvTime.show();
                break;
            case R.id.tvSubmits:
                // Confirming before any row was tapped, including before the house list has
                // arrived, keeps the dialog open and shows a prompt.
                if (selHousesPosition == -1) {
                    myToast.showToast("请选择楼盘");
                    return;
                } else {
                    tvSelHouses.setText(housesLists.get(selHousesPosition).getTitle());
                    // Storing the confirmed position here lets a later month choice reuse this
                    // house.
                    shownHousesPosition = selHousesPosition;

                    // Uses the stored time, so a house confirmed before any month choice is
                    // requested with an empty time.
                    GetJournalData(housesLists.get(selHousesPosition).getId(), time);
                }

                dialogHouses.dismiss();
                break;
            case R.id.tvSelHouses:
                // Opening the dialog does not retry the house request; if that request failed, the
                // dialog stays without rows.
                dialogHouses.show();
                break;
            case R.id.tvDiss:
                // Cancelling leaves selHousesPosition as tapped, so reopening the dialog and
                // confirming uses that row.
                dialogHouses.dismiss();
                break;
            default:
                break;
        }
    }

}
