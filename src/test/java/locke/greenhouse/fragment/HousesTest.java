/*
 * Exercises MainAct's house list after a broker login. The setup method waits for the first page
 * of five rows. The tests then page, filter and search that list; report a client from a row and
 * follow the result back to the my-clients tab; and open a house's details to check the counters
 * the server sent and the dial and share intents. choose() sets a spinner and waits out the
 * requests it fires, and shownWhole() checks the selected value's text layout for ellipsized
 * characters. One test runs with native graphics on a 360dp screen, so its text measurement
 * matches a real phone's width.
 */
package locke.greenhouse.fragment;

import android.app.Activity;
import android.content.Intent;
import android.text.Layout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.activity.HousesDetailsAct;
import locke.greenhouse.activity.JChactAct;
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.activity.ReportClientAct;
import locke.greenhouse.bean.JRecordListBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker's house jobs from MainAct's houses tab, against the in-process server.
 */
public class HousesTest extends AppTestBase {
    private MainAct main;
    /**
     * The same list instance stays in use across searches and filters; only its adapter contents
     * change.
     */
    private RecyclerView list;

    @Before
    public void openTheHousesTab() throws Exception {
        main = loginAsBroker();
        list = (RecyclerView) main.findViewById(R.id.xRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 5);
    }

    private String titleOf(int position) {
        return ((TextView) row(list, position).findViewById(R.id.tvName)).getText().toString();
    }

    /** Chooses a filter and waits for every request it set off (a choice may ask twice). */
    private void choose(int spinner, int position) throws Exception {
        ((Spinner) main.findViewById(spinner)).setSelection(position);
        // The first wait lets the selection callback run; settle() then waits for the one or two
        // requests it set off, so a test's next count check sees the final result.
        waitFor(() -> true);
        settle();
    }

    /** Whether the filter shows its chosen value whole, nothing cut off. */
    private boolean shownWhole(int spinner) {
        // The spinner's selected item view is cast to TextView, so this helper holds only while
        // the item layout is a plain text view.
        Layout chosen = ((TextView) ((Spinner) main.findViewById(spinner)).getSelectedView()).getLayout();
        // Ellipsizing replaces characters on the last line, so a zero count there means the whole
        // value is drawn.
        return chosen.getEllipsisCount(chosen.getLineCount() - 1) == 0;
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void theListPagesFiltersAndSearches() throws Exception {
        // A row shows the commission and the report button after a password login.
        View first = row(list, 0);
        // The lazy prefix stops just before the first run of digits and dots that ends in a
        // percent sign, so text with "返1.5%" in the middle yields "1.5%" and not "5%".
        assertEquals("1.5%", ((TextView) first.findViewById(R.id.tvCommission)).getText().toString().replaceAll(".*?([0-9.]+%).*", "$1"));
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvReportClient).getVisibility());
        // Its picture comes from the server too.
        android.widget.ImageView picture = (android.widget.ImageView) first.findViewById(R.id.imagePic);
        // A GlideBitmapDrawable shows the image was loaded through Glide, not merely given a
        // placeholder.
        waitFor(() -> picture.getDrawable() instanceof com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable);

        // Coming to rest at the last row loads page 2 and appends it.
        row(list, 4);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        // The five rows of page 1 plus two from page 2 make seven.
        waitFor(() -> list.getAdapter().getItemCount() == 7);
        // Keyword results come whole: coming to rest at their end adds no other houses.
        ((TextView) main.findViewById(R.id.etSearch)).setText("汾河");
        click(main.getWindow().getDecorView(), R.id.tvSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        // The same end-of-list rest as above, but on a one-row keyword result: the count staying
        // at 1 shows no further page was fetched.
        row(list, 0);
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        settle();
        assertEquals(1, list.getAdapter().getItemCount());

        // Filters apply on top of the current keyword and each other, narrowing to three houses
        // and then to none.
        choose(R.id.acsArea, 2); // 小店区
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("长风苑", titleOf(0));
        choose(R.id.acsHome, 1); // 毛坯: none in 小店区
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        // On a phone 360dp wide each of the four filters shows its value whole.
        choose(R.id.acsPrice, 2); // 8000-12000
        for (int spinner : new int[]{R.id.acsArea, R.id.acsPrice, R.id.acsHomeType, R.id.acsHome}) {
            assertTrue(shownWhole(spinner));
        }

        ((TextView) main.findViewById(R.id.etSearch)).setText("汾河");
        click(main.getWindow().getDecorView(), R.id.tvSearch);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("汾河湾", titleOf(0));
        ((TextView) main.findViewById(R.id.etSearch)).setText("");
        waitFor(() -> list.getAdapter().getItemCount() == 7);
    }

