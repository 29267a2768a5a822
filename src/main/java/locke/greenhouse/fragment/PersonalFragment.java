/*
 * Shows the user's profile screen. onCreateView reads the fragment arguments, builds the avatar
 * menu, binds the views, hides rows by type, fills the text from stored preferences and asks the
 * server for the unread notice count. When TABS is 1 the screen shows the name and image passed in
 * and hides the message icon; otherwise it reads values from SharedPreferencesUtils and attaches a
 * badge to the message icon. The avatar menu hands gallery or camera work to TakePhoto, and its
 * takeSuccess callback uploads the compressed image. A "com.statenotice" broadcast refreshes the
 * badge count until onDestroy unregisters the receiver.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.orhanobut.hawk.Hawk;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;

import locke.greenhouse.R;
import locke.greenhouse.activity.LoginAct;
import locke.greenhouse.activity.MortgageCalculatorAct;
import locke.greenhouse.activity.NoticeAct;
import locke.greenhouse.activity.RecordOfConversionAct;
import locke.greenhouse.activity.ShopList;
import locke.greenhouse.bean.NoticeMsgCountBean;
import locke.greenhouse.bean.SignedBean;
import locke.greenhouse.bean.UpLoadHeadPortraitBean;
import locke.greenhouse.customview.BadgeView;
import locke.greenhouse.customview.BottomMenuDialog;
import locke.greenhouse.customview.MyToast;
import locke.greenhouse.utils.SPUtils;
import locke.greenhouse.utils.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * 类描述：个人
 */
public class PersonalFragment extends TakePhotoFragment implements View.OnClickListener {

    /**
     * Root view inflated in onCreateView; initView looks up every child view from it, so it must
     * be set first.
     */
    private View view;
    private String mobile;
    private String image;
    private String name;
    private MyToast myToast;
    private CircleImageView civHead;
    private TextView tvName, tvSign, tvResidentialproperty, tvIntegration, tvCalculator, tvExit, tvShop, tvRecordOfConversion, tvTheClothes;
    private RelativeLayout rlConnection;

