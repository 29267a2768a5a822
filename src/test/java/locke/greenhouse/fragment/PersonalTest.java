/*
 * Drives the personal tab through Robolectric against the in-process server. Each test logs in,
 * taps the tab, then acts on its views and checks texts, visibility, toasts and the intents the
 * tab starts. Started screens are not launched automatically. A test takes the captured intent,
 * opens the target activity with it and, where the tab waits for an answer, passes that activity's
 * result back through receiveResult. The main field holds the activity from the latest
 * openPersonal call, and later waits and results refer to it.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import greenhouse.server.ServerState;
import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.activity.LoginAct;
import locke.greenhouse.activity.Main2Act;
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.activity.MortgageCalculatorAct;
import locke.greenhouse.activity.NoticeAct;
import locke.greenhouse.activity.ProductDetailsAct;
import locke.greenhouse.activity.RecordOfConversionAct;
import locke.greenhouse.activity.ShopList;
import locke.greenhouse.app.MyApplication;
import locke.greenhouse.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The personal tab's jobs, from MainAct (TYPE 1) and Main2Act (TYPE 0), against the in-process server.
 */
public class PersonalTest extends AppTestBase {
    /**
     * Set by each openPersonal call. waitForStarted and receiveResult in the tests target it, so
     * it always refers to the latest login.
     */
    private MainAct main;

    /**
     * Logs in with the given broker mobile, taps the personal tab in the main window and returns
     * the PersonalFragment's root view; overwrites main.
     */
    private View openPersonal(String broker) throws Exception {
        main = loginAsBroker(broker);
        click(main.getWindow().getDecorView(), R.id.personal);
        return fragment(main, PersonalFragment.class).getView();
    }

