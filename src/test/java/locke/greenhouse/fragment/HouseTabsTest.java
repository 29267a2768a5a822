/*
 * Drives the house details screen under Robolectric. Each test starts from the setup method: a
 * broker login on MainAct, a tap on the first of its five list rows, and HousesDetailsAct opened
 * from the intent that tap started. The tab helper taps a label in the screen's tab strip, then
 * returns the view of the visible fragment that sits directly in the tab frame, so assertions read
 * whatever fragment the tap put there. The layout helpers measure the whole window at 360 by 640
 * before counting rows or checking heights. Taps on pictures, news items and the map button are
 * followed into the activity each one starts.
 */
package locke.greenhouse.fragment;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.activity.HousesDetailsAct;
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.activity.MapLookAct;
import locke.greenhouse.activity.WebViewAct;
import locke.greenhouse.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A house's eight tabs, opened from the house list as the broker sees it, and the map of houses.
 */
public class HouseTabsTest extends AppTestBase {
    /**
     * Kept so the map test can tap MainAct's own map button and read the intent it starts.
     */
    private MainAct main;
    /**
     * The screen that tab() and the layout helpers search; every test works on the instance opened
     * in setup unless it opens another.
     */
    private HousesDetailsAct details;
    /**
     * Kept so a test can rebuild or reopen the details screen with the same extras the list tap
     * produced.
     */
    private Intent house;

    @Before
    public void openTheFirstHouse() throws Exception {
        main = loginAsBroker();
        final RecyclerView list = (RecyclerView) main.findViewById(R.id.xRecyclerView);
        // Waiting for all five rows first means row 0 exists and is bound before it is clicked.
        waitFor(() -> list.getAdapter().getItemCount() == 5);
        row(list, 0).performClick();
        // The click yields only a started intent; open() turns it into a running HousesDetailsAct.
        house = waitForStarted(main);
        details = open(HousesDetailsAct.class, house);
    }

    /** Taps the tab label at position and answers the fragment it shows. */
    private View tab(int position) {
        // This recyclerView id is the details screen's tab strip, looked up on the activity; the
        // lists inside each tab share the id but are found through the tab's own view.
        row((RecyclerView) details.findViewById(R.id.recyclerView), position).performClick();
        waitForIdle();
        for (Fragment f : details.getSupportFragmentManager().getFragments()) {
            // Only a fragment whose view hangs directly on frameLayout counts, so visible
            // fragments nested elsewhere are passed over; the first match wins.
            if (f.isVisible() && f.getView() != null && f.getView().getParent() == details.findViewById(R.id.frameLayout)) {
                return f.getView();
            }
        }
        // Reached when the tap swapped no fragment into the frame.
        throw new AssertionError("no tab shown");
    }

