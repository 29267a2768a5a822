/*
 * Shows journal records fetched from the server, filtered by a date and by a house picked from a
 * list held by the application object. onCreateView sets up the views, then the toast and loading
 * dialog, the date picker, the house dialog and the adapter. Only after that does it load with no
 * house and no date, because loading needs the loading dialog and the adapter. Picking a date
 * reloads with the confirmed house, and confirming a house reloads with the current date. A
 * broadcast clears both filters and reloads; each load shows the loading dialog until its callback
 * and then passes the data to the adapter or falls back to the empty view.
 */
package locke.greenhouse.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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

public class DayFragment extends Fragment implements View.OnClickListener{
    private View emptyView;
    private View   view;
    private RecyclerView recyclerView;
    /**
     * The list the adapter was built with; the error path checks it for emptiness and the
     * empty-result path clears it in place.
     */
    private List<JournalBean.DataBean> beanList=new ArrayList<>();
    private JournalAdapter     adapter;
    private TextView           tvTime,tvSelHouses;
    private TimePickerView     pvTime;
    /**
     * Row highlighted in the house dialog but not yet confirmed; -1 means none. It becomes
     * shownHousesPosition only when the dialog's confirm button is pressed.
     */
    private int                selHousesPosition=-1;
    private int                shownHousesPosition = -1; // the confirmed house, which the title shows
    /**
     * The picked date as yyyy-MM-dd. It is empty until a date is picked or after a reset
     * broadcast, and it is sent as is in the time parameter.
     */
    private String             time="";
    private Dialog             dialogHouses;
    private HousesListDialog2Adapter houseListadapter;
    /**
     * Both position fields index into this list, which comes from the application object.
     */
    private List<HousesIdBean.DataBean> housesLists;
    private MyToast myToast;
    private LoadingDialog dialog;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view=inflater.inflate(R.layout.fragment_child_journal,container,false);
        initView();
        initToastAndDialog();
        initTimePicker();
        initHousesDialog();
        initAdapter();
        // First load: empty houseId and the still-empty time.
        GetJournalData("",time);
        return view;
    }

    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.identifyinthefield.visitedlist");
        // Registered on the activity here and unregistered in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, filter);

        recyclerView= view.findViewById(R.id.recyclerView);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        tvTime= view.findViewById(R.id.tvTime);

        tvTime.setOnClickListener(this);

        tvSelHouses= view.findViewById(R.id.tvSelHouses);

        tvSelHouses.setOnClickListener(this);

    }

    private void initToastAndDialog() {

        myToast=new MyToast(getActivity());

        dialog=new LoadingDialog(getActivity(), 0);

    }

    private void initAdapter() {

        adapter=new JournalAdapter(R.layout.item_journal,beanList);

        recyclerView.setAdapter(adapter);

        // Inflated once and reused by both the network-error path and the empty-result path.
        emptyView= LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty,null,false);

        ImageView ivEmpty= emptyView.findViewById(R.id.ivEmpty);

        ivEmpty.setImageResource(R.drawable.nosearch);

    }
    /**
     * 时间选择器
     */
    private void initTimePicker() {
        //时间选择器
        pvTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                time=getTime(date);
                tvTime.setText(getTime(date));
                String houseId="";
                // Uses the confirmed house, not the highlighted one, so a row clicked in the
                // dialog but never confirmed does not change the query.
                if (shownHousesPosition!=-1){
                    houseId=housesLists.get(shownHousesPosition).getId();
                }else {
                    houseId="";
                }
                GetJournalData(houseId ,getTime(date));
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})// 只显示年月日
                .build();
        // Opens the picker on the current date.
        pvTime.setDate(Calendar.getInstance());
    }
    /**
     * 将时间转换成字符串
     * @param date
     * @return
     */
    private String getTime(Date date) {
        // Produces the same yyyy-MM-dd form that is stored in time and shown in tvTime.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    /**
     * 获取数据
     * @param houseId
     * @param time
     */
    private void GetJournalData(String houseId,String time){
        // Dismissed in both onError and onResponse, so every request shows and hides it once.
        dialog.show();
        OkHttpUtils
                .get()
                .url("https://www.greenhouse.example/user.php?m=Member&c=admin&a=get_baobiao")
                .addParams("loginUserId", Hawk.get("userId",""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(),"userId",""))
                .addParams("sign","1")
                .addParams("week","")
                .addParams("time", time)
                .addParams("houseId",houseId)
                .build()
                .execute(new StringCallback(){
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        dialog.dismiss();
                        myToast.showToast("连接失败,请检查网络");
                        // On a network failure, rows already shown stay; the empty view is
                        // attached only when nothing has been loaded.
                        if (beanList.isEmpty()){
                            adapter.setEmptyView(emptyView);
                        }
                    }
                    @Override
                    public void onResponse(String response, int id) {
                        dialog.dismiss();
                        JournalBean bean=new Gson().fromJson(response,JournalBean.class);
                        // Status 1 with null or empty data, like any other status, clears the
                        // list and shows the empty view.
                        if(bean.getStatus()==1&&bean.getData()!=null&&!bean.getData().isEmpty()){
                            adapter.upGradeData(bean.getData());
                        }else {
                            // Clears the adapter's own list in place, so notifyDataSetChanged
                            // drops the old rows and the empty view takes over.
                            beanList.clear();
                            adapter.setEmptyView(emptyView);
                            adapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvTime:
                pvTime.show();
                break;
            case R.id.tvSelHouses:
                dialogHouses.show();
                break;
            case R.id.tvSubmits:
                // Confirming with no row highlighted only shows a toast and leaves the dialog
                // open.
                if (selHousesPosition==-1){
                    myToast.showToast("请选择楼盘");
                    return;
                }
                tvSelHouses.setText(housesLists.get(selHousesPosition).getTitle());
                // Copies the highlight into the confirmed position that later date picks read.
                shownHousesPosition = selHousesPosition;
                GetJournalData(housesLists.get(selHousesPosition).getId(),time);
                dialogHouses.dismiss();
                break;
            case R.id.tvDiss:
                dialogHouses.dismiss();
                break;

        }

    }
    /**
     * 选择楼盘dialog
     */
    private void initHousesDialog() {

        dialogHouses = new Dialog(getActivity());

        Window window=dialogHouses.getWindow();

        Display d = getActivity().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = window.getAttributes();

        // Requesting the no-title feature must come before setContentView, or Android throws.
        dialogHouses.requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题

        dialogHouses.setContentView(R.layout.layout_dialog_recyclerview);

        // The dialog is sized to 45% of display height and 90% of width; a 1920 by 1080 display
        // gives 864 by 972 px.
        lp.height = (int) (d.getHeight() * 0.45);

        lp.width = (int) (d.getWidth() * 0.9);

        window.setAttributes(lp);

        TextView submit_add_cus = dialogHouses.findViewById(R.id.tvSubmits);

        TextView tvDialogTitle = dialogHouses.findViewById(R.id.tvDialogTitle);

        TextView tvDiss = dialogHouses.findViewById(R.id.tvDiss);

        RecyclerView recyclerView=dialogHouses.findViewById(R.id.recyclerView);

        tvDialogTitle.setText("选择楼盘");

        submit_add_cus.setText("确定");

        // The confirm and cancel buttons send their clicks to this fragment's onClick, which tells
        // them apart by view id.
        submit_add_cus.setOnClickListener(this);

        tvDiss.setOnClickListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The dialog shows the houses already held by the application; this fragment sends no
        // request for them.
        housesLists=((MyApplication)getActivity().getApplication()).getHouseIdBean();

        houseListadapter=new HousesListDialog2Adapter(getActivity(),housesLists);
        houseListadapter.setListener(new HousesListDialog2Adapter.MyItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A click only highlights the row; nothing loads until the confirm button is
                // pressed.
                selHousesPosition=position;
                houseListadapter.setPosition(position);
                houseListadapter.notifyDataSetChanged();

            }
        });

        recyclerView.setAdapter(houseListadapter);


    }

    private BroadcastReceiver mBroadcastReceiver =new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.identifyinthefield.visitedlist")){


                // Clears both the highlighted and the confirmed house and the date, restores the
                // placeholder texts, and reloads with no filters.
                selHousesPosition=shownHousesPosition=-1;
                time="";
                tvSelHouses.setText("请选择楼盘");
                tvTime.setText("请选择时间");

                GetJournalData("","");
            }
        }
    };
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);

    }
}
