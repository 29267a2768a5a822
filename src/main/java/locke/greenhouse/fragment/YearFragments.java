/*
 * Shows journal rows for the account named by a mobile argument, filtered by a month-and-week
 * picker and a house dialog. getInstance stores the mobile in the arguments, onCreateView reads it
 * first, and both network requests send it. The dialog's houses are fetched over the network while
 * the view is built, and its rows appear only once that reply arrives with status 1. The picker
 * callback and the confirm button share the month, week and confirmed house, so each journal
 * request carries the latest choice of both filters.
 */
package locke.greenhouse.fragment;

import android.app.Dialog;
import android.graphics.Color;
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
import locke.greenhouse.adapter.HousesListDialog2Adapters;
import locke.greenhouse.adapter.JournalAdapters;
import locke.greenhouse.bean.Daysbean;
import locke.greenhouse.bean.JournalBean;
import locke.greenhouse.bean.WeekBean;
import locke.greenhouse.customview.LoadingDialog;
import locke.greenhouse.customview.MyToast;

import okhttp3.Call;

public class YearFragments extends Fragment implements View.OnClickListener {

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
    private ArrayList<WeekBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<WeekBean>> options2Items = new ArrayList<>();
    private RecyclerView recyclerView;
    private JournalAdapters adapter;
    private View emptyView;
    private List<JournalBean.DataBean> beanList = new ArrayList<>();
    private int selHousesPosition = -1;
    private int shownHousesPosition = -1; // the confirmed house, which the title shows
    private String week = "", month = "";
    /**
     * Null until the house request succeeds; it is indexed only through positions from dialog
     * rows, and those rows exist only after it is set.
     */
    private List<Daysbean.DataBean> housesLists;
    /**
     * Read from the arguments in onCreateView and sent with both requests, so the fragment needs
     * to be made through getInstance.
     */
    private String mobile;
    /**
     * Stores the given string under the "mobile" key, which onCreateView reads back.
     */
    public static Fragment getInstance(String title) {
        Fragment fragment = new YearFragments();
        Bundle bundle = new Bundle();
        bundle.putString("mobile",title);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Built anew on each successful house reply; its click listener sets selHousesPosition.
     */
    private HousesListDialog2Adapters houseListadapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_child_journal, container, false);
        // Runs before initHousesDialog and GetJournalData because both send mobile.
        mobile = getArguments().getString("mobile");
        initView();
        initTimeSelData();
        initToastAndDialog();
        initHousesDialog();
        initAdapter();
        // Initial load with no time, no house and an empty week.
        GetJournalData("", "", week);
        return view;
    }

    private void initToastAndDialog() {
        myToast = new MyToast(getActivity());
        dialog = new LoadingDialog(getActivity(), 0);
    }

    private void initAdapter() {
        adapter = new JournalAdapters(R.layout.item_journal, beanList);
        recyclerView.setAdapter(adapter);
        // Inflated once and reused by every empty or failed reply.
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty, null, false);
        ImageView ivEmpty = emptyView.findViewById(R.id.ivEmpty);
        ivEmpty.setImageResource(R.drawable.nosearch);
    }

    private void initTimeSelData() {
        // A view made again fills the lists afresh.
        options1Items.clear();
        options2Items.clear();
        for (int i = 1; i < 13; i++) {
            // The month code is two digits, so March becomes "03" and October "10".
            options1Items.add(new WeekBean(i < 10 ? "0" + i : "" + i, i + "月"));
        }
        // The same five-week list object serves all twelve months, so each month offers weeks one
        // to five.
        ArrayList<WeekBean> school = new ArrayList<>();
        school.add(new WeekBean("1", "第一周"));
        school.add(new WeekBean("2", "第二周"));
        school.add(new WeekBean("3", "第三周"));
        school.add(new WeekBean("4", "第四周"));
        school.add(new WeekBean("5", "第五周"));
        for (int i = 1; i < 13; i++) {
            options2Items.add(school);
        }
        // On confirm, for example, columns 2 and 1 give month "03", week "2", the title "3月第二周",
        // and a time of the current four-digit year plus "-03".
        pvOptions = new OptionsPickerView.Builder(getActivity(), new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                tvTime.setText(options1Items.get(options1).getTitle() + options2Items.get(options1).get(option2).getTitle());
                week = options2Items.get(options1).get(option2).getCount();
                month = options1Items.get(options1).getCount();
                // Uses the confirmed house rather than the highlighted one; -1 sends an empty
                // houseId.
                String houseId = shownHousesPosition == -1 ? "" : housesLists.get(shownHousesPosition).getId();
                GetJournalData(new SimpleDateFormat("yyyy").format(new Date()) +
                        "-" + month
                        , houseId, week);
            }
        }).setDividerColor(Color.BLACK).setTextColorCenter(Color.BLACK).setContentTextSize(20).build();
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
     * Each call shows the loading dialog and both callbacks dismiss it.
     */
    private void GetJournalData(String time, String houseId, String week) {
        dialog.show();
        OkHttpUtils.get()
                .url("https://www.heating-service.example/user.php?m=Member&c=admin&a=get_baobiao")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("state", "1")
                .addParams("mobile", mobile)
                .addParams("sign", "2")
                .addParams("time", time)
                .addParams("houseId", houseId)
                .addParams("week", week)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");
                        // After a failed request, earlier rows stay on screen; the placeholder
                        // appears only when there are no rows.
                        if (beanList.isEmpty()) {
                            adapter.setEmptyView(emptyView);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        JournalBean bean = new Gson().fromJson(response, JournalBean.class);
                        // Only status 1 with at least one row counts as data for upGradeData;
                        // otherwise the rows are cleared and the placeholder is shown.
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
        clickYes.setOnClickListener(this);
        TextView clickNo = dialogHouses.findViewById(R.id.tvDiss);
        clickNo.setOnClickListener(this);
        final RecyclerView recyclerView = dialogHouses.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The house request starts here and its reply comes later; the rest of this method sizes
        // the dialog without waiting for it.
        OkHttpUtils.get()
                .url("https://www.heating-service.example/user.php?m=Member&c=home&a=get_house")
                .addParams("loginUserId",  Hawk.get("userId", ""))
                .addParams("mobile", mobile)
                .addParams("sign", "1").build() .execute(new StringCallback() {
            @Override
            public void onResponse(String responses, int id) {
                // Logs the raw body at verbose level before any check.
                Log.v("xxxxx  ", responses);
                if (getActivity() == null) return; // the screen was left
                Daysbean daysbean = new Gson().fromJson(responses, Daysbean.class);
                if (daysbean.getStatus() == 1) {
                    housesLists = new Gson().fromJson(responses, Daysbean.class).getData();
                    // Each successful reply builds a fresh adapter, so the highlight shown in the
                    // dialog starts again from none.
                    houseListadapter = new HousesListDialog2Adapters(getActivity(), housesLists);
                    houseListadapter.setListener(new HousesListDialog2Adapters.MyItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            selHousesPosition = position;
                            houseListadapter.setPosition(position);
                            houseListadapter.notifyDataSetChanged();
                        }
                    });
                    recyclerView.setAdapter(houseListadapter);
                } else {
                    // Any other status shows the server's msg and leaves the dialog without house
                    // rows.
                    Toast.makeText(getActivity(), daysbean.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            // A network failure is told; the dialog simply has no rows.
            @Override
            public void onError(Call call, Exception e, int id) {
                myToast.showToast("连接失败,请检查网络");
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
                // Also covers a confirm before the house list has arrived, since no row can be
                // highlighted until then.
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