    /**
     * Waits on a condition that is already true, so only the queued work gets its turn; the
     * checked exception is rewrapped so tab() needs no throws clause.
     */
    private static void waitForIdle() {
        try {
            waitFor(() -> true);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Answers 0 while the list has no adapter yet, so waitFor conditions can poll a tab that is
     * still loading without a null dereference.
     */
    private static int rows(View tab, int list) {
        RecyclerView rv = (RecyclerView) tab.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** Lays the page out on a 360 x 640 screen. */
    private void layOut() {
        // Measuring the decor view sizes every view below it, the tab frame and the fragment's
        // lists included.
        View page = details.getWindow().getDecorView();
        page.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(640, View.MeasureSpec.EXACTLY));
        page.layout(0, 0, 360, 640);
    }

    /** The rows of the list that the laid-out page holds. */
    private int laidOutRows(View tab, int list) {
        layOut();
        // getChildCount counts only the row views the RecyclerView created while laying out,
        // unlike the adapter count in rows(). It is the number that fit or were attached.
        return ((RecyclerView) tab.findViewById(list)).getChildCount();
    }

    /** Lays the page out and tells whether the view has its whole height inside the tab frame. */
    private boolean shownWhole(View view) {
        layOut();
        View frame = details.findViewById(R.id.frameLayout);
        // bottom starts as the view's own height and gains each ancestor's top offset up to the
        // frame. Example: height 40, top 100 inside a parent at top 300 gives 440, which passes in
        // a frame 560 high.
        int height = view.getHeight(), bottom = height;
        for (View v = view; v != frame; v = (View) v.getParent()) {
            bottom += v.getTop();
        }
        // Re-measured with an unspecified height, the view reports the height it wants. If the
        // laid-out height read above is smaller, its content was cut.
        view.measure(View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return height >= view.getMeasuredHeight() && bottom <= frame.getHeight();
    }

    /**
     * Reads the intent the details screen just started, checks that it targets the picture viewer,
     * opens the viewer, and answers the first entry of the PictureConfig extra's list field as
     * text.
     */
    private String viewerPicture() throws Exception {
        Intent viewer = waitForStarted(details);
        assertEquals(ImagePagerActivity.class.getName(), viewer.getComponent().getClassName());
        open(ImagePagerActivity.class, viewer);
        return ((ArrayList<?>) getField(viewer.getSerializableExtra("PictureConfig"), "list")).get(0).toString();
    }

    /**
     * getDeclaredField looks only at fields declared on the exact runtime class, not inherited
     * ones. setAccessible lets the test read the field when it is private.
     */
    private static Object getField(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void theProfileTabShowsTheHouseOnTheMapAndTheNearbyPlaces() throws Exception {
        final View profile = tab(0);
        // The nearby-places list filling is the sign that the house's profile has arrived.
        waitFor(() -> rows(profile, R.id.recyclerView) > 0);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.mapLayout).getVisibility());
        // The whole tab, down to its intro, scrolls into reach.
        assertTrue(shownWhole(profile.findViewById(R.id.tvContent)));
        // All eight nearby buttons, 学校 to 加油, are laid out.
        assertEquals(8, laidOutRows(profile, R.id.recyclerView3));
        final MapView map = (MapView) profile.findViewById(R.id.mapView);
        // Before any nearby button is tapped, the only marker is the house itself.
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 1);
        assertEquals("汾河湾", map.getMap().getMapScreenMarkers().get(0).getTitle());
        // Tapping a nearby button is what lets school markers take the house marker's place once
        // the camera zooms out below.
        row((RecyclerView) profile.findViewById(R.id.recyclerView3), 0).performClick(); // 学校
        // Zoomed out to see the whole 2 km around the house: the three schools there replace its marker.
        map.getMap().moveCamera(CameraUpdateFactory.zoomTo(13));
        waitFor(() -> map.getMap().getMapScreenMarkers().size() == 3);
        for (com.amap.api.maps2d.model.Marker school : map.getMap().getMapScreenMarkers()) {
            // The title doubles as the failure message, so a wrong marker shows its name.
            assertTrue(school.getTitle(), school.getTitle().endsWith("学"));
        }

        View info = tab(1);
        // The info tab reuses the layout with the map, but hides the map there.
        assertEquals(View.GONE, info.findViewById(R.id.mapLayout).getVisibility());
        waitFor(() -> "临河而居的精装社区".equals(((TextView) info.findViewById(R.id.tvContent)).getText().toString()));
        // All eighteen info rows, 最低首付 to 道路交通, are laid out.
        assertEquals(18, laidOutRows(info, R.id.recyclerView));
    }

    @Test
    public void theProfileTabBearsAPageLeftEarlyAndAMapWithoutAComma() throws Exception {
        // The server answers only once the page is gone.
        synchronized (server) {
            ActivityController<HousesDetailsAct> left = Robolectric.buildActivity(HousesDetailsAct.class, house).setup();
            left.pause().stop().destroy();
        }
        settle();

        // Only the next lp_index request gets this body, whose map value has no comma to split
        // into coordinates. The tab must still fill its list and place no marker.
        replyNext("lp_index", "{\"status\":1,\"data\":{\"title\":\"汾河湾\",\"map\":\"112.55\"}}");
        // DetailsOneFragment is looked up by type, since this fresh screen has had no tab tapped.
        View profile = fragment(open(HousesDetailsAct.class, house), DetailsOneFragment.class).getView();
        waitFor(() -> rows(profile, R.id.recyclerView) > 0);
        assertEquals(0, ((MapView) profile.findViewById(R.id.mapView)).getMap().getMapScreenMarkers().size());
    }

    @Test
    public void unitAndPictureTabsPageAndOpenTheTappedPicture() throws Exception {
        final View units = tab(2);
        // The units tab pages three rows at a time, so the first unit on page 2 is the fourth, u4.
        waitFor(() -> rows(units, R.id.recyclerView) == 3);
        click(units, R.id.tvNext);
        assertEquals("2", ((TextView) units.findViewById(R.id.tvPage)).getText().toString());
        row((RecyclerView) units.findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(viewerPicture().endsWith("uploads/house/1-u4.png"));

        final View pictures = tab(3);
        waitFor(() -> rows(pictures, R.id.recyclerView) == 4);
        click(pictures, R.id.tvNext);
        // Four pictures to a page: page 2 holds the single fifth picture, so its row 0 opens p5.
        assertEquals(1, rows(pictures, R.id.recyclerView));
        // The first picture of page 2 is the fifth of the group.
        row((RecyclerView) pictures.findViewById(R.id.recyclerView), 0).performClick();
        assertTrue(viewerPicture().endsWith("uploads/house/1-p5.png"));
    }

    @Test
    public void theNewsTabPagesAndOpensAnItemsPage() throws Exception {
        final View news = tab(4);
        // The news tab pages three items at a time; page 2 holds the one remaining item.
        waitFor(() -> rows(news, R.id.recyclerView) == 3);
        assertEquals("1", ((TextView) news.findViewById(R.id.tvPageShow)).getText().toString());
        click(news, R.id.next);
        assertEquals("2", ((TextView) news.findViewById(R.id.tvPageShow)).getText().toString());
        assertEquals(1, rows(news, R.id.recyclerView));
        row((RecyclerView) news.findViewById(R.id.recyclerView), 0).performClick();
        Intent page = waitForStarted(details);
        assertEquals(WebViewAct.class.getName(), page.getComponent().getClassName());
        // The item's id travels as a string extra, and WebViewAct builds its news.php URL from it.
        assertEquals("14", page.getStringExtra("ID"));
        WebViewAct web = open(WebViewAct.class, page);
        assertTrue(shadowOf((android.webkit.WebView) web.findViewById(R.id.webView)).getLastLoadedUrl().endsWith("/news.php?id=14"));
    }

    @Test
    public void thePriceAndQuestionTabsAndAskingAQuestion() throws Exception {
        final View prices = tab(5);
        waitFor(() -> rows(prices, R.id.recyclerView) == 2);

        final View questions = tab(6);
        waitFor(() -> rows(questions, R.id.recyclerView) == 3);
        // Submitting with both fields empty is refused with the title prompt before any request is
        // sent.
        click(questions, R.id.submitQuesTion);
        assertEquals("请输入标题内容", lastToast());
        type(questions, R.id.etTitle, "有地下室吗");
        type(questions, R.id.etContent, "想了解是否带地下室");
        click(questions, R.id.submitQuesTion);
        waitForToast("提交成功");
        // A cleared title field shows the form was reset after the server's success answer.
        assertEquals("", ((TextView) questions.findViewById(R.id.etTitle)).getText().toString());

        // The house now counts five questions.
        HousesDetailsAct again = open(HousesDetailsAct.class, details.getIntent());
        waitFor(() -> "问答\n(5)".equals(((TextView) again.findViewById(R.id.tvFour)).getText().toString()));
    }

    @Test
    public void theCommissionTabNeedsALogin() throws Exception {
        final View rules = tab(7);
        waitFor(() -> rows(rules, R.id.recyclerView) > 0);
        // The root view is searched because the rule text may sit outside the row itself.
        assertTrue(texts(row((RecyclerView) rules.findViewById(R.id.recyclerView), 0).getRootView()).contains("成交后次月结佣"));

        // With loginWay false the app treats the user as logged out. Tab 7's label is then tapped
        // straight on the strip, since only the toast is checked.
        SharedPreferencesUtils.setParam(details, "loginWay", false);
        tab(0);
        row((RecyclerView) details.findViewById(R.id.recyclerView), 7).performClick();
        assertEquals("您还未登录,请先进行登录", lastToast());
    }

    @Test
    public void theMapShowsEveryHouse() throws Exception {
        click(main.getWindow().getDecorView(), R.id.tvMap);
        Intent intent = waitForStarted(main);
        assertEquals(MapLookAct.class.getName(), intent.getComponent().getClassName());
        MapLookAct map = open(MapLookAct.class, intent);
        final MapView view = (MapView) map.findViewById(R.id.mapView);
        // Seven markers, the same count the houses list reaches in HousesTest once page 2 is
        // appended.
        waitFor(() -> view.getMap().getMapScreenMarkers().size() == 7);
    }
}
