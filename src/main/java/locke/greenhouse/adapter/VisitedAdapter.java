/*
 * Shows visit records, each row with the customer's name, mobile, title, referrer, visit time, a
 * staff field, store name, logo and a dynatown name. The tab value set through show() decides
 * which staff field is shown and whether the dynatown name can be edited. When editing is allowed,
 * a click stores the row in positions and opens a dialog. A non-empty entry is sent to the server,
 * and on status 1 the item in mData is updated and only that row is redrawn.
 */
package locke.greenhouse.adapter;

import android.content.DialogInterface;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.RegistBean;
import locke.greenhouse.bean.VisitedBean;

import okhttp3.Call;

/**
 *  到访列表
 */

public class VisitedAdapter extends BaseQuickAdapter<VisitedBean.DataBean,BaseViewHolder>{
    /**时间*/
    private SimpleDateFormat sdr;
    /**
     * Row index of the most recently opened dialog; it is -1 until an edit view is first clicked,
     * and each click overwrites it before showDialog runs.
     */
    private int positions = -1;
    /**
     * Display mode: 1 selects the zhu_id field and a read-only dynatown, while any other value,
     * including the default 0, selects jingfu and an editable dynatown.
     */
    private int tab;

    public VisitedAdapter(@LayoutRes int layoutResId, @Nullable List<VisitedBean.DataBean> data) {
        super(layoutResId, data);
        sdr =   new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    }

    /**
     * Only stores the mode; rows already bound keep the old mode until rebound, so call this
     * before setting data or refresh the list afterwards.
     */
    public void show(int tab){
        this.tab = tab;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VisitedBean.DataBean item) {

        if (!TextUtils.isEmpty(item.getCustomer_name())) {

            helper.setText(R.id.tvName, item.getCustomer_name());
        } else {
            helper.setText(R.id.tvName, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getMobile())) {

            helper.setText(R.id.tvMobile, item.getMobile());
        } else {
            helper.setText(R.id.tvMobile, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getTitle())) {

            helper.setText(R.id.tvCompany, item.getTitle());
        } else {
            helper.setText(R.id.tvCompany, "暂无数据");
        }
        if (!TextUtils.isEmpty(item.getUsername())) {

            helper.setText(R.id.tvReferee, "推荐人:" + item.getUsername());
        } else {
            helper.setText(R.id.tvReferee, "推荐人:暂无数据");
        }
        if (!TextUtils.isEmpty(item.getUpdate_time())) {
            // Seconds from update_time are scaled with 1000L to a long; a non-numeric value throws
            // NumberFormatException.
            int tss = Integer.parseInt(item.getUpdate_time());
            String times = sdr.format(new Date(tss * 1000L));
            helper.setText(R.id.tvVisiteTime, "到访时间:" + times);


        } else {
            helper.setText(R.id.tvVisiteTime, "到访时间:暂无数据");
        }

        //判断是报备or到访，显示对应经服或驻场，再判断数据是否存在
        if (tab == 1) {
            if (!TextUtils.isEmpty(item.getZhu_id())) {

                helper.setText(R.id.tvJingFu, "驻场:" + item.getZhu_id());
            } else {
                helper.setText(R.id.tvJingFu, "驻场:暂无数据");
            }

        } else {
            if (!TextUtils.isEmpty(item.getJingfu())) {

                helper.setText(R.id.tvJingFu, "经服:" + item.getJingfu());
            } else {
                helper.setText(R.id.tvJingFu, "经服:暂无数据");
            }
        }

        if (!TextUtils.isEmpty(item.getMendianmc())) {

            helper.setText(R.id.tvMenDian, "门店名称:" + item.getMendianmc());
        } else {

            helper.setText(R.id.tvMenDian, "门店名称:暂无数据");
        }
        // An empty path shows the local loadfail drawable and makes no request; otherwise the
        // image loads at 40 by 40.
        if (!TextUtils.isEmpty(item.getImg())) {
            Glide.with(mContext)
                    .load("http://www.app-server.example/" + item.getImg())
                    .override(40,40)
                    .into((ImageView) helper.getView(R.id.ivLogo));

        } else {

            helper.setImageResource(R.id.ivLogo, R.drawable.loadfail);
        }
        //判断是否可以填写置业顾问（是否为驻场）
        //如果为驻场可填写，显示对应置业顾问的TextView和Value
        //如果不是驻场，先判断后台是否有置业顾问数据
        //如果后台没有，显示填写置业顾问Button
        //如果后台有，显示对应置业顾问的TextView和Value
        if (tab == 1) {
            // In mode 1 the add button is always hidden and the name shows without a click handler.
            // An empty name is set to "" so a recycled row does not keep a previous item's name.
            helper.setGone(R.id.tvDynatown, false);
            helper.setGone(R.id.tvDynatownName, true);
            helper.setOnClickListener(R.id.tvDynatownName, null);
            if (TextUtils.isEmpty(item.getDynatown())) {

                helper.setText(R.id.tvDynatownName, "");
            } else {
                helper.setText(R.id.tvDynatownName, item.getDynatown());
            }
        } else {
            // A stored name is shown, and clicking it reopens the dialog so it can be changed;
            // with no name, the add button shows instead. Both listeners pass this item's id and
            // read the row position at click time, not at bind time.
            if (!TextUtils.isEmpty(item.getDynatown())) {
                helper.setGone(R.id.tvDynatown, false);
                helper.setGone(R.id.tvDynatownName, true);
                helper.setText(R.id.tvDynatownName, item.getDynatown());
                helper.setOnClickListener(R.id.tvDynatownName, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positions = helper.getLayoutPosition();
                        showDialog(item.getId());
                    }
                });
            } else {
                helper.setGone(R.id.tvDynatownName, false);
                helper.setGone(R.id.tvDynatown, true);
                helper.setOnClickListener(R.id.tvDynatown, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        positions = helper.getLayoutPosition();
                        showDialog(item.getId());
                    }
                });
            }
        }


    }
    //弹出Dialog填写置业顾问名字
    private void showDialog(final String id) {

        // A new EditText for each dialog carries the typed name to the positive button handler.
        final EditText et = new EditText(mContext);
        et.setTextSize(16);
        new AlertDialog.Builder(mContext).setTitle("添加置业顾问")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setView(et)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        //按下确定键后的事件
                        String input = et.getText().toString();
                        // Only an exactly empty input is refused with a toast; whitespace is sent
                        // as typed, and the dialog closes in both cases.
                        if (input.equals("")) {
                            Toast.makeText(mContext, "请输入内容", Toast.LENGTH_SHORT).show();
                        } else {
                            request(input, id);
                        }
                    }
                }).setNegativeButton("取消", null).show();
    }

    private void request(final String input, String id) {
        final int position = positions; // the row of this dialog, whatever dialog opens next

        // Sends a GET with the record id, the logged-in user id read from Hawk (an empty string if
        // none is stored) and the new name.
        OkHttpUtils
                .get()
                .url("https://www.app-server.example/user.php?m=Member&c=admin&a=add_dynatown")
                .addParams("id", id)
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("dynatown", input)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // A network failure only shows a toast and leaves the row unchanged.
                        Toast.makeText(mContext, "连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Gson gson = new Gson();
                        RegistBean bean = gson.fromJson(response, RegistBean.class);
                        // Status 1 counts as success: setting dynatown locally makes the rebind
                        // show the name view instead of the add button, and only that row is
                        // notified. The server message is shown whatever the status.
                        if (bean.getStatus() == 1) {
                            mData.get(position).setDynatown(input);
                            notifyItemChanged(position);
                        }
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

}
