/*
 * Renders one report record per row as a chat-style pair: the agent's side first, then an on-site
 * reply section that appears only when the record's state is non-zero. For each side, convert
 * builds one multi-line text from the bean's fields, with a placeholder for each empty field. It
 * then wraps the phone numbers in Clickable spans that start an ACTION_CALL intent. Header values
 * on the agent side (portrait path, user name, store name) come from SharedPreferencesUtils rather
 * than the bean. upGradeData swaps the whole row list and redraws it.
 */
package locke.greenhouse.adapter;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import locke.greenhouse.R;
import locke.greenhouse.bean.JChactBean;
import locke.greenhouse.utils.SharedPreferencesUtils;

public class JChactAdapter extends BaseQuickAdapter<JChactBean.DataBean, BaseViewHolder> {

    /**
     * Same list object handed to the superclass, so editing it in upGradeData changes the rows the
     * adapter shows.
     */
    private List<JChactBean.DataBean> data;
    /**
     * sdr formats times to the minute and is shared by every row bound on this adapter.
     */
    private SimpleDateFormat sdr,sdr2;
    private OnItemClickListener itemClickListener;

    public JChactAdapter(@LayoutRes int layoutResId, @Nullable List<JChactBean.DataBean> data) {
        super(layoutResId, data);
        this.data = data;
        sdr = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        sdr2 = new SimpleDateFormat("yyyy年MM月dd日");

    }


