/*
 * Binds each customer-report record into a list row with two blocks: a broker block of multi-line
 * text with tappable phone numbers and, once the record is reported, an on-site block whose views
 * depend on the record's step. In the default mode, row buttons send GET requests. On status 1 the
 * handler edits the same list entry and calls notifyDataSetChanged, so convert redraws the row in
 * its next stage. Success sets state 1 and step 2 in confirmReport, step 3 in Click, and step 4 in
 * confirmVisit. Calling show(1) switches to a read-only mode that leaves those buttons without
 * actions and shows the record's own on-site person instead of the logged-in user.
 */
package locke.greenhouse.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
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
import locke.greenhouse.bean.ZChactBean;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * Rows are built only in convert; the three request methods never touch views directly but change
 * fields on list entries and let a full rebind redraw them.
 */
public class ZChactAdapter extends BaseQuickAdapter<ZChactBean.DataBean, BaseViewHolder> {

    /**
     * Mode flag read on every bind: 1 means read-only rows showing the record's own on-site
     * person, and any other value, including the default 0, means interactive rows showing the
     * logged-in user.
     */
    private int TAB = 0;
    /**
     * Both formats use the device's default time zone, and every timestamp fed to them is a string
     * of seconds converted to milliseconds before formatting.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    /**
     * Kept so the request callbacks can look up and edit entries by the layout position they were
     * given; the handlers change these same objects before asking for a rebind.
     */
    private List<ZChactBean.DataBean> data;

    /**
     * The list passed in is both handed to the base adapter and stored in the data field, so edits
     * made by the callbacks are the ones convert reads back.
     */
    public ZChactAdapter(@LayoutRes int layoutResId, @Nullable List<ZChactBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
    }

    /**
     * Only stores the mode; rows already on screen keep their old look and listeners until they
     * are bound again.
     */
    public void show(int num) {
        this.TAB = num;
    }