    /**
     * Reads a view's current text; the cast throws ClassCastException if the id is not a TextView.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Walks the tree depth first and clicks every TextView whose text equals the string, because a
     * match in one child does not stop the loop over its siblings. A match on root itself returns
     * at once, since a TextView has no children. Used to tap dialog menu items by their label.
     */
    private static void clickText(View root, String text) {
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            root.performClick();
            return;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    @Test
    public void whatEachKindOfAccountSees() throws Exception {
        // The broker's tab shows points, store, the helper with his mobile, and the shop entry.
        // The helper mobile here is the number the dial test expects.
        View tab = openPersonal("13800000001");
        assertEquals("张经纪", text(tab, R.id.tvName));
        assertEquals("积分:120", text(tab, R.id.tvIntegration));
        assertEquals("所属门店：迎泽大街门店", text(tab, R.id.tvResidentialproperty));
        assertEquals("李经服(13900000003)", text(tab, R.id.tvTheClothes));
        assertEquals(View.VISIBLE, tab.findViewById(R.id.tvShop).getVisibility());

        // The on-site agent's tab (TYPE 0) shows his house and no points, sign-in or shop.
        Main2Act agent = loginAsAgent();
        click(agent.getWindow().getDecorView(), R.id.personal);
        View onSite = fragment(agent, PersonalFragment.class).getView();
        assertEquals("王驻场", text(onSite, R.id.tvName));
        assertEquals("驻场楼盘：汾河湾", text(onSite, R.id.tvResidentialproperty));
        // Each of these five views is hidden for the on-site agent.
        for (int id : new int[]{R.id.tvSign, R.id.tvShop, R.id.tvIntegration, R.id.tvRecordOfConversion, R.id.rlConnection}) {
            assertEquals(View.GONE, onSite.findViewById(id).getVisibility());
        }

        // A helper's field tab (TYPE 0, TAB 1) shows the name from its login, no points, shop or house.
        Main2Act field = open(Main2Act.class, new Intent().putExtra("mobile", "13900000003").putExtra("TAB", 1)
                .putExtra("jinfu", "李经服").putExtra("image", "uploads/portrait/default.png"));
        click(field.getWindow().getDecorView(), R.id.personal);
        View helper = fragment(field, PersonalFragment.class).getView();
        // The name equals the jinfu extra passed when opening Main2Act.
        assertEquals("李经服", text(helper, R.id.tvName));
        // The helper hides two more views than the agent: the house line and the message icon.
        for (int id : new int[]{R.id.tvSign, R.id.tvShop, R.id.tvIntegration, R.id.tvRecordOfConversion, R.id.rlConnection,
                R.id.tvResidentialproperty, R.id.ivMessage}) {
            assertEquals(View.GONE, helper.findViewById(id).getVisibility());
        }
    }

    @Test
    public void signingInOnceADay() throws Exception {
        // The account starts at 120 points, so the +5 sign-in reward gives 125.
        View tab = openPersonal("13800000001");
        assertEquals("签到", text(tab, R.id.tvSign));
        click(tab, R.id.tvSign);
        waitForToast("签到成功,积分+5");
        assertEquals("积分:125", text(tab, R.id.tvIntegration));
        assertEquals("已签到", text(tab, R.id.tvSign));
        // After signing in, the button's text changes and the button is disabled.
        assertFalse(tab.findViewById(R.id.tvSign).isEnabled());

        // After a fresh login the tab knows today's sign-in.
        View again = openPersonal("13800000001");
        assertEquals("已签到", text(again, R.id.tvSign));
        assertFalse(again.findViewById(R.id.tvSign).isEnabled());
    }

    @Test
    public void noticesTheirBadgeAndThePush() throws Exception {
        View tab = openPersonal("13800000001");
        View ivMessage = tab.findViewById(R.id.ivMessage);
        // The badge is taken as the second child of the message icon's parent, so the layout must
        // keep that order.
        TextView badge = (TextView) ((ViewGroup) ivMessage.getParent()).getChildAt(1);
        waitFor(() -> "2".equals(badge.getText().toString()) && badge.getVisibility() == View.VISIBLE);

        ivMessage.performClick();
        // The tab starts NoticeAct for a result. The test opens it itself from the captured intent
        // and later answers with that same request.
        Intent request = waitForStarted(main);
        NoticeAct notices = open(NoticeAct.class, request);
        RecyclerView list = (RecyclerView) notices.findViewById(R.id.recyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // NoticeAct has set RESULT_OK once loaded. Handing that result back to main hides the
        // badge.
        assertEquals(Activity.RESULT_OK, shadowOf(notices).getResultCode());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(View.GONE, badge.getVisibility());

        // The back office publishes a notice; the push's broadcast recounts and reloads.
        ServerState.publishNotice(server, "周末看房团报名开始");
        // This is the broadcast the push would send. The still-open NoticeAct reloads and goes
        // from two rows to three.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.statenotice"));
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        ServerState.publishNotice(server, "新盘上线");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.statenotice"));
        // After the second notice the badge reappears, now showing 1.
        waitFor(() -> badge.getVisibility() == View.VISIBLE && "1".equals(badge.getText().toString()));

        ServerState.withdrawNotices(server);
        // With every notice withdrawn, a new NoticeAct from the same request shows a single
        // placeholder row.
        NoticeAct none = open(NoticeAct.class, request);
        waitFor(() -> texts(row((RecyclerView) none.findViewById(R.id.recyclerView), 0)).contains("暂无最新公告消息"));
    }

    @Test
    public void theShopPagesExchangesForPointsAndRecordsIt() throws Exception {
        View tab = openPersonal("13800000001");
        click(tab, R.id.tvShop);
        Intent shopRequest = waitForStarted(main);
        ShopList shop = open(ShopList.class, shopRequest);
        RecyclerView goods = (RecyclerView) shop.findViewById(R.id.recyclerView);
        // The first page holds three goods.
        waitFor(() -> goods.getAdapter().getItemCount() == 3);
        // Binding the last row asks for the next page, up to the end; a page lost to the network is asked again.
        replyNext("get_shop", OFFLINE);
        row(goods, 2);
        waitForToast("连接失败,请检查网络");
        goods.getAdapter().notifyItemChanged(2); // the list's end shows again
        // Rebinding the last row retries the page, which now adds a fourth item.
        row(goods, 2);
        waitFor(() -> goods.getAdapter().getItemCount() == 4);

        row(goods, 2).performClick(); // 充电宝, 200 points
        // At 120 points the 200-point item is refused with a toast.
        ProductDetailsAct tooDear = open(ProductDetailsAct.class, waitForStarted(shop));
        click(tooDear.getWindow().getDecorView(), R.id.tvExChange);
        waitForToast("积分不足");

        row(goods, 0).performClick(); // 保温杯, 50 points
        Intent productRequest = waitForStarted(shop);
        ProductDetailsAct cup = open(ProductDetailsAct.class, productRequest);
        click(cup.getWindow().getDecorView(), R.id.tvExChange);
        waitForToast("兑换成功");
        // 120 minus the cup's 50 leaves 70, which is returned under INTERGRATION.
        assertEquals(70, shadowOf(cup).getResultIntent().getIntExtra("INTERGRATION", 0));
        // Results are passed up by hand: the detail's intent goes to ShopList, then ShopList's own
        // result goes to main, which updates the tab's points.
        shadowOf(shop).receiveResult(productRequest, Activity.RESULT_OK, shadowOf(cup).getResultIntent());
        shadowOf(main).receiveResult(shopRequest, Activity.RESULT_OK, shadowOf(shop).getResultIntent());
        assertEquals("积分:70", text(tab, R.id.tvIntegration));

        click(tab, R.id.tvRecordOfConversion);
        RecordOfConversionAct record = open(RecordOfConversionAct.class, waitForStarted(main));
        RecyclerView rows = (RecyclerView) record.findViewById(R.id.recyclerView);
        // The new exchange comes first and is not yet collected; the other record is collected.
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        assertTrue(texts(row(rows, 0)).contains("保温杯"));
        assertTrue(texts(row(rows, 0)).contains("未领取"));
        assertTrue(texts(row(rows, 1)).contains("已领取"));
    }

    @Test
    public void theMortgageCalculator() throws Exception {
        View tab = openPersonal("13800000001");
        click(tab, R.id.tvCalculator);
        MortgageCalculatorAct calc = open(MortgageCalculatorAct.class, waitForStarted(main));
        View v = calc.getWindow().getDecorView();
        // With every field empty, the amount is checked first.
        click(v, R.id.tvCalculate);
        assertEquals("请输入贷款金额", lastToast());
        // Amount and rate are filled but years are left empty, so the next check names the years.
        type(v, R.id.etAmount, "100");
        type(v, R.id.etRate, "4.9");
        click(v, R.id.tvCalculate);
        assertEquals("请输入贷款年限", lastToast());
        type(v, R.id.etYears, "30");
        click(v, R.id.tvCalculate);
        // The figures match a loan of 1,000,000, the typed 100 times 10,000. A monthly rate r =
        // 0.049/12 ≈ 0.0040833 over 360 months gives 1,000,000·r·(1+r)^360/((1+r)^360−1) ≈
        // 5307.27. Then 5307.27·360 − 1,000,000 ≈ 910,616 of interest.
        assertEquals("每月还款：5307.27元", text(v, R.id.tvMonthly));
        assertEquals("支付利息：910616.19元", text(v, R.id.tvInterest));
        // At a zero rate the payment is the plain share 1,000,000 / 360 = 2777.78, where the
        // annuity formula would be 0/0.
        type(v, R.id.etRate, "0");
        click(v, R.id.tvCalculate);
        assertEquals("每月还款：2777.78元", text(v, R.id.tvMonthly));
    }

    @Test
    public void changingThePortraitStoresItOnTheServer() throws Exception {
        View tab = openPersonal("13800000001");
        // Tapping the portrait opens a dialog menu, whose items are clicked by label.
        click(tab, R.id.civHead);
        Dialog menu = ShadowDialog.getLatestDialog();
        clickText(menu.getWindow().getDecorView(), "从相册选择图片");
        // The pick is started for a result, so the test reads it from the shadow and answers it
        // itself.
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        // Writes an 800x600 PNG to the cache dir and returns its file Uri as the gallery's answer.
        File picture = new File(main.getCacheDir(), "gallery.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The stored portrait path changes once the upload is answered; the server's path for this
        // account begins with uploads/portrait/1-.
        waitFor(() -> ((String) SharedPreferencesUtils.getParam(main, "portrait", "")).startsWith("uploads/portrait/1-"));
        String path = (String) SharedPreferencesUtils.getParam(main, "portrait", "");
        // Fetches the path from the server to show the file was stored with content.
        try (InputStream in = new URL(MyApplication.server() + "/" + path).openStream()) {
            assertTrue(in.readAllBytes().length > 0);
        }

        // The camera is handed a content:// Uri it may write; the shot comes back from the file.
        click(tab, R.id.civHead);
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照选择图片");
        ShadowActivity.IntentForResult capture = shadowOf(main).getNextStartedActivityForResult();
        // The camera request carries EXTRA_OUTPUT. The test writes a JPEG through the content
        // resolver to that Uri, as a camera app would.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        assertTrue((capture.intent.getFlags() & Intent.FLAG_GRANT_WRITE_URI_PERMISSION) != 0);
        try (OutputStream out = main.getContentResolver().openOutputStream(output)) {
            Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The camera's result carries no data intent, so the shot must be read from the output
        // Uri.
        shadowOf(main).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // The tab is left before the upload's answer comes; the new picture is stored all the same.
        main.getSupportFragmentManager().beginTransaction().remove(fragment(main, PersonalFragment.class)).commitNow();
        // Passes once the stored path differs from the gallery upload's, even though the fragment
        // has been removed.
        waitFor(() -> !path.equals(SharedPreferencesUtils.getParam(main, "portrait", "")));
    }

    @Test
    public void callingTheHelper() throws Exception {
        View tab = openPersonal("13800000001");
        click(tab, R.id.rlConnection);
        // ACTION_DIAL only fills in the dialer and needs no call permission. The number is the
        // helper's mobile shown on the tab.
        Intent dial = waitForStarted(main);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13900000003", dial.getDataString());
    }

    @Test
    public void loggingOutEndsTheSession() throws Exception {
        View tab = openPersonal("13800000001");
        click(tab, R.id.tvExit);
        // Exit finishes MainAct, starts LoginAct and clears the stored userId to empty.
        assertTrue(main.isFinishing());
        assertEquals(LoginAct.class.getName(), waitForStarted(main).getComponent().getClassName());
        assertEquals("", SharedPreferencesUtils.getParam(main, "userId", ""));

        LoginAct next = open(LoginAct.class, new Intent(Intent.ACTION_MAIN));
        // The sleep and a settling wait give any delayed start time to happen. With userId empty,
        // LoginAct starts nothing.
        Thread.sleep(300);
        waitFor(() -> true);
        assertNull(shadowOf(next).getNextStartedActivity());
    }
}