    /**
     * Each bind sets every view it touches in both branches, so a recycled row never keeps text or
     * visibility from a previous record.
     */
    @Override
    protected void convert(BaseViewHolder helper, final JChactBean.DataBean item) {

        if (!TextUtils.isEmpty(item.getDaikan_time())) {
            // daikan_time holds whole seconds that must parse as an int; multiplying by 1000L
            // promotes to long before the product is formed, so 60 becomes 60000 ms.
            int daiTime = Integer.parseInt(item.getDaikan_time());
            helper.setText(R.id.tvTimeJ, sdr.format(new Date(daiTime * 1000L)));
        } else {
            helper.setText(R.id.tvTimeJ, "");
        }
        //加载经纪人头像
        Glide.with(mContext)
                .load("http://www.host-one.example/" + SharedPreferencesUtils.getParam(mContext,"portrait",""))
                .override(120,120)
                .into((ImageView) helper.getView(R.id.civHeadJ));
        //加载标题
        helper.setText(R.id.titleJ, SharedPreferencesUtils.getParam(mContext,"userName","")+"-经纪人-" + SharedPreferencesUtils.getParam(mContext,"mendianmc","") );
        //加载内容
        String strTitle = "【项目名称】:暂无数据";
        // Each field line starts as its placeholder and is replaced only when the bean value is
        // non-empty.
        if (!TextUtils.isEmpty(item.getTitle())) {
            strTitle = "【项目名称】:" + item.getTitle();
        }
        String strTime = "【报备时间】:暂无数据";
        if (!TextUtils.isEmpty(item.getDaikan_time())) {
            int daiTime = Integer.parseInt(item.getDaikan_time());
            strTime = "【报备时间】:" + sdr.format(new Date(daiTime * 1000L));
        }
        String strName = "【客户姓名】:暂无数据";
        if (!TextUtils.isEmpty(item.getCustomer_name())) {
           // The name line is filled only for sex "0" or "1", each adding its own suffix; any
           // other sex value keeps the placeholder even when a name exists. Sex must be non-null
           // whenever a name is present.
           if(item.getSex().equals("0")){
               strName = "【客户姓名】:" + item.getCustomer_name() + "先生" ;
           }else if(item.getSex().equals("1")){
               strName = "【客户姓名】:" + item.getCustomer_name() + "女士" ;
           }
        }
        //整体内容
        String strContent = "【渠道公司】:示例渠道" + "\n" +
                strTitle + "\n" +
                strTime + "\n" +
                strName + "\n" +
                (!TextUtils.isEmpty(item.getMobile()) ? "【客户电话】:" + item.getMobile() : "【客户电话】:暂无数据") + "\n" +
                (!TextUtils.isEmpty(item.getMendianmc()) ? "【客户来源】:" + item.getMendianmc() : "【客户来源】:暂无数据") + "\n" +
                (!TextUtils.isEmpty(item.getUsername()) ? "【经纪人】:" + item.getUsername() : "【经纪人】:暂无数据") + "\n" +
                (!TextUtils.isEmpty(item.getPhone()) ? "【经纪人电话】:" + item.getPhone() : "【经纪人电话】:暂无数据") + "\n" +
                (!TextUtils.isEmpty(item.getVisit_time()) ? "【预计到访时间】:" + sdr.format(new Date(Integer.parseInt(item.getVisit_time()) * 1000L)) : "【预计到访时间】:暂无数据") + "\n" +
                (!TextUtils.isEmpty(item.getRemark()) ? (("1".equals(item.getRemark())) ? "【备注】:经纪人带看" : "【备注】:经纪人不带看") : "【备注】:暂无数据");

        //加载手机号的点击事件
        int phoneIndex = strContent.indexOf("【客户电话】:");
        // The span length equals the mobile number's length, so an 11-digit number makes 11
        // characters clickable; with no number it stays 0 and the span is empty.
        int length1 = 0;
        if (!TextUtils.isEmpty(item.getMobile())) {
            length1 = item.getMobile().length();
        }
        SpannableString spannableString = new SpannableString(strContent);
        // The listener captures the final item, so a tap dials the number of the row it was bound
        // to, not of whatever row the view shows later.
        Clickable protocol = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + item.getMobile()));
                // Without the CALL_PHONE permission the tap just returns; no request is made and
                // nothing is shown.
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mContext.startActivity(phoneIntent);
            }
        });

        // The label 【客户电话】: is 7 characters long, so the number starts 7 past its index; for
        // phoneIndex 40 and an 11-digit number the span covers 47 to 58.
        spannableString.setSpan(protocol, phoneIndex + 7, phoneIndex + 7 + length1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        //经纪人电话的点击事件
        int phoneIndex2 = strContent.indexOf("【经纪人电话】:");
        int length2 = 0;
        if (!TextUtils.isEmpty(item.getPhone())) {
            length2 = item.getPhone().length();
        }
        Clickable protocol2 = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent phoneIntent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + item.getPhone()));
                if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                mContext.startActivity(phoneIntent);
            }
        });

        // The agent phone label 【经纪人电话】: is 8 characters long, hence the offset of 8 instead of 7.
        spannableString.setSpan(protocol2, phoneIndex2 + 8, phoneIndex2 + 8 + length2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int length3 = 0;
        if (!TextUtils.isEmpty(item.getPhone())) {
            length3 = item.getPhone().length();
        }

        // LinkMovementMethod is what routes taps to the ClickableSpans; without it the numbers are
        // colored but not clickable.
        helper.setText(R.id.tvContentJ, spannableString);
        ((TextView) helper.getView(R.id.tvContentJ)).setMovementMethod(LinkMovementMethod.getInstance());


        // setGone(id, false) makes the reply section GONE, so a state-0 row takes no space for it;
        // any other state shows it and requires getAnswer() to be non-null.
        if (item.getState() == 0) {
            //没有回复，不加载出来
            helper.setGone(R.id.rlZ, false);
        } else {
            //加载出来
            helper.setGone(R.id.rlZ, true);
            //加载驻场头像
            Glide.with(mContext)
                    .load("http://www.host-one.example/" + item.getAnswer().getPortrait())
                    .override(120, 120)
                    .into((ImageView) helper.getView(R.id.civHeadZ));
            //加载时间
            if (!TextUtils.isEmpty(item.getAnswer().getZhu_rq_bao_time())) {
                // The reply time uses the same seconds-to-milliseconds step as the report time.
                int time = Integer.parseInt(item.getAnswer().getZhu_rq_bao_time());
                helper.setText(R.id.tvTimeZ, sdr.format(new Date(time * 1000L)));
            } else {
                helper.setText(R.id.tvTimeZ, "");
            }
            //加载标题
            if (!TextUtils.isEmpty(item.getAnswer().getZhuchang())) {
                helper.setText(R.id.titleZ, "驻场-" + item.getAnswer().getZhuchang());
            } else {
                helper.setText(R.id.titleZ, "驻场-暂无数据");
            }
            //加载内容
            String strNameZ = "【客户姓名】:暂无数据";
            // Same name and suffix rule as the agent side, repeated for the reply text.
            if (!TextUtils.isEmpty(item.getCustomer_name())) {
                if(item.getSex().equals("0")){
                    strNameZ = "【客户姓名】:" + item.getCustomer_name() + "先生" ;
                }else if(item.getSex().equals("1")){
                    strNameZ = "【客户姓名】:" + item.getCustomer_name() + "女士" ;
                }
            }

            // The reply text has only two lines, name and mobile, so the label search and
            // 7-character offset below apply to this shorter string.
            String strContentZ = strNameZ + "\n" + (!TextUtils.isEmpty(item.getMobile()) ? "【客户电话】:" + item.getMobile() : "【客户电话】:暂无数据");
            //加载手机号的点击事件
            int phoneIndexZ = strContentZ.indexOf("【客户电话】:");
            int length1Z = 0;
            if (!TextUtils.isEmpty(item.getMobile())) {
                length1Z = item.getMobile().length();
            }
            SpannableString spannableStringZ = new SpannableString(strContentZ);
            Clickable protocolZ = new Clickable(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent phoneIntent = new Intent(
                            Intent.ACTION_CALL,
                            Uri.parse("tel:" + item.getMobile()));
                    if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                    mContext.startActivity(phoneIntent);
                }
            });
            // Uses the same customer mobile span as the agent side, so both sections dial the same
            // number.
            spannableStringZ.setSpan(protocolZ, phoneIndexZ + 7, phoneIndexZ + 7 + length1Z, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tvContentZ, spannableStringZ);
            ((TextView) helper.getView(R.id.tvContentZ)).setMovementMethod(LinkMovementMethod.getInstance());
            // Both tags start empty, so a row with no pick-up answer shows none of a recycled row's.
            helper.setText(R.id.tvLookType, "");
            helper.setGone(R.id.tvVisitType, false);
            if (!TextUtils.isEmpty(item.getAnswer().getZhu_dai_time())) {
                // Daikan_stu "0" hides the visit tag and sets the look label only when
                // zhu_dai_time is not "0". Values "1" and "2" show the visit tag. Other values
                // leave both tags empty.
                if ("0".equals(item.getAnswer().getDaikan_stu())) {
                    //不可带
                    if (!"0".equals(item.getAnswer().getZhu_dai_time())) {
                        helper.setText(R.id.tvLookType, "不可带");
                    }
                    helper.setGone(R.id.tvVisitType, false);
                } else if ("1".equals(item.getAnswer().getDaikan_stu())) {
                    //可带
                    helper.setText(R.id.tvLookType, "可带");
                    helper.setGone(R.id.tvVisitType, true);
                    // Step 4 is the only value that selects the visited label; every other step
                    // shows the not-visited one.
                    if (item.getStep() == 4) {
                        helper.setText(R.id.tvVisitType, "已到访");
                    } else {
                        helper.setText(R.id.tvVisitType, "未到访");
                    }
                } else if ("2".equals(item.getAnswer().getDaikan_stu())) {
                    // Status "2" shows the same visit tag as "1" and differs only in the look
                    // label text.
                    helper.setText(R.id.tvLookType, "已有人报备,到访为准");
                    helper.setGone(R.id.tvVisitType, true);
                    if (item.getStep() == 4) {
                        helper.setText(R.id.tvVisitType, "已到访");
                    } else {
                        helper.setText(R.id.tvVisitType, "未到访");
                    }
                }
            }
        }
    }

    /**
     * 更新数据
     */
    public void upGradeData(List<JChactBean.DataBean> data) {
        // Clears and refills the list given to the constructor, so that list must not be null; an
        // empty incoming list leaves the adapter with no rows.
        if (!this.data.isEmpty()) {
            this.data.clear();
        }
        this.data.addAll(data);
        notifyDataSetChanged();
    }


    /**
     * Inner class so it can reach mContext for the link color; it forwards the span tap to the
     * wrapped View.OnClickListener.
     */
    class Clickable extends ClickableSpan {
        private final View.OnClickListener mListener;

        public Clickable(View.OnClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View v) {
            mListener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Overrides ClickableSpan's default without calling super, so the number gets the
            // colorBlues color but no underline.
            ds.setColor(mContext.getResources().getColor(R.color.colorBlues));
        }
    }

    /**
     * Stores the listener only; convert never reads it.
     */
    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(String distance, String type);
    }
}
