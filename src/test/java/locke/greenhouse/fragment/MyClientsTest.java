/*
 * Covers the broker's my-clients tab and the screens behind it. openMyClients logs in as the given
 * broker, switches MainAct to that tab and returns the grid of houses with client counts.
 * openHouse taps a house and opens MyClientDetailsAct, whose four tabs list clients by viewing
 * state. list(), rows() and client() read whichever PendingRequestFragment is visible, so each
 * step that reads clients works on the tab currently shown. The tests follow dialogs, popup
 * windows and started intents into JChactAct, RequestLookAct, SearchAct and ConsultListAct. Some
 * call the in-process server directly to change data outside the app or to check what it stored.
 */
package locke.greenhouse.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.activity.ConsultListAct;
import locke.greenhouse.activity.JChactAct;
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.activity.MyClientDetailsAct;
import locke.greenhouse.activity.RequestLookAct;
import locke.greenhouse.activity.SearchAct;
import locke.greenhouse.bean.JRecordListBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker's client jobs from MainAct's my-clients tab, against the in-process server.
 */
public class MyClientsTest extends AppTestBase {
    /**
     * Set by every openMyClients call; started intents from the grid and results are read from it.
     */
    private MainAct main;

    /**
     * The broker is picked by the login string, so tests can see one broker's data or an empty
     * account.
     */
    private RecyclerView openMyClients(String broker) throws Exception {
        main = loginAsBroker(broker);
        click(main.getWindow().getDecorView(), R.id.myClient);
        return (RecyclerView) fragment(main, MyClientFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /** Opens the house at row position of the grid: MyClientDetailsAct on its 待请求 tab. */
    private MyClientDetailsAct openHouse(RecyclerView grid, int position) throws Exception {
        // A count above position guarantees the tapped row exists.
        waitFor(() -> grid.getAdapter().getItemCount() > position);
        row(grid, position).performClick();
        MyClientDetailsAct details = open(MyClientDetailsAct.class, waitForStarted(main));
        // Returns only once the shown tab has at least one client row, so callers can look clients
        // up at once.
        waitFor(() -> rows(details) > 0);
        return details;
    }

    /**
     * Every tab, 已到访 included, is served by a PendingRequestFragment, so visibility decides which
     * one's list is returned.
     */
    private static RecyclerView list(MyClientDetailsAct details) {
        for (android.support.v4.app.Fragment f : details.getSupportFragmentManager().getFragments()) {
            if (f instanceof PendingRequestFragment && f.isVisible()) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no tab");
    }

    private static int rows(MyClientDetailsAct details) {
        return list(details).getAdapter().getItemCount();
    }

    /**
     * Joins the tab labels with single spaces and trims the trailing one, e.g. "待请求(2) 可带看(0)
     * 不可带看(0) 已到访(0)".
     */
    private static String tabs(MyClientDetailsAct details) {
        TabLayout tabs = (TabLayout) details.findViewById(R.id.tabLayout);
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.append(tabs.getTabAt(i).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** The row of the client with this name in the shown tab. */
    private static View client(MyClientDetailsAct details, String name) {
        RecyclerView list = list(details);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (texts(row(list, i)).contains(name)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no " + name);
    }

    @Test
    public void theClientHousesWithCountsTheBadgeAndTheEmptyView() throws Exception {
        RecyclerView grid = openMyClients("13800000001");
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        assertEquals("汾河湾(2)|", texts(row(grid, 0)));
        View ivMessage = fragment(main, MyClientFragment.class).getView().findViewById(R.id.ivMessage);
        // The badge is read as the second child of the icon's parent, so it depends on that layout
        // order.
        TextView badge = (TextView) ((ViewGroup) ivMessage.getParent()).getChildAt(1);
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        // One unread thread, which matches the single red point in the consultation test.
        assertEquals("1", badge.getText().toString());
    }

    @Test
    public void anEmptyListSaysSoAndATapReloads() throws Exception {
        RecyclerView grid = openMyClients("13800000005");
        waitFor(() -> texts(row(grid, 0)).contains("暂无客户数据"));
        // The client is added on the server directly, so the app learns of it only when the tap on
        // the empty view's error text reloads the grid.
        call("home/index", "userId", "4", "houseId", "3", "customerName", "冯刚", "mobile", "13711110000");
        click(row(grid, 0), R.id.tvNetError);
        waitFor(() -> texts(row(grid, 0)).equals("西山小镇(1)|"));

        // Deleting that client leaves no house: the tab says so across the grid's whole row.
        row(grid, 0).performClick();
        Intent house = waitForStarted(main);
        MyClientDetailsAct details = open(MyClientDetailsAct.class, house);
        waitFor(() -> rows(details) == 1);
        click(client(details, "冯刚"), R.id.tv_delete);
        // Deleting the house's last client makes MyClientDetailsAct set RESULT_OK; the result is
        // then handed to MainAct by hand.
        waitFor(() -> shadowOf(details).getResultCode() == android.app.Activity.RESULT_OK);
        shadowOf(main).receiveResult(house, android.app.Activity.RESULT_OK, null);
        waitFor(() -> texts(row(grid, 0)).contains("暂无客户数据"));
        // The empty view spans the grid's full width rather than one cell's.
        assertEquals(grid.getWidth(), row(grid, 0).getWidth());
    }

    @Test
    public void aHousesClientsStandInFourStepsWithTheirCountdown() throws Exception {
        MyClientDetailsAct details = openHouse(openMyClients("13800000001"), 0);
        waitFor(() -> tabs(details).equals("待请求(2) 可带看(0) 不可带看(0) 已到访(0)"));
        assertEquals("汾河湾", ((TextView) details.findViewById(R.id.tvTitle)).getText().toString());
        // 刘芳's viewing was asked for long ago: her report's time is up.
        assertTrue(texts(client(details, "刘芳")).contains("案场报备时间已到,请带访"));
        // 陈明 has no viewing asked yet, so his row carries no countdown; the request test checks it
        // appears afterwards.
        assertFalse(texts(client(details, "陈明")).contains("倒计时"));

        MyClientDetailsAct other = openHouse(openMyClients("13800000001"), 1);
        waitFor(() -> tabs(other).equals("待请求(1) 可带看(0) 不可带看(0) 已到访(1)"));
        ((TabLayout) other.findViewById(R.id.tabLayout)).getTabAt(3).select();
        waitFor(() -> rows(other) == 1);
        client(other, "孙伟");
    }

    @Test
    public void requestingAViewingOpensItsThreadAndStartsTheCountdown() throws Exception {
        MyClientDetailsAct details = openHouse(openMyClients("13800000001"), 0);
        click(client(details, "陈明"), R.id.tvRequestLook);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Submitting before a time is picked is refused with a toast and keeps the dialog open.
        click(dialog.getWindow().getDecorView(), R.id.tvSubmit);
        assertEquals("请选择预计到访时间", lastToast());
        click(dialog.getWindow().getDecorView(), R.id.tvTimeSel);
        confirmLatestPicker();
        click(dialog.getWindow().getDecorView(), R.id.tvSubmit);
        Intent thread = waitForStarted(details);
        assertEquals(JChactAct.class.getName(), thread.getComponent().getClassName());
        JRecordListBean.DataBean data = (JRecordListBean.DataBean) thread.getSerializableExtra("DATA");
        // The started thread is record 101, 陈明's report.
        assertEquals("101", data.getId());

        JChactAct chat = open(JChactAct.class, thread);
        waitFor(() -> ((RecyclerView) chat.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 1);
        assertTrue(texts(row((RecyclerView) chat.findViewById(R.id.recyclerView), 0)).contains("【客户姓名】:陈明先生"));

        // Back on the list, the client's report now counts down.
        MyClientDetailsAct again = openHouse(openMyClients("13800000001"), 0);
        assertTrue(texts(client(again, "陈明")).contains("倒计时"));
    }

    @Test
    public void aHouseThatTakesItsOwnViewingsLocksTheViewingSpinner() throws Exception {
        // 长风苑 takes its own viewings; 汾河湾 doesn't.
        MyClientDetailsAct changfeng = openHouse(openMyClients("13800000001"), 1);
        click(client(changfeng, "郑丽"), R.id.tvRequestLook);
        Spinner spinner = (Spinner) ShadowDialog.getLatestDialog().findViewById(R.id.spinner);
        // On 长风苑 the dialog's viewing spinner is disabled, leaving the broker no choice.
        assertFalse(spinner.isEnabled());
    }

    @Test
    public void transferringAClientOpensRequestLookActWhereAViewingIsAsked() throws Exception {
        MyClientDetailsAct details = openHouse(openMyClients("13800000001"), 0);
        click(client(details, "陈明"), R.id.tvReportOthersHouses);
        Dialog houses = ShadowDialog.getLatestDialog();
        click(houses.getWindow().getDecorView(), R.id.tvSubmits);
        // Submitting the transfer dialog with no house chosen gives this prompt.
        assertEquals("请选择转备楼盘", lastToast());
        RecyclerView list = (RecyclerView) houses.findViewById(R.id.recyclerView);
        row(list, 2).performClick(); // 西山小镇
        click(houses.getWindow().getDecorView(), R.id.tvSubmits);
        Intent look = waitForStarted(details);
        assertEquals(RequestLookAct.class.getName(), look.getComponent().getClassName());

        RequestLookAct request = open(RequestLookAct.class, look);
        assertEquals("客户姓名：陈明", ((TextView) request.findViewById(R.id.tvName)).getText().toString());
        click(request.getWindow().getDecorView(), R.id.tvTimeSel);
        confirmLatestPicker();
        // The earliest time offered is now, on the 24-hour clock.
        String shown = ((TextView) request.findViewById(R.id.tvTimeSel)).getText().toString();
        // HH parses the 24-hour clock, so an afternoon time shown as "15:30" parses correctly; the
        // same moment shown on a 12-hour clock as "03:30" would be twelve hours off and fail the
        // 120000 ms, two-minute window.
        assertTrue(shown, Math.abs(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(shown).getTime() - new Date().getTime()) < 120000);
        click(request.getWindow().getDecorView(), R.id.tv_Submission);
        Intent thread = waitForStarted(request);
        assertEquals(JChactAct.class.getName(), thread.getComponent().getClassName());
        // House 3 is 西山小镇, the house the empty-list test adds a client to under houseId 3.
        assertEquals("3", ((JRecordListBean.DataBean) thread.getSerializableExtra("DATA")).getHouse_id());
        // The new report keeps the title of the broker's report of that client.
        RecyclerView chat = (RecyclerView) open(JChactAct.class, thread).findViewById(R.id.recyclerView);
        waitFor(() -> texts(row(chat, 0)).contains("【客户姓名】:陈明先生"));
    }

    @Test
    public void deletingAClientDropsItsRowAndTheCount() throws Exception {
        MyClientDetailsAct details = openHouse(openMyClients("13800000001"), 0);
        waitFor(() -> tabs(details).startsWith("待请求(2)"));
        // Both are deleted before either answer comes; each answer drops its own row.
        row(list(details), 0).findViewById(R.id.tv_delete).performClick();
        row(list(details), 1).findViewById(R.id.tv_delete).performClick();
        settle();
        waitFor(() -> tabs(details).startsWith("待请求(0)"));
        // texts() over the whole list checks that no row still names 陈明.
        assertFalse(texts(list(details)).contains("陈明"));

        // A delete answered after its screen is left crashes nothing.
        row((RecyclerView) fragment(main, MyClientFragment.class).getView().findViewById(R.id.recyclerView), 1).performClick();
        // Built through a controller rather than open(), so the test can destroy the screen
        // itself.
        ActivityController<MyClientDetailsAct> left = Robolectric.buildActivity(MyClientDetailsAct.class, waitForStarted(main)).setup();
        waitFor(() -> rows(left.get()) > 0);
        // Holding the server's monitor keeps the delete's reply back until the screen is
        // destroyed. The test fails only if the late reply throws.
        synchronized (server) {
            row(list(left.get()), 0).findViewById(R.id.tv_delete).performClick();
            left.pause().stop().destroy();
        }
        settle();
    }

    @Test
    public void searchingAHousesClientsByNameOrDate() throws Exception {
        MyClientDetailsAct details = openHouse(openMyClients("13800000001"), 0);
        click(details.getWindow().getDecorView(), R.id.ivNameSearch);
        View byName = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(byName, R.id.etSearch, "没有此人");
        // An answer that is no JSON fails as a lost connection does.
        replyNext("search", "<html><body>502 Bad Gateway</body></html>");
        click(byName, R.id.tvSearch2);
        waitForToast("搜索失败,请检查网络");
        click(byName, R.id.tvSearch2);
        // The second attempt reaches the server and finds no one by that name.
        waitForToast("未搜索到客户信息");
        type(byName, R.id.etSearch, "刘");
        click(byName, R.id.tvSearch2);
        Intent found = waitForStarted(details);
        assertEquals(SearchAct.class.getName(), found.getComponent().getClassName());

        click(details.getWindow().getDecorView(), R.id.ivTimeSearch);
        View byDate = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Start and end on the same day narrow the list to one client.
        pickDate(byDate, R.id.tvStartTime, 2025, 11, 15);
        pickDate(byDate, R.id.tvEndTime, 2025, 11, 15);
        click(byDate, R.id.tvSearch);
        Intent byDay = waitForStarted(details);
        assertEquals(1, ((java.util.List<?>) byDay.getSerializableExtra("DATA")).size());

        assertEquals("刘芳", ((locke.greenhouse.bean.MyClientBean.DataBean) ((java.util.List<?>) byDay.getSerializableExtra("DATA")).get(0)).getCustomer_name());
    }

    @Test
    public void aViewingAskedFromTheSearchResultsWithTheBroker() throws Exception {
        MyClientDetailsAct details = openHouse(openMyClients("13800000001"), 0);
        click(details.getWindow().getDecorView(), R.id.ivNameSearch);
        View byName = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(byName, R.id.etSearch, "陈");
        click(byName, R.id.tvSearch2);
        SearchAct search = open(SearchAct.class, waitForStarted(details));
        click(row((RecyclerView) search.findViewById(R.id.recyclerView), 0), R.id.tvRequestLook);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Spinner spinner = (Spinner) dialog.findViewById(R.id.spinner);
        // In this dialog the spinner is enabled, and position 1 is the broker-led viewing.
        assertEquals("经纪人带看", spinner.getItemAtPosition(1).toString());
        spinner.setSelection(1);
        click(dialog.getWindow().getDecorView(), R.id.tvTimeSel);
        confirmLatestPicker();
        click(dialog.getWindow().getDecorView(), R.id.tvSubmit);
        waitForToast("请求带看成功");
        // The server is queried directly for thread 101 to see what the request stored.
        JsonObject thread = call("home/get_msg_info", "userId", "1", "houseId", "1", "id", "101");
        assertEquals("1", thread.getAsJsonArray("data").get(0).getAsJsonObject().get("remark").getAsString());

        // Opened again, the dialogs ask afresh for the time and the building.
        RecyclerView found = (RecyclerView) search.findViewById(R.id.recyclerView);
        click(row(found, 0), R.id.tvRequestLook);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvSubmit);
        // The time picked before does not carry over; this dialog's prompt wording differs from
        // the one in MyClientDetailsAct.
        assertEquals("请选择时间", lastToast());
        click(row(found, 0), R.id.tvReportOthersHouses);
        View houses = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        row((RecyclerView) houses.findViewById(R.id.recyclerView), 1).performClick();
        click(houses, R.id.tvSubmits);
        // A successful transfer, after which reopening the dialog must again ask for a house.
        waitForToast("报备成功");
        click(row(found, 0), R.id.tvReportOthersHouses);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.tvSubmits);
        assertEquals("请选择转备楼盘", lastToast());
    }

    @Test
    public void consultationsShowTheirUnreadStateAndReloadOnThePush() throws Exception {
        openMyClients("13800000001");
        click(fragment(main, MyClientFragment.class).getView(), R.id.ivMessage);
        ConsultListAct consult = open(ConsultListAct.class, waitForStarted(main));
        RecyclerView threads = (RecyclerView) consult.findViewById(R.id.recyclerView);
        waitFor(() -> threads.getAdapter().getItemCount() == 3);
        // Newest first: 长风苑 (郑丽), then 汾河湾 (刘芳, unread), then 长风苑 (孙伟).
        assertEquals(View.VISIBLE, row(threads, 1).findViewById(R.id.redPoint).getVisibility());
        assertEquals(View.INVISIBLE, row(threads, 0).findViewById(R.id.redPoint).getVisibility());

        row(threads, 1).performClick();
        Intent open = waitForStarted(consult);
        JChactAct chat = open(JChactAct.class, open);
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // The chat sets RESULT_OK once it has loaded; handing that result to the list clears the
        // red point.
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(chat).getResultCode());
        shadowOf(consult).receiveResult(open, android.app.Activity.RESULT_OK, null);
        assertEquals(View.INVISIBLE, row(threads, 1).findViewById(R.id.redPoint).getVisibility());

        // A viewing asked on another device shows up when the push's broadcast arrives.
        call("home/daikain_rq", "loginUserId", "1", "id", "101", "remark", "1", "daikanTime", "2030-1-1 10:00");
        consult.sendBroadcast(new Intent("com.identifybroker.statemessage").putExtra("DATA", "1"));
        // The broadcast makes the list reload, and the new viewing adds a fourth thread.
        waitFor(() -> threads.getAdapter().getItemCount() == 4);

        // The open thread reloads on its own house's broadcast: here the agent confirmed the report.
        row(threads, 1).performClick(); // 郑丽 on 长风苑, not confirmed yet (陈明 is newest now)
        JChactAct zheng = open(JChactAct.class, waitForStarted(consult));
        RecyclerView thread = (RecyclerView) zheng.findViewById(R.id.recyclerView);
        waitFor(() -> thread.getAdapter().getItemCount() == 1);
        assertEquals(View.GONE, row(thread, 0).findViewById(R.id.rlZ).getVisibility());
        // The report is confirmed on the server directly; rlZ appears only after the open thread
        // reloads on the broadcast.
        call("admin/confirm_baobei", "loginUserId", "3", "id", "105");
        zheng.sendBroadcast(new Intent("com.identifybroker.statemessage").putExtra("DATA", "2"));
        waitFor(() -> row(thread, 0).findViewById(R.id.rlZ).getVisibility() == View.VISIBLE);
    }
}
