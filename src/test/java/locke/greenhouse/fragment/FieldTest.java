/*
 * Tests the field side of the app, reached by clicking LoginAct's logo. That covers
 * InTheFieldAct's password and code logins for an agent and a helper, and Main2Act's records tab
 * (RecordFragment) with its spinners, date popup, name search, pull-to-refresh and push
 * broadcasts. It also covers ChactAct, where a record's report, viewing and visit are confirmed.
 * Data changes go straight to the in-process server through call(...); the UI is then prodded by a
 * broadcast, a pull or a spinner selection, and the tests wait for list sizes. The agent comes
 * back as user 3, and the helper's Main2Act opens with TAB 1.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.activity.ChactAct;
import locke.greenhouse.activity.InTheFieldAct;
import locke.greenhouse.activity.ListAct;
import locke.greenhouse.activity.LoginAct;
import locke.greenhouse.activity.Main2Act;
import locke.greenhouse.app.MyApplication;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The field side's logins, records and a record's chat, from LoginAct's logo, against the in-process server.
 */
public class FieldTest extends AppTestBase {

    /**
     * The logo click starts InTheFieldAct, which is then opened from the started intent, so
     * callers get the activity as a user would reach it.
     */
    private InTheFieldAct openField(LoginAct login) throws Exception {
        click(login.getWindow().getDecorView(), R.id.ivLogo);
        return open(InTheFieldAct.class, waitForStarted(login));
    }

    /**
     * The fragment in R.id.frameLayout is the one on screen: the password form, unless code login
     * was switched on.
     */
    private static View shown(InTheFieldAct field) {
        return field.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
    }