    private ImageView ivMessage;
    private TakePhoto takePhoto;
    private BottomMenuDialog bottomMenuDialog;
    /**
     * Holds the "TAB" argument; 1 selects the mode that uses the passed-in name and image and has
     * no message icon.
     */
    private int TABS = 0;
    /**
     * Holds the "TYPE" argument; 0 hides the sign-in, shop, points, exchange record and contact
     * rows, and 1 shows points with a store label.
     */
    private int type;
    /**
     * Created in both modes but attached to ivMessage only when TABS is not 1; GetNoticeCount and
     * the 998 result write to it in either mode.
     */
    private BadgeView badge;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_personal, container, false);
        myToast = new MyToast(getActivity());
        // The dialog must exist before any avatar click; its listeners read takePhoto, which is
        // assigned below before the view is returned.
        initHeadSelectDialog();
        // getArguments() is dereferenced directly, so the fragment must be created with a bundle;
        // a missing int key reads as 0.
        mobile = getArguments().getString("mobile");
        TABS = getArguments().getInt("TAB");
        name = getArguments().getString("name");
        image = getArguments().getString("image");
        type = getArguments().getInt("TYPE");
        Log.v("ssss", "" + TABS + "  " + mobile + "  " + name + "  " + image + type);
        takePhoto = getTakePhoto();
        initView();
        // Runs after initView because it hides views that initView looked up.
        selectView();
        setValues();
        // First badge refresh; later refreshes come from the broadcast receiver.
        GetNoticeCount();
        return view;
    }

    /**
     * Builds a bottom menu with two entries, gallery and camera. Each entry enables TakePhoto
     * compression and starts a pick, and the result arrives in takeSuccess.
     */
    private	void initHeadSelectDialog(){
        BottomMenuDialog.Builder builder = new BottomMenuDialog.Builder(getActivity())
                .setTitle("选择头像")
                .addMenu("从相册选择图片", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        // The gallery path limits size to 20 * 1024 and pixels to 500, and sets
                        // this before the pick starts.
                        takePhoto.onEnableCompress(new CompressConfig.Builder()
                                        .setMaxSize(20 * 1024).setMaxPixel(500)
                                        .create(), true);
                        takePhoto.onPickFromGallery();
                        bottomMenuDialog.dismiss();
                    }
                }).addMenu("拍照选择图片", new View.OnClickListener() {

                    @Override
                    public void onClick(View view) {
                        bottomMenuDialog.dismiss();
                        // The camera writes to a new file in the external cache dir, named by the
                        // millisecond timestamp so each capture gets its own file.
                        File file = new File(getActivity().getExternalCacheDir()+"/"+(String.valueOf(System.currentTimeMillis()) + ".jpg"));
                        Uri imageUri = Uri.fromFile(file);
                        takePhoto.onPickFromCapture(imageUri);
                        // The camera path allows a larger maximum size (50 * 1024) than the
                        // gallery path, with the same 500 pixel limit.
                        takePhoto.onEnableCompress(new CompressConfig.Builder()
                                        .setMaxSize(50 * 1024).setMaxPixel(500)
                                        .create(), true);
                        bottomMenuDialog.dismiss();

                    }
                });
         bottomMenuDialog = builder.create();
    }

    /**
     * Registers the receiver, binds views and click listeners, and sets up the badge for the
     * current mode.
     */
    private void initView() {

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.statenotice");
        // This registration is paired with the unregister call in onDestroy.
        getActivity().registerReceiver(mBroadcastReceiver, mFilter);
        ivMessage = view.findViewById(R.id.ivMessage);
        if (TABS == 1) {
            ivMessage.setVisibility(View.GONE);
        } else {
            ivMessage.setVisibility(View.VISIBLE);
            ivMessage.setOnClickListener(this);
        }
        civHead = view.findViewById(R.id.civHead);
        tvName = view.findViewById(R.id.tvName);
        tvSign = view.findViewById(R.id.tvSign);
        tvResidentialproperty = view.findViewById(R.id.tvResidentialproperty);
        tvIntegration = view.findViewById(R.id.tvIntegration);

        civHead.setOnClickListener(this);
        tvSign.setOnClickListener(this);
        rlConnection = view.findViewById(R.id.rlConnection);
        tvCalculator = view.findViewById(R.id.tvCalculator);
        tvShop = view.findViewById(R.id.tvShop);
        tvTheClothes = view.findViewById(R.id.tvTheClothes);
        tvRecordOfConversion = view.findViewById(R.id.tvRecordOfConversion);
        rlConnection.setOnClickListener(this);
        tvCalculator.setOnClickListener(this);
        tvShop.setOnClickListener(this);
        tvRecordOfConversion.setOnClickListener(this);
        tvExit = view.findViewById(R.id.tvExit);
        tvExit.setOnClickListener(this);

        // When TABS is 1 the badge gets no target view, so it is never placed next to ivMessage.
        if (TABS == 1) {
            badge = new BadgeView(getActivity());
        } else {
            badge = new BadgeView(getActivity());
            badge.setTargetView(ivMessage);
            badge.setGravity(Gravity.TOP | Gravity.RIGHT);
            badge.setBadgeMargin(15, 0, 0, 0);
            badge.setTextSize(6);
        }
    }

    /**
     * Only type 0 trims the screen; every other type keeps all rows.
     */
    private void selectView() {
        if (type == 0) {
            tvSign.setVisibility(View.GONE);
            tvShop.setVisibility(View.GONE);
            tvIntegration.setVisibility(View.GONE);
            tvRecordOfConversion.setVisibility(View.GONE);
            rlConnection.setVisibility(View.GONE);
        }
    }

    /**
     * Fills in the avatar, name, store line, sign-in state and advisor text.
     */
    private void setValues() {
        if (TABS == 1) {
            // The passed-in image path is appended to the server base URL, and Glide scales the
            // image to 150x150.
            Glide.with(getActivity()).load("http://www.app-server.example/" + image).override(150, 150).into(civHead);
            tvName.setText(name);
        } else {
            // Otherwise this uses the stored "portrait" path, which UpLoadHeadPortrait writes
            // after a successful upload.
            Glide.with(getActivity()).load("http://www.app-server.example/" + SharedPreferencesUtils.getParam(getActivity(), "portrait", "")).override(150, 150).into(civHead);
            tvName.setText("" + SharedPreferencesUtils.getParam(getActivity(), "userName", "无信息"));
        }

        // type 1 takes priority over TABS. For example, type 1 with TABS 1 still shows the store
        // line, while type 0 with TABS 1 hides it.
        if (type == 1) {
            tvIntegration.setText("积分:" + SharedPreferencesUtils.getParam(getActivity(), "point", "0"));
            tvResidentialproperty.setText("所属门店：" + SharedPreferencesUtils.getParam(getActivity(), "mendianmc", "无信息"));
        } else if (TABS == 1) {
            tvResidentialproperty.setVisibility(View.GONE);
        } else {
            tvResidentialproperty.setText("驻场楼盘：" + SharedPreferencesUtils.getParam(getActivity(), "mendianmc", "无信息"));
        }
        // The stored "sign" value is read as an int. A value of 0 shows the signed-in state and
        // disables the button; any other value, including the default -1 when the key is absent,
        // shows an active button.
        if ((int) SharedPreferencesUtils.getParam(getActivity(), "sign", -1) == 0) {
            tvSign.setText("已签到");
            tvSign.setTextColor(0xfff7950c);
            tvSign.setEnabled(false);
        } else {
            tvSign.setText("签到");
            tvSign.setBackgroundResource(R.drawable.shape_corner_yellow);
        }
        // Shows the advisor name with the phone number in parentheses; each falls back to "无信息".
        tvTheClothes.setText(SharedPreferencesUtils.getParam(getActivity(), "jingfu", "无信息") + "(" + SharedPreferencesUtils.getParam(getActivity(), "jingfutel", "无信息") + ")");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.civHead://头像
                bottomMenuDialog.show();
                break;
            case R.id.tvSign://签到
                Sign();
                break;
            case R.id.tvCalculator://计算器
                startActivity(new Intent(getActivity(), MortgageCalculatorAct.class));
                break;
            case R.id.ivMessage://消息
                // Request code 998 is matched in onActivityResult, which hides the badge after a
                // RESULT_OK return.
                startActivityForResult(new Intent(getActivity(), NoticeAct.class), 998);
                break;
            case R.id.tvExit://退出
                // Logout clears both preference stores before it finishes the activity and opens
                // LoginAct.
                SharedPreferencesUtils.clear(getContext());
                SPUtils.clear(getContext());
                getActivity().finish();
                startActivity(new Intent(getActivity(), LoginAct.class));
                break;
            case R.id.tvRecordOfConversion://兑换记录
                startActivity(new Intent(getActivity(), RecordOfConversionAct.class));
                break;
            case R.id.rlConnection://顾问联系
                // With no number stored the failure toast appears.
                if (!TextUtils.isEmpty(SharedPreferencesUtils.getParam(getActivity(), "jingfutel", "") + "")) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + SharedPreferencesUtils.getParam(getActivity(), "jingfutel", "")));
                    startActivity(intent);
                } else {
                    myToast.showToast("获取信息失败,无法拨打电话");
                }
                break;
            case R.id.tvShop://积分商城
                // Request code 866 returns the new points total in the "INTERGRATION" extra.
                startActivityForResult(new Intent(getActivity(), ShopList.class), 866);
                break;
        }
    }

    /**
     * 签到
     */
    private void Sign() {
        // The button is disabled before the request so repeated taps do not send more sign-ins. It
        // is enabled again only on a network error or a status other than 1.
        tvSign.setEnabled(false);
        OkHttpUtils.get()
                .url("https://www.app-server.example/user.php?m=Member&c=home&a=sign_in")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        tvSign.setEnabled(true);
                        myToast.showToast("连接失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Status 1 means success, and data holds the new points total. The server
                        // message is shown as a toast in both branches.
                        SignedBean signedBean = new Gson().fromJson(response, SignedBean.class);
                        if (signedBean.getStatus() == 1) {
                            tvIntegration.setText("积分:" + signedBean.getData());
                            tvSign.setText("已签到");
                            tvSign.setTextColor(0xfff7950c);
                            tvSign.setEnabled(false);
                            tvSign.setBackgroundResource(R.drawable.shape_corner_gray);
                        } else {
                            tvSign.setEnabled(true);
                        }
                        myToast.showToast(signedBean.getMsg());
                    }
                });
    }

    /**
     * 上传头像
     */
    private void UpLoadHeadPortrait(final String path) {
        // Posts the file at path as the "img" part, named head.png, together with both user ids.
        OkHttpUtils.post()
                .url("https://www.app-server.example/user.php?m=Member&c=admin&a=change_portrait")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addFile("img", "head.png", new File(path))
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        myToast.showToast("上传失败,请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // On success the local file is shown at once. The returned data is stored
                        // as "portrait", and setValues later prefixes it with the base URL.
                        UpLoadHeadPortraitBean upLoadHeadPortraitBean = new Gson().fromJson(response, UpLoadHeadPortraitBean.class);
                        if (upLoadHeadPortraitBean.getStatus() == 1) {
                            // The screen may have been left; the path is stored all the same.
                            if (getActivity() != null) {
                                Glide.with(getActivity()).load(path).override(150, 150).into(civHead);
                            }
                            SharedPreferencesUtils.setParam(civHead.getContext(), "portrait", upLoadHeadPortraitBean.getData());
                        } else {
                            myToast.showToast(upLoadHeadPortraitBean.getMsg());
                        }
                    }
                });
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Uploads the compressed path, which relies on the compression that each menu entry
        // enabled.
        UpLoadHeadPortrait(result.getImage().getCompressPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        getActivity();
        // Only RESULT_OK returns are handled; a cancelled return leaves the points and badge
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 866:
                    if (data != null) {
                        // A missing extra displays as 0 points.
                        int i = data.getIntExtra("INTERGRATION", 0);
                        tvIntegration.setText("积分:" + i);
                    }
                    break;
                case 998:
                    badge.setVisibility(View.GONE);
                    break;
            }
        }
    }

    /**
     * Handles the action registered in initView by fetching the notice count again.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //当动态注册的广播接收器接收到广播消息的时候会执行到这个回调方法，在此执行相关的逻辑操作
            if (intent.getAction().equals("com.statenotice")) {
                GetNoticeCount();
            }
        }
    };

    /**
     * Sends sign=1 with both user ids. Errors are ignored, so the badge keeps its last value.
     */
    private void GetNoticeCount() {
        OkHttpUtils.get()
                .url("https://www.app-server.example/user.php?m=Member&c=home&a=get_num")
                .addParams("loginUserId", Hawk.get("userId", ""))
                .addParams("sign", "1")
                .addParams("userId", (String) SharedPreferencesUtils.getParam(getActivity(), "userId", ""))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        NoticeMsgCountBean noticeMsgCountBean = new Gson().fromJson(response, NoticeMsgCountBean.class);
                        if (noticeMsgCountBean.getStatus() == 1) {
                            // An empty num leaves the badge unchanged; a non-empty value is parsed
                            // as an integer, so "3" sets the badge to 3.
                            if (!TextUtils.isEmpty(noticeMsgCountBean.getNum()))
                                badge.setBadgeCount(Integer.parseInt(noticeMsgCountBean.getNum()));
                        }
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView.
        getActivity().unregisterReceiver(mBroadcastReceiver);
    }
}
