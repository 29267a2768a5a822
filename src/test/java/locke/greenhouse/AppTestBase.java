package locke.greenhouse;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.zhy.http.okhttp.OkHttpUtils;

import greenhouse.server.Server;
import greenhouse.server.ServerCalls;
import locke.greenhouse.activity.InTheFieldAct;
import locke.greenhouse.activity.LoginAct;
import locke.greenhouse.activity.Main2Act;
import locke.greenhouse.activity.MainAct;
import locke.greenhouse.app.MyApplication;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend replacement in-process on a free port for each test and points the app at it
 * through the greenhouse.server setting; helpers wait for the app's answers on the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected Server server;
    private final ByteArrayOutputStream console = new ByteArrayOutputStream();

    private int port;
    /** The requests the app sent in this test. */
    protected final List<okhttp3.Request> sent = new CopyOnWriteArrayList<>();
    private final Map<String, String> replies = new ConcurrentHashMap<>();
    /** A reply that fails as a lost connection does. */
    protected static final String OFFLINE = "offline";

    @Before
    public void startServer() throws Exception {
        server = new Server(new PrintStream(console, true, "UTF-8"));
        port = server.start(0);
        System.setProperty(MyApplication.SERVER, "http://127.0.0.1:" + port);
        OkHttpUtils.initClient(OkHttpUtils.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            sent.add(chain.request());
            String reply = replies.remove(String.valueOf(chain.request().url().queryParameter("a")));
            if (reply == null) {
                return chain.proceed(chain.request());
            }
            synchronized (server) { // held, as the server's own answers are, while a test holds it
            }
            if (reply.equals(OFFLINE)) {
                throw new IOException(OFFLINE);
            }
            return new okhttp3.Response.Builder().request(chain.request()).protocol(okhttp3.Protocol.HTTP_1_1).code(200).message("OK")
                    .body(okhttp3.ResponseBody.create(okhttp3.MediaType.parse("text/html"), reply)).build();
        }).build());
    }

    /** The app's next request for this action (the URL's a=) gets this reply instead of the server's. */
    protected void replyNext(String action, String reply) {
        replies.put(action, reply);
    }

    /** Another user's (or device's) call to the server, c/a with name/value pairs. */
    protected JsonObject call(String ca, String... params) throws Exception {
        return ServerCalls.call(port, ca, params);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // Each test has an Application of its own; Glide's singleton would outlive it.
        java.lang.reflect.Method tearDown = com.bumptech.glide.Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    /**
     * Runs the main looper until the condition holds (the HTTP answers arrive on other threads); a
     * condition that throws is not met yet.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        Exception last = null;
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.call()) {
                    return;
                }
            } catch (Exception e) {
                last = e;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out", last);
    }

    /** Runs the main looper until no request of the app is in flight and every answer is handled. */
    protected static void settle() throws Exception {
        okhttp3.Dispatcher calls = OkHttpUtils.getOkHttpClient().dispatcher();
        waitFor(() -> calls.runningCallsCount() == 0 && calls.queuedCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the app's last toast (MyToast shows its text in a custom view). */
    protected static String lastToast() {
        if (ShadowToast.getLatestToast() == null) {
            return null;
        }
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tvToast)).getText().toString();
    }

    protected static void waitForToast(final String text) throws Exception {
        waitFor(() -> text.equals(lastToast()));
    }

    /** The next activity the given one starts, once it has started one. */
    protected static Intent waitForStarted(final Activity activity) throws Exception {
        final Intent[] started = new Intent[1];
        waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** The last SMS code the server "sent" to this mobile, as its console shows it. */
    protected String smsCode(String mobile) {
        Matcher m = Pattern.compile("\\[SMS] to " + mobile + " \\(\\w+\\): your code is (\\d+)")
                .matcher(new String(console.toByteArray(), StandardCharsets.UTF_8));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        assertNotNull("no code sent to " + mobile, code);
        return code;
    }

    protected static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Clicks and lets the main looper run what the click posted (ButterKnife's debouncing too). */
    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the seeded broker in through LoginAct and opens the MainAct it starts. */
    protected static MainAct loginAsBroker() throws Exception {
        return loginAsBroker("13800000001");
    }

    protected static MainAct loginAsBroker(String mobile) throws Exception {
        LoginAct login = open(LoginAct.class, new Intent(Intent.ACTION_MAIN));
        View v = login.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        type(v, R.id.etMobile, mobile);
        type(v, R.id.etPwd, "123456");
        click(v, R.id.tvLogin);
        return open(MainAct.class, waitForStarted(login));
    }

    /** Confirms the latest picker dialog (date, time or options) on what it shows. */
    protected static void confirmLatestPicker() throws Exception {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    /** Taps a date field and picks the date in the DatePickerDialog it opens. */
    protected static void pickDate(View root, int field, int year, int month, int day) throws Exception {
        click(root, field);
        ((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(year, month, day);
        confirmLatestPicker();
    }

    /** The activity's fragment of this class. */
    protected static <T extends Fragment> T fragment(AppCompatActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** Logs the seeded on-site agent in from LoginAct's logo and opens the Main2Act it starts. */
    protected static Main2Act loginAsAgent() throws Exception {
        return fieldLogin("13800000002", R.id.tvLogin);
    }

    /** Logs the seeded helper (jingfu) in from LoginAct's logo and opens the Main2Act it starts. */
    protected static Main2Act loginAsHelper() throws Exception {
        return fieldLogin("13900000003", R.id.tvLogin2);
    }

    private static Main2Act fieldLogin(String mobile, int button) throws Exception {
        LoginAct login = open(LoginAct.class, new Intent(Intent.ACTION_MAIN));
        click(login.getWindow().getDecorView(), R.id.ivLogo);
        InTheFieldAct field = open(InTheFieldAct.class, waitForStarted(login));
        View v = field.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
        type(v, R.id.etMobile, mobile);
        type(v, R.id.etPwd, "123456");
        click(v, button);
        return open(Main2Act.class, waitForStarted(field));
    }

    /** Lays the list out tall enough for every row and answers the view of a row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The texts of the visible text views under a view, joined by "|". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    protected static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