    /**
     * The records list is taken from Main2Act's RecordFragment, looked up by class with
     * fragment().
     */
    private static RecyclerView records(Main2Act main) {
        return (RecyclerView) fragment(main, RecordFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Joins every row's tvName with single spaces and trims the trailing one, so five rows give
     * five names separated by four spaces.
     */
    private static String names(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(((TextView) row(list, i).findViewById(R.id.tvName)).getText()).append(' ');
        }
        return out.toString().trim();
    }

    /** Runs the records tab's date search from its popup, over days of one month (0-based). */
    private static void searchDates(View tab, int year, int month, int from, int to) throws Exception {
        // tv2 opens the date popup, which is taken as the application's latest popup window; the
        // pickers and search button are looked up inside it.
        click(tab, R.id.tv2);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The start and end days are picked in the same year and month, so a range never crosses a
        // month.
        pickDate(popup, R.id.tvStartTime, year, month, from);
        pickDate(popup, R.id.tvEndTime, year, month, to);
        click(popup, R.id.tvSearch);
    }

    /** Pulls the records tab's list. */
    private static View pull(View tab) throws Exception {
        View refresh = tab.findViewById(R.id.refresh);
        // SwipeRefreshLayout offers no public way to fire its listener, so the private mListener
        // field is read by reflection. The test breaks if the support library renames that field.
        java.lang.reflect.Field pulled = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        pulled.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout) refresh).setRefreshing(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) pulled.get(refresh)).onRefresh();
        // Returns the layout so that callers can wait until isRefreshing turns false.
        return refresh;
    }

    @Test
    public void theAgentsPasswordLoginOpensTheRecordsAndClosesLoginAct() throws Exception {
        LoginAct login = open(LoginAct.class, new Intent(Intent.ACTION_MAIN));
        click(login.getWindow().getDecorView(), R.id.ivLogo);
        // The request is kept so that InTheFieldAct's result can be handed back to LoginAct below.
        Intent fieldRequest = waitForStarted(login);
        InTheFieldAct field = open(InTheFieldAct.class, fieldRequest);
        View v = shown(field);
        type(v, R.id.etMobile, "13800000002");
        type(v, R.id.etPwd, "000000");
        click(v, R.id.tvLogin);
        // A wrong password comes first; the right one must still work afterwards on the same
        // screen.
        waitForToast("密码错误");
        type(v, R.id.etPwd, "123456");
        click(v, R.id.tvLogin);
        assertEquals(Main2Act.class.getName(), waitForStarted(field).getComponent().getClassName());
        // A successful field login sets RESULT_OK on InTheFieldAct, which LoginAct receives below.
        assertEquals(Activity.RESULT_OK, shadowOf(field).getResultCode());
        assertEquals("3", Hawk.get("userId", ""));
        // After the agent's login, the application object holds two house ids.
        assertEquals(2, ((MyApplication) RuntimeEnvironment.getApplication()).getHouseIdBean().size());
        // A null data intent is enough: LoginAct must finish on RESULT_OK from the field side.
        shadowOf(login).receiveResult(fieldRequest, Activity.RESULT_OK, null);
        assertTrue(login.isFinishing());

        // The remember boxes fill the next field login.
        InTheFieldAct next = openField(open(LoginAct.class, new Intent(Intent.ACTION_MAIN)));
        assertEquals("13800000002", ((TextView) shown(next).findViewById(R.id.etMobile)).getText().toString());
        assertEquals("123456", ((TextView) shown(next).findViewById(R.id.etPwd)).getText().toString());
        // The remembered password fills the field, but the inthefieldLoginData preferences must
        // not hold it as a plain value.
        assertTrue(!RuntimeEnvironment.getApplication().getSharedPreferences("inthefieldLoginData", 0).getAll().containsValue("123456"));
    }

    @Test
    public void theAgentsCodeLogin() throws Exception {
        // The screen is left while the login is on its way: nothing opens and nothing crashes.
        ActivityController<InTheFieldAct> left = Robolectric.buildActivity(InTheFieldAct.class, new Intent()).setup();
        click(left.get().getWindow().getDecorView(), R.id.codeLogin);
        // After the code-login switch, index 1 is the code-login fragment.
        View leftView = left.get().getSupportFragmentManager().getFragments().get(1).getView();
        type(leftView, R.id.etMobile, "13800000002");
        click(leftView, R.id.tvSendCode);
        waitForToast("验证码已发送");
        type(leftView, R.id.etCode, smsCode("13800000002"));
        click(leftView, R.id.tvLogin);
        // The teardown comes straight after the login click, before the reply is handled; settle
        // then lets that reply run against the destroyed activity.
        left.pause().stop().destroy();
        settle();
        // The late reply must not start Main2Act from a destroyed screen.
        assertEquals(null, shadowOf(left.get()).getNextStartedActivity());
        // Clears the toasts of the abandoned attempt so that the next wait for the code-sent toast
        // matches only a new one.
        ShadowToast.reset();

        InTheFieldAct field = openField(open(LoginAct.class, new Intent(Intent.ACTION_MAIN)));
        click(field.getWindow().getDecorView(), R.id.codeLogin);
        // The last fragment in the manager is taken as the code-login one, rather than a fixed
        // index.
        View v = field.getSupportFragmentManager().getFragments().get(field.getSupportFragmentManager().getFragments().size() - 1).getView();
        type(v, R.id.etMobile, "13800000002");
        click(v, R.id.tvSendCode);
        waitForToast("验证码已发送");
        type(v, R.id.etCode, smsCode("13800000002"));
        click(v, R.id.tvLogin);
        assertEquals(Main2Act.class.getName(), waitForStarted(field).getComponent().getClassName());
        assertEquals("3", Hawk.get("userId", ""));
    }

    @Test
    public void theHelpersLoginOpensMain2ActInTab1Mode() throws Exception {
        InTheFieldAct field = openField(open(LoginAct.class, new Intent(Intent.ACTION_MAIN)));
        View v = shown(field);
        // The helper signs in through tvLogin2, a second button on the same password form.
        assertEquals(View.VISIBLE, v.findViewById(R.id.tvLogin2).getVisibility());
        type(v, R.id.etMobile, "13900000003");
        type(v, R.id.etPwd, "123456");
        click(v, R.id.tvLogin2);
        Intent main = waitForStarted(field);
        assertEquals(Main2Act.class.getName(), main.getComponent().getClassName());
        // Helper mode travels as TAB 1, together with the helper's mobile and the name the server
        // returns for it.
        assertEquals(1, main.getIntExtra("TAB", -1));
        assertEquals("13900000003", main.getStringExtra("mobile"));
        assertEquals("李经服", main.getStringExtra("jinfu"));
        // Every request so far, the helper's login included, must carry the password outside the
        // URL's query.
        for (okhttp3.Request request : sent) {
            assertEquals(null, request.url().queryParameter("password"));
        }

        // Its records are those of its three houses.
        Main2Act records = open(Main2Act.class, main);
        RecyclerView list = records(records);
        // The list loads asynchronously, so its size is waited for rather than read.
        waitFor(() -> list.getAdapter().getItemCount() == 5);

        // Two reports today, on two of its houses; the date search keeps the chosen type, not a house of that id.
        call("home/index", "userId", "1", "houseId", "1", "customerName", "冯娟", "mobile", "13712340000");
        // Both reports go in through the server as user 1, on houses 1 and 3; the list is not
        // told, so the spinner selection below is what reloads it.
        call("home/index", "userId", "1", "houseId", "3", "customerName", "卫东", "mobile", "13712340001");
        View tab = fragment(records, RecordFragment.class).getView();
        ((Spinner) tab.findViewById(R.id.sp3)).setSelection(1); // 待确认报备
        // settle lets the reload started by the selection run.
        settle();
        // Four rows match report type position 1.
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_MONTH);
        // Today is both ends of the range; Calendar.MONTH is 0-based, as searchDates expects, so
        // it needs no +1.
        searchDates(tab, today.get(Calendar.YEAR), today.get(Calendar.MONTH), day, day);
        settle();
        // Only the two reports added today remain, showing that the date search kept the sp3 type
        // rather than treating it as a house id.
        assertEquals(2, list.getAdapter().getItemCount());

        // The helper's push broadcast reloads the list too.
        call("home/index", "userId", "1", "houseId", "2", "customerName", "钱进", "mobile", "13712340002");
        // The helper's list reloads on its own action, without any DATA extra.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.identifyintjinfu.statemessage"));
        waitFor(() -> list.getAdapter().getItemCount() == 8);

        // A pull keeps the project and report-type filters of this mode.
        Spinner projects = (Spinner) tab.findViewById(R.id.sp1);
        // The project at position 1 is recorded before the pull and compared after it.
        String firstProject = projects.getAdapter().getItem(1).toString();
        pull(tab);
        settle();
        assertEquals(firstProject, projects.getAdapter().getItem(1).toString());
    }

    @Test
    public void theRecordsTabListsFiltersSearchesAndReloads() throws Exception {
        Main2Act main = loginAsAgent();
        RecyclerView list = records(main);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        // Newest first; 郑丽's and 陈明's reports are not read yet.
        assertEquals("张经纪 张经纪 张经纪 赵经纪 张经纪", names(list));
        // A read row's dot is INVISIBLE rather than GONE, so the assertions name those exact
        // values.
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.redPoint).getVisibility());
        assertEquals(View.INVISIBLE, row(list, 2).findViewById(R.id.redPoint).getVisibility());

        View tab = fragment(main, RecordFragment.class).getView();
        // The push's broadcast reloads the whole list.
        call("home/index", "userId", "2", "houseId", "1", "customerName", "冯娟", "mobile", "13712340000");
        // The agent's reload broadcast carries DATA "1".
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.identifyinthefield.statemessage").putExtra("DATA", "1"));
        // One new report on the server brings the list from five to six.
        waitFor(() -> list.getAdapter().getItemCount() == 6);

        // The tab is left while a reload is on its way: its loading dialog goes all the same.
        synchronized (server) {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.identifyinthefield.statemessage").putExtra("DATA", "1"));
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            click(main.getWindow().getDecorView(), R.id.visited);
        }
        settle();
        // The dialog must be dismissed even though its tab was left before the reply came.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Switches back so that the records tab is live again for the pull.
        click(main.getWindow().getDecorView(), R.id.record);

        // A pull on the list reloads it in place, without repeating a row. (The pull's own
        // gesture ends in a view animation that Robolectric doesn't draw, so the listener the
        // gesture calls is called here.)
        call("home/index", "userId", "2", "houseId", "2", "customerName", "卫东", "mobile", "13712340001");
        View refresh = pull(tab);
        // The wait accepts 7 or more, and after a pause the count must be exactly 7. A duplicate
        // append would show up as 8 or more, which a plain == wait would not catch.
        waitFor(() -> list.getAdapter().getItemCount() >= 7);
        Thread.sleep(200);
        // The pull ends only when the fragment turns refreshing off; the count is checked after
        // that.
        waitFor(() -> !((android.support.v4.widget.SwipeRefreshLayout) refresh).isRefreshing());
        assertEquals(7, list.getAdapter().getItemCount());

        ((Spinner) tab.findViewById(R.id.sp3)).setSelection(2); // 长风苑
        // Selecting position 2 of sp3 narrows the list to one house's three rows.
        waitFor(() -> list.getAdapter().getItemCount() == 3);

        type(tab, R.id.editText, "吴");
        click(tab, R.id.tvSearchs);
        // A name search with results opens ListAct with the matches as a List in DATA; here one
        // matches.
        Intent found = waitForStarted(main);
        assertEquals(ListAct.class.getName(), found.getComponent().getClassName());
        assertEquals(1, ((List<?>) found.getSerializableExtra("DATA")).size());
        type(tab, R.id.editText, "无此客户");
        click(tab, R.id.tvSearchs);
        // With no match, a toast is shown instead of an activity.
        waitForToast("暂未搜索到相关数据");
    }

    @Test
    public void theDateRangePopupFiltersTheRecords() throws Exception {
        Main2Act main = loginAsAgent();
        RecyclerView list = records(main);
        // Waiting for the first load keeps it from being mistaken for the date search's result.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        searchDates(fragment(main, RecordFragment.class).getView(), 2025, 11, 15, 16);
        // Reported on 15 and 16 December 2025: 刘芳 and 陈明.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aRecordsChatConfirmsTheReportTheViewingAndTheVisit() throws Exception {
        Main2Act main = loginAsAgent();
        RecyclerView list = records(main);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        row(list, 1).performClick(); // 陈明, just reported
        // The request is kept to reopen the chat and to deliver its result to Main2Act.
        Intent chatRequest = waitForStarted(main);
        ChactAct chat = open(ChactAct.class, chatRequest);
        RecyclerView messages = (RecyclerView) chat.findViewById(R.id.recyclerView);
        waitFor(() -> messages.getAdapter().getItemCount() == 1);
        // tvRemarkJ confirms the report, and its label must change once the server answers.
        click(row(messages, 0), R.id.tvRemarkJ);
        waitFor(() -> "确认报备成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已报备", ((TextView) row(messages, 0).findViewById(R.id.tvRemarkJ)).getText().toString());

        // No step is open now: leaving tells the list, which drops the unread dot.
        chat.onBackPressed();
        // Back sets RESULT_OK, which Main2Act needs to refresh the row.
        assertEquals(Activity.RESULT_OK, shadowOf(chat).getResultCode());
        shadowOf(main).receiveResult(chatRequest, Activity.RESULT_OK, null);
        // Row 1 loses its unread dot once the result arrives.
        assertEquals(View.INVISIBLE, row(list, 1).findViewById(R.id.redPoint).getVisibility());

        // The broker asks for a viewing; the agent allows it, then confirms the visit.
        call("home/daikain_rq", "loginUserId", "1", "id", "101", "remark", "1", "daikanTime", "2030-1-1 10:00");
        // Reopened from the same request so that the viewing request made on the server is loaded.
        // Visibility of linear1 shows that it arrived.
        ChactAct again = open(ChactAct.class, chatRequest);
        RecyclerView rows = (RecyclerView) again.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter().getItemCount() == 1 && row(rows, 0).findViewById(R.id.linear1).getVisibility() == View.VISIBLE);
        // tvLookType allows the viewing; tvOne then starts with the allowed-viewing label.
        click(row(rows, 0), R.id.tvLookType);
        waitFor(() -> "确认带看成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) row(rows, 0).findViewById(R.id.tvOne)).getText().toString().startsWith("可带"));
        // tvTwo confirms the visit, which also sends the visitedlist broadcast checked below.
        click(row(rows, 0), R.id.tvTwo);
        waitFor(() -> "确认到访成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(((TextView) row(rows, 0).findViewById(R.id.tvOne)).getText().toString().startsWith("已到访"));
        // told is ORed over every broadcast the application sent, so any one with the visitedlist
        // action passes.
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            told |= "com.identifyinthefield.visitedlist".equals(sent.getAction());
        }
        assertTrue(told);
        // Reads user 1's counts on house 1 with sign 4 and takes index 3 of num; adding 3 and
        // expecting 4 means that count must be 1.
        assertEquals(4, call("home/customer_lst", "userId", "1", "houseId", "1", "sign", "4").getAsJsonArray("num").get(3).getAsInt() + 3);
    }

    @Test
    public void searchResultsOpenTheChatInTheListsMode() throws Exception {
        // The helper's search results open the chat in TAB 1 mode.
        Main2Act main = loginAsHelper();
        RecyclerView list = records(main);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        View tab = fragment(main, RecordFragment.class).getView();
        type(tab, R.id.editText, "刘");
        click(tab, R.id.tvSearchs);
        ListAct results = open(ListAct.class, waitForStarted(main));
        row((RecyclerView) results.findViewById(R.id.recyclerView), 0).performClick();
        Intent chat = waitForStarted(results);
        assertEquals(ChactAct.class.getName(), chat.getComponent().getClassName());
        // The chat request carries TABS 1, which switches ChactAct to the helper's listing.
        assertEquals(1, chat.getIntExtra("TABS", -1));
        ChactAct opened = open(ChactAct.class, chat);
        RecyclerView messages = (RecyclerView) opened.findViewById(R.id.recyclerView);
        // In TAB 1 mode the chat lists the broker's records on the house: 陈明 and 刘芳.
        waitFor(() -> messages.getAdapter().getItemCount() == 2);
        // 陈明's report is not confirmed yet: his row shows no on-site reply.
        View chen = row(messages, texts(row(messages, 0)).contains("【客户姓名】:陈明先生") ? 0 : 1);
        // The two rows come in no fixed order, so the row is chosen by its text; this assertion
        // confirms the choice.
        assertTrue(texts(chen).contains("【客户姓名】:陈明先生"));
        // rlZ holds the on-site reply, and it must be GONE until the report is confirmed.
        assertEquals(View.GONE, chen.findViewById(R.id.rlZ).getVisibility());

        // 刘芳's report is deleted and 冯娟 reported: the row that showed 刘芳's confirmed report
        // shows one not confirmed yet, and hides the on-site block.
        call("home/del_customer", "loginUserId", "1", "id", "102", "user_id", "1");
        // The new report replaces the deleted one in the helper's listing; the broadcast below
        // reloads the open chat.
        call("home/index", "userId", "1", "houseId", "1", "customerName", "冯娟", "mobile", "13712340000");
        opened.sendBroadcast(new Intent("com.identifyinthefield.statemessage").putExtra("DATA", "1"));
        // Waiting for the new report's mobile number shows that the reload has landed before the
        // rows are checked.
        waitFor(() -> texts(messages).contains("13712340000"));
        // Both rows now hold unconfirmed reports, so neither may show rlZ.
        for (int i = 0; i < 2; i++) {
            assertEquals(View.GONE, row(messages, i).findViewById(R.id.rlZ).getVisibility());
        }
    }
}
