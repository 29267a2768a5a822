/*
 * Drives the field side's visited and journal tabs of Main2Act through Robolectric, logged in as
 * the agent or the helper, against the in-process server. Tests tap tabs, popups and dialogs, then
 * read rows back as text, each string followed by |. journal joins a period's rows into strings
 * such as 张经纪|2名|. replyNext overrides the next answer to a named request to reach empty-success
 * and failure paths. Reports added with call or ServerState before login shape the counts each
 * test expects.
 */
package locke.greenhouse.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.List;

import greenhouse.server.ServerState;
import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.activity.ListAct;
import locke.greenhouse.activity.Main2Act;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The field side's visited and journal tabs, after an agent's (or a helper's) login, against the in-process server.
 */
public class VisitedJournalTest extends AppTestBase {

    /**
     * Opens the visited tab and returns its list; assumes VisitedFragment is shown after the
     * click.
     */
    private static RecyclerView visited(Main2Act main) {
        click(main.getWindow().getDecorView(), R.id.visited);
        return (RecyclerView) fragment(main, VisitedFragment.class).getView().findViewById(R.id.recyclerView);
    }

    /**
     * Searches the tree depth first for the first view of the given type, root included, and
     * returns null when none matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Picks a project in the popup, answered by a success with no visits; tells whether the list was told. */
    private boolean pickProjectWithNoVisits(RecyclerView list, RecyclerView projects, int position) throws Exception {
        // The next get_visit request gets a success with an empty data array.
        replyNext("get_visit", "{\"status\":1,\"msg\":\"\",\"data\":[]}");
        row(projects, position).findViewById(R.id.tv_show).performClick();
        final boolean[] told = {false};
        // The observer is registered after the tap but before settle, so only a change made while
        // handling the answer sets told. It is never unregistered.
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                told[0] = true;
            }
        });
        settle();
        return told[0];
    }

    @Test
    public void theHelpersVisitedTabListsItsProjectsVisits() throws Exception {
        Main2Act main = loginAsHelper();
        RecyclerView list = visited(main);
        // The helper's list starts with one visit.
        waitFor(() -> list.getAdapter().getItemCount() == 1 && texts(row(list, 0)).contains("孙伟"));
        click(fragment(main, VisitedFragment.class).getView(), R.id.im_show);
        // The project popup is reached through the application shadow's latest PopupWindow.
        RecyclerView projects = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_popw);
        waitFor(() -> projects.getAdapter() != null && projects.getAdapter().getItemCount() == 3);
        // For the helper, an empty project leaves no rows at all, not even a placeholder, so texts
        // of the list is the empty string.
        assertTrue(pickProjectWithNoVisits(list, projects, 0));
        assertEquals("", texts(list));
    }

    @Test
    public void theVisitedTabItsConsultantSearchesProjectsAndReload() throws Exception {
        Main2Act main = loginAsAgent();
        RecyclerView list = visited(main);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        String row = texts(row(list, 0));
        // The row text is the assertion message, so a failure shows what was rendered.
        assertTrue(row, row.contains("孙伟") && row.contains("长风苑") && row.contains("张经纪") && row.contains("周顾问"));

        // The agent names the consultant who took the client.
        click(row(list, 0), R.id.tvDynatownName);
        // The consultant dialog is an AppCompat AlertDialog, taken from ShadowDialog's latest
        // dialog.
        android.support.v7.app.AlertDialog ask = (android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        find(ask.getWindow().getDecorView(), EditText.class).setText("吴顾问");
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the request go out before waiting for its toast.
        waitFor(() -> true);
        waitFor(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(texts(row(list, 0)).contains("吴顾问"));

        View tab = fragment(main, VisitedFragment.class).getView();
        // Searching by name starts ListAct with TAG 1 and the one matching visit in DATA; a name
        // with no match shows a toast instead.
        click(tab, R.id.ivFind);
        View byName = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        type(byName, R.id.etSearch, "孙");
        click(byName, R.id.tvSearch2);
        Intent found = waitForStarted(main);
        assertEquals(ListAct.class.getName(), found.getComponent().getClassName());
        assertEquals(1, found.getIntExtra("TAG", 0));
        assertEquals(1, ((List<?>) found.getSerializableExtra("DATA")).size());
        type(byName, R.id.etSearch, "钱");
        click(byName, R.id.tvSearch2);
        waitForToast("暂未搜索到相关数据");

        click(tab, R.id.ivTime);
        View byDate = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        pickDate(byDate, R.id.tvStartTime, 2025, 11, 1);
        pickDate(byDate, R.id.tvEndTime, 2025, 11, 31);
        click(byDate, R.id.tvSearch);
        // A date-range search also starts ListAct.
        assertEquals(ListAct.class.getName(), waitForStarted(main).getComponent().getClassName());

        // The project popup lists the agent's houses; 汾河湾 has no visits yet.
        click(tab, R.id.im_show);
        RecyclerView none = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_popw);
        // The agent's popup lists two houses, where the helper's listed three.
        waitFor(() -> none.getAdapter() != null && none.getAdapter().getItemCount() == 2);
        click(row(none, 0), R.id.tv_show); // 汾河湾
        // For the agent, an empty project shows one placeholder row, unlike the helper's empty
        // list.
        waitFor(() -> texts(row(list, 0)).equals("暂无数据,点击刷新|"));

        // A visit confirmed in a chat sends the broadcast that reloads the tab.
        call("admin/confirm_daikan", "loginUserId", "3", "id", "102", "daikan", "1");
        call("admin/confirm_visit", "loginUserId", "3", "id", "102", "visit", "1");
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.identifyinthefield.visitedlist"));
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Now the popup's 汾河湾 lists its visit.
        click(tab, R.id.im_show);
        View projects = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView houses = (RecyclerView) projects.findViewById(R.id.re_popw);
        waitFor(() -> houses.getAdapter() != null && houses.getAdapter().getItemCount() == 2);
        click(row(houses, 0), R.id.tv_show); // 汾河湾
        waitFor(() -> list.getAdapter().getItemCount() == 1 && texts(row(list, 0)).contains("刘芳"));

        // A project with no visits empties the list, and tells it so, also when the answer is a success.
        click(tab, R.id.im_show);
        RecyclerView again = (RecyclerView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.re_popw);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 2);
        // Project row 1 answered with an empty success must notify the adapter and leave the
        // placeholder row.
        assertTrue(pickProjectWithNoVisits(list, again, 1));
        assertEquals("暂无数据,点击刷新|", texts(row(list, 0)));
        // A project list that fails carries no projects: the popup stays empty.
        replyNext("search_list", "{\"status\":0,\"msg\":\"暂无数据\"}");
        click(tab, R.id.im_show);
        // Nothing is asserted here; settle lets the refused answer be handled before the test
        // ends.
        settle();
    }

    /**
     * The period tabs swap child fragments, so the visible one is looked up each time. Throws if
     * no period is shown.
     */
    private static RecyclerView shownJournal(Main2Act main) {
        JournalFragment journal = fragment(main, JournalFragment.class);
        for (Fragment f : journal.getChildFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return (RecyclerView) f.getView().findViewById(R.id.recyclerView);
            }
        }
        throw new AssertionError("no period shown");
    }

    /**
     * Joins every row's text, with the separators texts adds, into one string to compare.
     */
    private static String journal(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.append(texts(row(list, i)));
        }
        return out.toString();
    }

    /** Taps a house in a journal period's house dialog, then cancels the dialog. */
    private static void tapHouseAndCancel(View period, int position) throws Exception {
        // The dialog's list fills in later, so the wait must see more rows than position before
        // the tap.
        click(period, R.id.tvSelHouses);
        android.app.Dialog houses = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView rows = (RecyclerView) houses.findViewById(R.id.recyclerView);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > position);
        row(rows, position).performClick();
        // tvDiss closes the dialog without applying the choice, whereas tvSubmits applies it.
        click(houses.getWindow().getDecorView(), R.id.tvDiss);
    }

    /** Picks the period's shown time again, answered by a success with no rows: none stay shown. */
    private void pickTimeWithNoRows(RecyclerView list) throws Exception {
        replyNext("get_baobiao", "{\"status\":1,\"msg\":\"\",\"data\":[]}");
        // The time button sits in the same parent as the list.
        click((View) list.getParent(), R.id.tvTime);
        confirmLatestPicker();
        settle();
        // No row may keep 名, the count suffix, so every old row was cleared. The journal string is
        // the failure message.
        assertFalse(journal(list), journal(list).contains("名"));
    }

    @Test
    public void theJournalCountsReportsByDayWeekAndMonth() throws Exception {
        // Today two brokers report clients to the agent's houses.
        call("home/index", "userId", "1", "houseId", "1", "customerName", "冯娟", "mobile", "13712340000");
        call("home/index", "userId", "1", "houseId", "2", "customerName", "卫东", "mobile", "13712340001");
        call("home/index", "userId", "2", "houseId", "2", "customerName", "蒋涛", "mobile", "13712340002");
        // Before login, userId 1 reported twice and userId 2 once today; these give the day counts
        // 2 and 1 below.
        Main2Act main = loginAsAgent();
        click(main.getWindow().getDecorView(), R.id.journal);
        // Before a day is chosen the journal counts every report.
        RecyclerView list = shownJournal(main);
        View day = (View) list.getParent();
        // Counting every report gives 6 and 2, more than today's three, so reports from other days
        // are included.
        waitFor(() -> journal(list).equals("张经纪|6名|赵经纪|2名|"));

        // A house tapped in a cancelled dialog filters nothing.
        tapHouseAndCancel(day, 0);
        click(day, R.id.tvTime);
        confirmLatestPicker(); // today
        // The cancelled house tap set no filter: 2 and 1 are exactly today's three reports.
        waitFor(() -> journal(list).equals("张经纪|2名|赵经纪|1名|"));
        // Only 长风苑, from the house dialog.
        click(day, R.id.tvSelHouses);
        android.app.Dialog houses = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Row 1 applied with tvSubmits leaves one report each, matching the two houseId 2 reports
        // made today.
        row((RecyclerView) houses.findViewById(R.id.recyclerView), 1).performClick();
        click(houses.getWindow().getDecorView(), R.id.tvSubmits);
        waitFor(() -> journal(list).equals("张经纪|1名|赵经纪|1名|"));
        pickTimeWithNoRows(list);
        // A confirmed visit's broadcast resets the day view to every report of every house.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.identifyinthefield.visitedlist"));
        waitFor(() -> journal(list).equals("张经纪|6名|赵经纪|2名|"));

        // This month's week of today, and this month.
        Calendar now = Calendar.getInstance();
        ((TabLayout) fragment(main, JournalFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        // A settling wait after the tab switch so the week child fragment is shown before it is
        // looked up.
        waitFor(() -> true);
        RecyclerView week = shownJournal(main);
        tapHouseAndCancel((View) week.getParent(), 0);
        click((View) week.getParent(), R.id.tvTime);
        AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        NumberPicker month = find(picker.getWindow().getDecorView(), NumberPicker.class);
        // Calendar.MONTH is zero-based and is set directly as the month picker's value.
        month.setValue(now.get(Calendar.MONTH));
        NumberPicker weeks = (NumberPicker) ((ViewGroup) month.getParent()).getChildAt(1);
        // The week picker is the month picker's next sibling. (day − 1) / 7 maps days 1–7 to 0 and
        // 8–14 to 1, so the 15th gives 2.
        weeks.setValue((now.get(Calendar.DAY_OF_MONTH) - 1) / 7);
        confirmLatestPicker();
        waitFor(() -> journal(week).equals("张经纪|2名|赵经纪|1名|"));
        pickTimeWithNoRows(week);

        ((TabLayout) fragment(main, JournalFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
        waitFor(() -> true);
        RecyclerView thisMonth = shownJournal(main);
        tapHouseAndCancel((View) thisMonth.getParent(), 0);
        click((View) thisMonth.getParent(), R.id.tvTime);
        // Confirms the month picker's defaults and expects the same 2 and 1 as today.
        confirmLatestPicker();
        waitFor(() -> journal(thisMonth).equals("张经纪|2名|赵经纪|1名|"));
        pickTimeWithNoRows(thisMonth);
    }

    @Test
    public void aWeekOfOctoberAsksForMonth10() throws Exception {
        Calendar october = Calendar.getInstance();
        // Sets noon on October 3 of the current year. reportedAt is given epoch seconds, hence the
        // division by 1000.
        october.set(october.get(Calendar.YEAR), Calendar.OCTOBER, 3, 12, 0, 0);
        ServerState.reportedAt(server, "1", "1", "褚强", october.getTimeInMillis() / 1000);
        Main2Act main = loginAsAgent();
        click(main.getWindow().getDecorView(), R.id.journal);
        ((TabLayout) fragment(main, JournalFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(1).select();
        waitFor(() -> true);
        RecyclerView week = shownJournal(main);
        click((View) week.getParent(), R.id.tvTime);
        NumberPicker month = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), NumberPicker.class);
        // Picker value 9 equals Calendar.OCTOBER. The week picker stays at 0, which holds day 3
        // since (3 − 1) / 7 = 0.
        month.setValue(9); // 10月, first week
        confirmLatestPicker();
        waitFor(() -> journal(week).equals("张经纪|1名|"));
    }

    @Test
    public void theHelpersJournalCountsPerProject() throws Exception {
        // A report made today by userId 1 to houseId 3, which the helper's counts below include.
        call("home/index", "userId", "1", "houseId", "3", "customerName", "冯娟", "mobile", "13712340000");
        Main2Act main = loginAsHelper();
        click(main.getWindow().getDecorView(), R.id.journal);
        RecyclerView list = shownJournal(main);
        // The helper's journal counts per project instead of per broker.
        waitFor(() -> journal(list).equals("西山小镇|1名|长风苑|2名|汾河湾|3名|"));

        // The month view's house list, refused after the view is gone, crashes nothing.
        replyNext("get_house", "{\"status\":0,\"msg\":\"暂无楼盘\"}");
        android.support.v4.app.FragmentManager periods = fragment(main, JournalFragment.class).getChildFragmentManager();
        Fragment months = null;
        // Selecting the month tab and removing its fragment both happen while holding the server
        // object's monitor. The settle afterwards handles the refused get_house answer with the
        // fragment already detached.
        synchronized (server) {
            ((TabLayout) fragment(main, JournalFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(2).select();
            waitFor(() -> true);
            for (Fragment f : periods.getFragments()) {
                if (f instanceof MonthFragments) {
                    months = f;
                }
            }
            periods.beginTransaction().remove(months).commitNow();
        }
        settle();
        // The same fragment instance is added back into frameLayout, so its view is rebuilt for
        // the loop below.
        periods.beginTransaction().add(R.id.frameLayout, months).commitNow();

        // Today, this week and this month, each after a house tapped in a cancelled dialog;
        // then a success with no rows.
        Calendar now = Calendar.getInstance();
        // Tabs 0, 1 and 2 are today, this week and this month.
        for (int period = 0; period < 3; period++) {
            ((TabLayout) fragment(main, JournalFragment.class).getView().findViewById(R.id.tabLayout)).getTabAt(period).select();
            waitFor(() -> true);
            RecyclerView shown = shownJournal(main);
            tapHouseAndCancel((View) shown.getParent(), 0);
            click((View) shown.getParent(), R.id.tvTime);
            // Only the week period's pickers are set here; the other periods confirm their
            // defaults.
            if (period == 1) {
                NumberPicker month = find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), NumberPicker.class);
                month.setValue(now.get(Calendar.MONTH));
                ((NumberPicker) ((ViewGroup) month.getParent()).getChildAt(1)).setValue((now.get(Calendar.DAY_OF_MONTH) - 1) / 7);
            }
            confirmLatestPicker();
            // Every period holds just today's report to houseId 3.
            waitFor(() -> journal(shown).equals("西山小镇|1名|"));
            pickTimeWithNoRows(shown);
        }
    }
}
