/*
 * Shows a list of journal rows fetched from a server, filtered by a month-and-week picker and by a
 * house chosen in a dialog. onCreateView builds the views, the picker, the loading dialog and
 * toast, the house dialog and the list adapter in that order, then sends one unfiltered request.
 * Both filters feed the same GetJournalData call, which shows the loading dialog and, on reply,
 * fills the adapter or shows a placeholder. The picker callback and the confirm button share the
 * month, week and confirmed-house fields, so each request carries the latest choice of both
 * filters.
 */
package locke.greenhouse.fragment;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.adapter.HousesListDialog2Adapter;
import locke.greenhouse.adapter.JournalAdapter;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.bean.HousesIdBean;
import locke.greenhouse.bean.JournalBean;
import locke.greenhouse.bean.WeekBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

public class YearFragment extends Fragment implements View.OnClickListener {

    private View view;
    private WindowManager windowManager;
    private Dialog dialogHouses;
    private Display display;
    private Window dialogWindow;
    private WindowManager.LayoutParams layoutParams;
    private TextView tvHousesSel, tvTime;
    private MyToast myToast;
    private LoadingDialog dialog;
    private OptionsPickerView pvOptions;
    /**
     * Twelve month entries, index 0 for January; each holds the two-digit code sent to the server
     * and the title shown in the picker.
     */
    private ArrayList<WeekBean> options1Items = new ArrayList<>();
    /**
     * One week list per month, parallel to options1Items by index, which the picker's second
     * column needs.
     */
    private ArrayList<ArrayList<WeekBean>> options2Items = new ArrayList<>();
    private RecyclerView recyclerView;
    private JournalAdapter adapter;
    private View emptyView;
    /**
     * Backing list handed to the adapter; the empty-reply path clears it in place, and the error
     * path checks it to decide whether to show the placeholder.
     */
    private List<JournalBean.DataBean> beanList = new ArrayList<>();
    /**
     * Row highlighted in the house dialog; -1 means none, which the confirm button rejects.
     */
    private int selHousesPosition = -1;
    private int shownHousesPosition = -1; // the confirmed house, which the title shows
    /**
     * Last picker choice; both start empty, so the startup request and a confirm made before any
     * picker choice send no week and no time.
     */
    private String week = "", month = "";
    /**
     * Filled in initHousesDialog and indexed only through positions from the dialog rows, which
     * are built from this same list.
     */
    private List<HousesIdBean.DataBean> housesLists;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_child_journal, container, false);
        initView();
        initTimeSelData();
        initToastAndDialog();
        initHousesDialog();
        initAdapter();
        // The loading dialog, toast and adapter are made above because this call shows the dialog
        // at once and its callbacks use the toast and adapter; it loads with no time, no house and
        // an empty week.
        GetJournalData("", "", week);
        return view;
    }

    private void initToastAndDialog() {
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 0);
    }

    private void initAdapter() {
        adapter = new JournalAdapter(R.layout.item_journal, beanList);
        recyclerView.setAdapter(adapter);
        // Inflated once and kept, so every empty or failed reply reuses the same placeholder view.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        ImageView ivEmpty = emptyView.findViewById(R.id.ivEmpty);
        ivEmpty.setImageResource(R.drawable.nosearch);
    }

    private void initTimeSelData() {
        // A view made again fills the lists afresh.
        options1Items.clear();
        options2Items.clear();
        // The month code is two digits, so March becomes "03" and October "10". The title is the
        // number plus 月.
        for (int i = 1; i < 13; i++) {
            options1Items.add(new WeekBean(i < 10 ? "0" + i : "" + i, i + "月"));
        }
        // The same five-week list object is added for every month, so each month offers weeks one
        // to five, and any change to it would show under all twelve months.
        ArrayList<WeekBean> school = new ArrayList<>();
        school.add(new WeekBean("1", "第一周"));
        school.add(new WeekBean("2", "第二周"));
        school.add(new WeekBean("3", "第三周"));
        school.add(new WeekBean("4", "第四周"));
        school.add(new WeekBean("5", "第五周"));
        for (int i = 1; i < 13; i++) {
            options2Items.add(school);
        }
        // On confirm, the picker's indexes map back to the two lists; for example, columns 2 and 1
        // give month "03", week "2", the title "3月第二周", and a time of the current four-digit year
        // plus "-03".
        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvTime.setText(options1Items.get(options1).getTitle() + options2Items.get(options1).get(option2).getTitle());
                week = options2Items.get(options1).get(option2).getCount();
                month = options1Items.get(options1).getCount();
                // Uses the confirmed house, not the one merely highlighted in the dialog, so a
                // highlight left by a cancelled dialog is not sent; -1 sends an empty houseId.
                String houseId = shownHousesPosition == -1 ? "" : housesLists.get(shownHousesPosition).getId();
                GetJournalData(new SimpleDateFormat("yyyy").format(new Date()) +
                        "-" + month
                        , houseId, week);
            }
        }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
        // Ties column two to column one by month index.
        pvOptions.setPicker(options1Items, options2Items);
    }

    private void initView() {
        tvHousesSel = view.findViewById(R.id.tvSelHouses);
        tvHousesSel.setOnClickListener(this);
        tvTime = view.findViewById(R.id.tvTime);
        tvTime.setOnClickListener(this);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    /**
     * Each call shows the loading dialog and both callbacks dismiss it, so every show is paired
     * with one dismiss.
     */
    private void GetJournalData(String time, String houseId, String week) {
        dialog.show();
        OkHttpUtils.get()
                .url("https://www.heating-service.example/user.php?m=Member&c=admin&a=get_baobiao")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .addParams("sign", "2")
                .addParams("time", time)
                .addParams("week", week)
                .addParams("houseId", houseId)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");
                        // After a failed request, rows from an earlier successful load stay on
                        // screen; the placeholder appears only when there are no rows.
                        if (beanList.isEmpty()) {
                            adapter.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        JournalBean bean = new Gson().fromJson(response, JournalBean.class);
                        // Only status 1 with at least one row counts as data, which goes to the
                        // adapter's upGradeData.
                        if (bean.getStatus() == 1 && bean.getData() != null && !bean.getData().isEmpty()) {
                            adapter.upGradeData(bean.getData());
                        } else {
                            // Any other status, or a successful reply with no rows, clears the rows
                            // and shows the placeholder.
                            beanList.clear();
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    //楼盘选择弹窗
    private void initHousesDialog() {
        dialogHouses = new Dialog(getActivity());
        dialogWindow = dialogHouses.getWindow();
        windowManager = getActivity().getWindowManager();
        display = windowManager.getDefaultDisplay();
        layoutParams = dialogWindow.getAttributes();
        dialogHouses.setContentView(R.layout.layout_dialog_recyclerview);
        TextView clickYes = dialogHouses.findViewById(R.id.tvSubmits);
        TextView title = dialogHouses.findViewById(R.id.tvDialogTitle);
        title.setText("选择楼盘");
        clickYes.setText("确定");
        // Confirm and cancel share onClick with the fragment's own views, told apart by id.
        clickYes.setOnClickListener(this);
        TextView clickNo = dialogHouses.findViewById(R.id.tvDiss);
        clickNo.setOnClickListener(this);
        RecyclerView recyclerView = dialogHouses.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The house list is read from the application object when the view is built; this fragment
        // never fetches it.
        housesLists = ((MyApplication) getActivity().getApplication()).getHouseIdBean();
        final HousesListDialog2Adapter adapter = new HousesListDialog2Adapter(getActivity(), housesLists);
        adapter.setListener(new HousesListDialog2Adapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Only highlights the row; the filter changes on confirm.
                selHousesPosition = position;
                adapter.setPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        recyclerView.setAdapter(adapter);
        // Sizes the dialog to 45% of the display height and 90% of its width, e.g. 864 by 972
        // pixels on a 1920 by 1080 portrait display.
        layoutParams.height = (int) (display.getHeight() * 0.45);
        layoutParams.width = (int) (display.getWidth() * 0.9);
        dialogWindow.setAttributes(layoutParams);
    }

    @Override
    public void onClick(View v) {
        // One handler serves the title views and the dialog buttons; other ids fall through and do
        // nothing.
        switch (v.getId()) {
            case R.id.tvTime:
                pvOptions.show();
                break;
            case R.id.tvSelHouses:
                dialogHouses.show();
                break;
            case R.id.tvDiss:
                dialogHouses.dismiss();
                break;
            case R.id.tvSubmits:
                // Confirming without a highlighted row only shows a toast and leaves the dialog
                // open.
                if (selHousesPosition == -1) {
                    myToast.showToast("请选择楼盘");
                    return;
                }
                tvHousesSel.setText(housesLists.get(selHousesPosition).getTitle());
                // Recorded so that later picker choices reuse this house.
                shownHousesPosition = selHousesPosition;
                // Combines the newly confirmed house with the month and week last chosen in the
                // picker; before any month is chosen no time is sent, as at startup.
                GetJournalData(month.isEmpty() ? "" : new SimpleDateFormat("yyyy").format(new Date()) +
                        "-" + month
                        , housesLists.get(selHousesPosition).getId(), week);
                dialogHouses.dismiss();
                break;
        }
    }
}