    @Test
    public void reportingAClientAddsItToMyClients() throws Exception {
        click(main.getWindow().getDecorView(), R.id.myClient);
        // The grid is kept after switching back to the houses tab, so the later result can be seen
        // updating it.
        final RecyclerView grid = (RecyclerView) fragment(main, MyClientFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The house's client count starts at 2 and must read 3 after the report.
        assertTrue(texts(row(grid, 0)).contains("汾河湾(2)"));
        click(main.getWindow().getDecorView(), R.id.houses);

        click(row(list, 0), R.id.tvReportClient);
        Intent request = waitForStarted(main);
        assertEquals(ReportClientAct.class.getName(), request.getComponent().getClassName());
        ReportClientAct report = open(ReportClientAct.class, request);
        View v = report.getWindow().getDecorView();
        click(v, R.id.tvSubmit);
        // The form checks the name before the mobile number, each with its own toast.
        assertEquals("请输入客户姓名", lastToast());
        type(v, R.id.etName, "马丽");
        click(v, R.id.tvSubmit);
        assertEquals("请输入手机号", lastToast());
        type(v, R.id.etMobile, "13755556666");
        click(v, R.id.rbWoman);
        click(v, R.id.tvSubmit);
        // ReportClientAct finishes with RESULT_OK only after the server accepts the report.
        waitFor(report::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(report).getResultCode());

        // MainAct reloads the my-clients tab on the result of request 6.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, null);
        waitFor(() -> texts(row(grid, 0)).contains("汾河湾(3)"));

        // The report's thread names the client with the title chosen.
        JRecordListBean.DataBean thread = new JRecordListBean.DataBean();
        thread.setHouse_id("1");
        thread.setId("106");
        RecyclerView chat = (RecyclerView) open(JChactAct.class, new Intent().putExtra("DATA", thread)).findViewById(R.id.recyclerView);
        // 女士 in the client's title follows from choosing rbWoman on the form.
        waitFor(() -> texts(row(chat, 0)).contains("【客户姓名】:马丽女士"));
    }

    @Test
    public void houseDetailsShowTheServersCountersDialAndShare() throws Exception {
        row(list, 0).performClick();
        Intent details = waitForStarted(main);
        assertEquals(HousesDetailsAct.class.getName(), details.getComponent().getClassName());
        HousesDetailsAct act = open(HousesDetailsAct.class, details);
        final TextView hits = (TextView) act.findViewById(R.id.tvOne);
        // The counters are read from the server's answer, so the test waits for the text to
        // change.
        waitFor(() -> hits.getText().toString().equals("关注度\n(321)"));
        assertEquals("问答\n(4)", ((TextView) act.findViewById(R.id.tvFour)).getText().toString());
        assertEquals("均价:9800元/㎡", ((TextView) act.findViewById(R.id.tvPrice)).getText().toString());

        // The bottom bar's tvContent (DetailsOneFragment has one of its own).
        click(act.findViewById(R.id.linearLayout), R.id.tvContent);
        Intent dial = shadowOf(act).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800000002", dial.getDataString());

        click(act.getWindow().getDecorView(), R.id.ivImageRight);
        // Sharing starts a chooser, whose EXTRA_INTENT holds the actual ACTION_SEND intent.
        Intent share = ((Intent) shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT));
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // The shared text carries the house's detail link with its id, 1.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("a=detail&id=1"));
    }
}