    /**
     * Fills both blocks of one row. Every view is set in each branch that uses it because rows are
     * recycled, and a value left unset would keep what another record showed.
     */
    @Override
    protected void convert(final BaseViewHolder helper, ZChactBean.DataBean item) {
        // The timestamp string holds seconds; multiplying by 1000L as a long gives milliseconds,
        // so "1500000000" becomes 1500000000000 without int overflow.
        if (!TextUtils.isEmpty(item.getDaikan_time())) {
            helper.setText(R.id.tvTimeJ, dateTimeFormat.format(new Date(Integer.parseInt(item.getDaikan_time()) * 1000l)));
        } else {
            helper.setText(R.id.tvTimeJ, "");
        }
        // The image path from the record is appended to the host address, and the image is scaled
        // to 120 by 120 pixels before it fills the avatar view.
        Glide.with(mContext).load("http://www.app-host.example/" + item.getImg()).override(120, 120).into((ImageView) helper.getView(R.id.civHeadJ));
        helper.setText(R.id.titleJ, "经纪人-" + item.getUsername());

        // Each line starts with a placeholder reading no data and is replaced only when the field
        // is non-empty, so blank server fields still produce a full line.
        String itemTitle = "【项目名称】:暂无数据";
        if (!TextUtils.isEmpty(item.getTitle())) {
            itemTitle = "【项目名称】:" + item.getTitle();
        }

        String itemBaobei = "【报备时间】:暂无数据";
        if (!TextUtils.isEmpty(item.getDaikan_time())) {
            itemBaobei = "【报备时间】:" + dateFormat.format(new Date(Integer.parseInt(item.getDaikan_time()) * 1000l));
        }

        String itemName = "【客户姓名】:暂无数据";
        if (!TextUtils.isEmpty(item.getCustomer_name())) {
            // Only "0" and "1" pick a courtesy suffix; a name with any other sex value leaves the
            // placeholder line in place.
            if (item.getSex().equals("0")) {
                itemName = "【客户姓名】:" + item.getCustomer_name() + "先生";
            } else if (item.getSex().equals("1")) {
                itemName = "【客户姓名】:" + item.getCustomer_name() + "女士";
            }
        }

        String itemDianhua = "【客户电话】:暂无数据";
        if (!TextUtils.isEmpty(item.getMobile())) {
            itemDianhua = "【客户电话】:" + item.getMobile();
        }

        String itemKeHuLaiYuan = "【客户来源】:暂无数据";
        if (!TextUtils.isEmpty(item.getMendianmc())) {
            itemKeHuLaiYuan = "【客户来源】:" + item.getMendianmc();
        }

        String itemJingjiren = "【经纪人】:暂无数据";
        if (!TextUtils.isEmpty(item.getUsername())) {
            itemJingjiren = "【经纪人】:" + item.getUsername();
        }

        String itemJingjirenDianhua = "【经纪人电话】:暂无数据";
        if (!TextUtils.isEmpty(item.getPhone())) {
            itemJingjirenDianhua = "【经纪人电话】:" + item.getPhone();
        }

        String itemDdaofang = "【预计到访时间】:暂无数据";
        if (!TextUtils.isEmpty(item.getVisit_time())) {
            itemDdaofang = "【预计到访时间】:" + dateTimeFormat.format(new Date(Integer.parseInt(item.getVisit_time()) * 1000l));
        }

        // The teacher line depends on the mode: in mode 1 it shows the on-site id under an on-site
        // label, and otherwise it shows the jingfu field under its own label.
        String itemTeacher = "【经服】:暂无数据";
        Log.v("ssss tab", TAB + "");
        if (TAB == 1) {
            itemTeacher = "【驻场】:暂无数据";
            if (!TextUtils.isEmpty(item.getZhu_id())) {
                itemTeacher = "【驻场】:" + item.getZhu_id();
            }
        } else {
            if (!TextUtils.isEmpty(item.getJingfu())) {
                itemTeacher = "【经服】:" + item.getJingfu();
            }
        }

        String itemRemark = "【备注】:暂无数据";
        if (!TextUtils.isEmpty(item.getRemark())) {
            // A remark of "1" means the broker accompanies the visit; any other non-empty remark
            // is shown as the broker not accompanying.
            if ("1".equals(item.getRemark())) {
                itemRemark = "【备注】:经纪人带看";
            } else {
                itemRemark = "【备注】:经纪人不带看";
            }
        }
        // The first line is a fixed channel-company text, so the phone labels found next are never
        // at index 0.
        String content = "【渠道公司】:示例渠道公司\n" + itemTitle + "\n" + itemBaobei + "\n" + itemName + "\n" + itemDianhua + "\n" + itemKeHuLaiYuan + "\n" + itemJingjiren + "\n" + itemJingjirenDianhua + "\n" + itemDdaofang + "\n" + itemTeacher + "\n" + itemRemark;
        // The span must start right after the label: "【客户电话】:" is 7 characters (two brackets, four
        // characters and a colon), so the number begins at phoneIndex + 7.
        int phoneIndex = content.indexOf("【客户电话】:");
        // An empty mobile leaves the length at 0, giving a zero-width span that nothing can tap,
        // while the placeholder line still contains the label searched for above.
        int length3 = 0;
        if (!TextUtils.isEmpty(item.getMobile())) {
            length3 = item.getMobile().length();
        }
        SpannableString spannableString = new SpannableString(content);
        Clickable c = new Clickable(new View.OnClickListener() {

            //实现监听器
            public void onClick(View v) {
                // ACTION_CALL dials at once instead of opening the dialer; if CALL_PHONE has not
                // been granted, the click returns without dialing and without asking for the
                // permission.
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + item.getMobile()));
                //注意真机允许拨打电话权限的开启,6.0以后需要手动的授权
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mContext.startActivity(intent);

            }
        });
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing if text is later inserted at either
        // end.
        spannableString.setSpan(c, phoneIndex + 7, phoneIndex + 7 + length3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // "【经纪人电话】:" has one more character than the customer label, 8 in all, which is why this
        // span starts at phoneIndex + 8.
        phoneIndex = content.indexOf("【经纪人电话】:");
        int length4 = 0;
        if (!TextUtils.isEmpty(item.getPhone())) {
            length4 = item.getPhone().length();
        }
        Clickable c1 = new Clickable(new View.OnClickListener() {


            //实现监听器
            public void onClick(View v) {


                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + item.getPhone()));

                //注意真机允许拨打电话权限的开启,6.0以后需要手动的授权
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mContext.startActivity(intent);

            }
        });

        spannableString.setSpan(c1, phoneIndex + 8, phoneIndex + 8 + length4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        if (!TextUtils.isEmpty(item.getPhone())) {
            length4 = item.getPhone().length();
        }

        helper.setText(R.id.tvContentJ, spannableString);
        TextView tvText = helper.getView(R.id.tvContentJ);
        // LinkMovementMethod is what routes touches on the text to the ClickableSpan objects;
        // without it the phone numbers draw in link colour but cannot be tapped.
        tvText.setMovementMethod(LinkMovementMethod.getInstance());


        // State 0 is an unreported record, so the button offers to confirm the report and the
        // on-site block is hidden.
        if (item.getState() == 0) {
            if (TAB == 1) {
                // Inert here.
                helper.setText(R.id.tvRemarkJ, "确认报备");
                helper.setOnClickListener(R.id.tvRemarkJ, null);
            } else {
                helper.setText(R.id.tvRemarkJ, "确认报备");
                helper.setOnClickListener(R.id.tvRemarkJ, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time, not bind time, so a row that moved
                        // after binding still sends the id of the entry now shown.
                        int position = helper.getLayoutPosition();
                        confirmReport(position);
                    }
                });
            }
            // Either way, in the layout's look and without a reported row's on-site block.
            helper.setTextColor(R.id.tvRemarkJ, Color.WHITE);
            helper.setBackgroundRes(R.id.tvRemarkJ, R.drawable.shape_corner_blues);
            helper.setGone(R.id.rlZ, false);
        } else {
            helper.setText(R.id.tvRemarkJ, "已报备");
            helper.setTextColor(R.id.tvRemarkJ, 0xff64c9ed);
            helper.setOnClickListener(R.id.tvRemarkJ, null);
            helper.setBackgroundColor(R.id.tvRemarkJ, 0xffffffff);
            helper.setGone(R.id.rlZ, true);
            if (!TextUtils.isEmpty(item.getZhu_rq_bao_time())) {
                // The report time comes from zhu_rq_bao_time, which confirmReport fills with the
                // current time in seconds when the server accepts the report.
                helper.setText(R.id.tvTimeZ, dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_rq_bao_time()) * 1000l)));
            } else {
                helper.setText(R.id.tvTimeZ, "");
            }

            // In mode 1 the header uses the record's portrait and on-site id; otherwise it uses
            // the portrait and user name saved in SharedPreferences for whoever is logged in.
            if (TAB == 1) {
                Glide.with(mContext).load("http://www.app-host.example/" + item.getPortrait()).override(120, 120).into((ImageView) helper.getView(R.id.civHeadZ));
                helper.setText(R.id.titleZ, "驻场-" + item.getZhu_id());
            } else {
                Glide.with(mContext).load("http://www.app-host.example/" + SharedPreferencesUtils.getParam(mContext, "portrait", "")).override(120, 120).into((ImageView) helper.getView(R.id.civHeadZ));
                helper.setText(R.id.titleZ, "驻场-" + SharedPreferencesUtils.getParam(mContext, "userName", ""));
            }


            // The on-site block uses full-width colons in its phone label, so the search below
            // looks for that exact form rather than the one used in the broker block.
            String itemName2 = "【客户姓名】：暂无数据";
            if (!TextUtils.isEmpty(item.getCustomer_name())) {
                if (item.getSex().equals("0")) {
                    itemName2 = "【客户姓名】:" + item.getCustomer_name() + "先生";
                } else if (item.getSex().equals("1")) {
                    itemName2 = "【客户姓名】:" + item.getCustomer_name() + "女士";
                }
            }

            String itemDianhua2 = "【客户电话】：暂无数据";
            if (!TextUtils.isEmpty(item.getMobile())) {
                itemDianhua2 = "【客户电话】：" + item.getMobile();
            }
            content = itemName2 + "\n" + itemDianhua2;
            // The full-width colon is still one character, so the same offset of 7 places the span
            // on the number.
            phoneIndex = content.indexOf("【客户电话】：");
            length3 = 0;
            if (!TextUtils.isEmpty(item.getMobile())) {
                length3 = item.getMobile().length();
            }
            spannableString = new SpannableString(content);
            c = new Clickable(new View.OnClickListener() {

                //实现监听器
                public void onClick(View v) {

                    Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + item.getMobile()));
                    //注意真机允许拨打电话权限的开启,6.0以后需要手动的授权
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mContext.startActivity(intent);

                }
            });
            spannableString.setSpan(c, phoneIndex + 7, phoneIndex + 7 + length3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            helper.setText(R.id.tvContentZ, spannableString);
            tvText = helper.getView(R.id.tvContentZ);
            tvText.setMovementMethod(LinkMovementMethod.getInstance());

            // tvLookType asks for daikan 1 in the default mode, while mode 1 gives it an empty
            // listener so taps are taken but do nothing.
            if (TAB == 1) {
                helper.setOnClickListener(R.id.tvLookType, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
            } else {
                helper.setOnClickListener(R.id.tvLookType, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getLayoutPosition();
                        Click(1, position);
                    }
                });
            }
            if (TAB == 1) {
                // The pick-up, visit and confirm-visit buttons stay inert here.
                helper.setOnClickListener(R.id.tvUnLookType, null);
                helper.setOnClickListener(R.id.tvVisitType, null);
                helper.setOnClickListener(R.id.tvTwo, null);
                // Step 2 shows linear1, where the pick-up choices are made, and hides linear2,
                // which holds the outcome lines.
                if (item.getStep() == 2) {
                    helper.setGone(R.id.linear1, true);
                    helper.setGone(R.id.linear2, false);
                } else if (item.getStep() == 3) {
                    helper.setGone(R.id.linear1, false);
                    helper.setGone(R.id.linear2, true);
                    helper.setGone(R.id.tvZero, false);
                    String time = "";
                    if (!TextUtils.isEmpty(item.getZhu_dai_time())) {
                        time = "  (" + dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_dai_time()) * 1000l)) + ")";
                    }
                    if ("0".equals(item.getDaikan_stu())) {
                        helper.setText(R.id.tvOne, "不可带" + time);
                        helper.setGone(R.id.tvTwo, false);
                    } else if ("1".equals(item.getDaikan_stu())) {
                        helper.setText(R.id.tvOne, "可带" + time);
                        helper.setText(R.id.tvTwo, "确认到访");
                        helper.setGone(R.id.tvTwo, true);
                    } else if ("2".equals(item.getDaikan_stu())) {
                        helper.setText(R.id.tvOne, "以有人报备,到访为准" + time);
                        helper.setText(R.id.tvTwo, "确认到访");
                        helper.setGone(R.id.tvTwo, true);
                    }
                } else if (item.getStep() == 4) {
                    String arrivalTime = "";
                    if (!TextUtils.isEmpty(item.getZhu_vis_time())) {
                        arrivalTime = "  (" + dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_vis_time()) * 1000l)) + ")";
                    }
                    helper.setGone(R.id.linear1, false);
                    helper.setGone(R.id.linear2, true);
                    helper.setGone(R.id.tvZero, true);
                    String time = "";
                    if (!TextUtils.isEmpty(item.getZhu_dai_time())) {
                        time = "  (" + dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_dai_time()) * 1000l)) + ")";
                    }
                    helper.setText(R.id.tvZero, "可带" + time);
                    helper.setGone(R.id.tvOne, true);
                    helper.setText(R.id.tvOne, "已到访" + arrivalTime);
                    helper.setGone(R.id.tvTwo, false);
                }
            } else {
                // The three buttons map to daikan values 0, 1 and 2; Click stores the same digit
                // as daikan_stu, which the step-3 branch reads to choose its text.
                helper.setOnClickListener(R.id.tvUnLookType, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getLayoutPosition();
                        Click(0, position);
                    }
                });

                helper.setOnClickListener(R.id.tvVisitType, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getLayoutPosition();
                        Click(2, position);
                    }
                });

                // tvTwo starts the final stage; it is visible only in step 3 with daikan_stu "1"
                // or "2", so confirmVisit is reached from those states.
                helper.setOnClickListener(R.id.tvTwo, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = helper.getLayoutPosition();
                        confirmVisit(position);
                    }
                });

                // The step values other than 2, 3 and 4 change no visibility, so such rows keep
                // the layout's defaults or a recycled row's last state.
                if (item.getStep() == 2) {
                    helper.setGone(R.id.linear1, true);
                    helper.setGone(R.id.linear2, false);
                } else if (item.getStep() == 3) {
                    helper.setGone(R.id.linear1, false);
                    helper.setGone(R.id.linear2, true);
                    helper.setGone(R.id.tvZero, false);
                    String time = "";
                    if (!TextUtils.isEmpty(item.getZhu_dai_time())) {
                        time = "  (" + dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_dai_time()) * 1000l)) + ")";
                    }
                    if ("0".equals(item.getDaikan_stu())) {
                        helper.setText(R.id.tvOne, "不可带" + time);
                        helper.setGone(R.id.tvTwo, false);
                    } else if ("1".equals(item.getDaikan_stu())) {
                        helper.setText(R.id.tvOne, "可带" + time);
                        helper.setText(R.id.tvTwo, "确认到访");
                        helper.setGone(R.id.tvTwo, true);
                    } else if ("2".equals(item.getDaikan_stu())) {
                        helper.setText(R.id.tvOne, "以有人报备,到访为准" + time);
                        helper.setText(R.id.tvTwo, "确认到访");
                        helper.setGone(R.id.tvTwo, true);
                    }
                } else if (item.getStep() == 4) {
                    String arrivalTime = "";
                    if (!TextUtils.isEmpty(item.getZhu_vis_time())) {
                        arrivalTime = "  (" + dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_vis_time()) * 1000l)) + ")";
                    }

                    helper.setGone(R.id.linear1, false);
                    helper.setGone(R.id.linear2, true);
                    helper.setGone(R.id.tvZero, true);
                    String time = "";
                    if (!TextUtils.isEmpty(item.getZhu_dai_time())) {
                        time = "  (" + dateTimeFormat.format(new Date(Integer.parseInt(item.getZhu_dai_time()) * 1000l)) + ")";
                    }
                    helper.setText(R.id.tvZero, "可带" + time);
                    helper.setGone(R.id.tvOne, true);
                    helper.setText(R.id.tvOne, "已到访" + arrivalTime);
                    helper.setGone(R.id.tvTwo, false);
                }
            }

        }


        // num is shown as the count of times this customer was viewed today under this project, or
        // a no-data text when empty.
        if (!TextUtils.isEmpty(item.getNum())) {
            helper.setText(R.id.tvCountJ, "该客户在该项目今天第" + item.getNum() + "次查看");
        } else {
            helper.setText(R.id.tvCountJ, "暂无数据");
        }
    }

    /**
     * daikan is the pick-up choice sent to the server: 0 from tvUnLookType, 1 from tvLookType, 2 from
     * tvVisitType.
     */
    private void Click(int daikan, int position) {
        // Sends the logged-in user id from Hawk, the entry's id and the choice; on status 1 the
        // entry moves to step 3 with daikan_stu set to the same digit, and the server message is
        // shown whether or not it succeeded.
        OkHttpUtils.get()
                .url("https://www.app-host.example/user.php?m=Member&c=admin&a=confirm_daikan")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("id", data.get(position).getId())
                .addParams("daikan", daikan + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(mContext, "连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                        if (bean.getStatus() == 1) {
                            data.get(position).setStep(3);
                            if (daikan == 0) {
                                data.get(position).setDaikan_stu("0");
                            } else if (daikan == 1) {
                                data.get(position).setDaikan_stu("1");
                            } else if (daikan == 2) {
                                data.get(position).setDaikan_stu("2");
                            }

                            // Seconds rather than milliseconds are stored, matching the server
                            // timestamps that convert multiplies by 1000 before formatting.
                            long currentT = System.currentTimeMillis() / 1000;
                            data.get(position).setZhu_dai_time(currentT+"");
                            // A full rebind runs convert again, which now takes the step-3 branch
                            // for this row.
                            notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Always sends visit=1; on status 1 the entry moves to step 4 with the current time as its
     * arrival time, and a broadcast tells any registered receiver that a visit was confirmed.
     */
    private void confirmVisit(final int position) {
        OkHttpUtils.get()
                .url("https://www.app-host.example/user.php?m=Member&c=admin&a=confirm_visit")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("id", data.get(position).getId())
                .addParams("visit", 1 + "")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(mContext, "连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                        if (bean.getStatus() == 1) {
                            data.get(position).setStep(4);
                            long currentT = System.currentTimeMillis() / 1000;
                            data.get(position).setZhu_vis_time(currentT+"");
                            notifyDataSetChanged();
                            Intent r = new Intent();
                            r.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            // Receivers are matched by this action string alone, so any receiver
                            // registered elsewhere must use the identical text.
                            r.setAction("com.identifyinthefield.visitedlist");

                            mContext.sendBroadcast(r);
                        }
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Confirms the report for the entry at the given position; on status 1 it sets state 1, step 2
     * and the report time, so the rebind shows the on-site block with the pick-up choices.
     */
    private void confirmReport(final int position) {
        OkHttpUtils.get()
                .url("https://www.app-host.example/user.php?m=Member&c=admin&a=confirm_baobei")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("id", data.get(position).getId())
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                        Toast.makeText(mContext, "连接失败,请检查网络", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        RegistBean bean = new Gson().fromJson(response, RegistBean.class);
                        if (bean.getStatus() == 1) {
                            data.get(position).setState(1);
                            data.get(position).setStep(2);
                            long currentT = System.currentTimeMillis() / 1000;
                            data.get(position).setZhu_rq_bao_time(currentT+"");
                            notifyDataSetChanged();
                        }
                        Toast.makeText(mContext, bean.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    //我们自定义的点击事件
    class Clickable extends ClickableSpan {
        /**
         * The listener receives every tap on the span, so each phone number gets its own instance
         * whose listener holds the number to dial.
         */
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View v) {
            // The span forwards the view it was given, though the listeners here ignore it and
            // dial from the record they captured.
            mListener.onClick(v);
        }

        //我们自定义的文本颜色
        @Override
        public void updateDrawState(TextPaint ds) {
            // Setting only the colour, without calling the base method, draws the number in the
            // app's blue without the default underline.
            ds.setColor(mContext.getResources().getColor(R.color.colorBlues));
        }

    }
}
