/*
 * Shows a list of report rows for one month and, optionally, one house, loaded from a server
 * endpoint into a RecyclerView. onCreateView builds the views, the month picker, the
 * house-selection dialog and the adapter, then requests rows with an empty house id and an empty
 * time. Picking a month and confirming a house both call GetJournalData. Each call combines the
 * new choice with the value kept from the other control: the time field or shownHousesPosition.
 * Each response either hands its rows to the adapter or clears the rows and shows the empty view.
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
import locke.greenhouse.adapter.HousesListDialog2Adapter;
import locke.greenhouse.adapter.JournalAdapter;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.HousesIdBean;
import locke.greenhouse.bean.JournalBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class MonthFragment extends Fragment implements View.OnClickListener {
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
     * Read from the application object when the dialog is built; positions reported by the dialog
     * index into this list.
     */
    private List<HousesIdBean.DataBean> housesLists;
    private RecyclerView recyclerView;
    private JournalAdapter adapter;

    /**
     * Handed to JournalAdapter at construction; the empty branch of a response clears this same
     * list before notifying.
     */
    private List<JournalBean.DataBean> beanList = new ArrayList<>();
    private LoadingDialog dialog;
    private View emptyView;
    private MyToast myToast;
    /**
     * -1 means no row has been tapped yet; set on every tap, even if the dialog is then cancelled.
     */
    private int selHousesPosition = -1;
    private int shownHousesPosition = -1; // the confirmed house, which the title shows
    /**
     * Stays empty until a month is picked, so the first load and any house confirmed before a
     * month choice send an empty time.
     */
    private String time = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_child_journal, container, false);
        // initView must run before initAdapter, which sets the adapter on the recyclerView that
        // initView finds.
        initView();
        initTimePicker();
        // The toast and loading dialog are created before GetJournalData, whose show call and
        // callbacks use them.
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
        // Opens the picker at the current month; this does not set time, which stays empty until
        // onTimeSelect fires.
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
        RecyclerView recyclerView = dialogHouses.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The house list is available as soon as the dialog is built, so its rows exist before the
        // dialog is first shown.
        housesLists = ((MyApplication) getActivity().getApplication()).getHouseIdBean();
        HousesListDialog2Adapter adapter = new HousesListDialog2Adapter(getActivity(), housesLists);
        adapter.setListener(new HousesListDialog2Adapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Records the tapped row, passes it to the adapter and redraws the list.
                selHousesPosition = position;
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // The window is sized against the display. On a 1080 by 1920 display the dialog is 960
        // pixels high and 972 wide; the int casts drop any fraction.
        layoutParams.height = (int) (display.getHeight() * 0.5);
        layoutParams.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(layoutParams);
    }

    private void initAdapter() {
        adapter = new JournalAdapter(R.layout.item_journal, beanList);
        recyclerView.setAdapter(adapter);
    }

    private void GetJournalData(String houseId, String time) {
        Log.d("GetJournalDataweek", "  userId:" + SharedPreferencesUtils.getParam(getActivity(), "userId", "") + "   time:" + time + "   week: " + "  housesId:" + houseId);
        // The loading dialog shown here is dismissed in both callbacks.
        dialog.show();
        // Sends two user ids, loginUserId from Hawk and userId from SharedPreferencesUtils, each
        // defaulting to empty.
        OkHttpUtils.get().url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_baobiao")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .addParams("sign", "3")
                .addParams("week", "")
                .addParams("time", time)
                .addParams("houseId", houseId)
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
                // Confirming before any row was tapped keeps the dialog open and shows a prompt.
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
