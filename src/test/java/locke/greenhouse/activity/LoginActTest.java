/*
 * Drives LoginAct through every sign-in path a broker has: password, SMS code, password-free
 * entry, registration and password reset. Each test types into and clicks views of the shown
 * fragment or activity, then checks the Intent that gets started, the toasts, and what lands in
 * Hawk and SharedPreferences. AppTestBase helpers open activities, wait for started intents and
 * toasts, and expose the requests sent to the in-process server. The tests rely on that server's
 * accounts and codes.
 */
package locke.greenhouse.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import locke.greenhouse.AppTestBase;
import locke.greenhouse.R;
import locke.greenhouse.fragment.LoginFragment;
import locke.greenhouse.utils.SharedPreferencesUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The broker's sign-in jobs, from LoginAct as the launcher opens it, against the in-process server.
 */
public class LoginActTest extends AppTestBase {
    /**
     * Broker account known to the server; the tests expect its password to be 123456 and its user
     * id to come back as 1.
     */
    private static final String BROKER = "13800000001";

    /**
     * A bare MAIN intent with no launcher category, which is enough to start LoginAct directly.
     */
    private LoginAct launch() {
        return open(LoginAct.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * Whatever fragment sits in R.id.frameLayout is the one on screen; with none there, this
     * throws NullPointerException.
     */
    private static View fragmentView(LoginAct activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout).getView();
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Only fills the form and presses login; the result (a started MainAct or a toast) arrives
     * later, so callers wait for it themselves.
     */
    private void passwordLogin(LoginAct activity, String mobile, String password) {
        View v = fragmentView(activity);
        type(v, R.id.etMobile, mobile);
        type(v, R.id.etPwd, password);
        click(v, R.id.tvLogin);
    }

    @Test
    public void theLauncherOpensLoginActOnThePasswordLogin() throws Exception {
        // Resolving the launcher the way the system does proves that the manifest points at
        // LoginAct, not merely that LoginAct can be opened.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app().getPackageName());
        ResolveInfo launcher = app().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(LoginAct.class.getName(), launcher.activityInfo.name);

        LoginAct activity = launch();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shown instanceof LoginFragment);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.etPwd).getVisibility());
        assertEquals("经纪人登录", ((TextView) activity.findViewById(R.id.tvTitleCenter)).getText().toString());
    }

    @Test
    public void passwordLoginOpensMainActAndSavesTheSession() throws Exception {
        LoginAct activity = launch();
        passwordLogin(activity, BROKER, "123456");
        // The login only completes after the server replies, so the started intent is waited for
        // rather than read at once.
        Intent started = waitForStarted(activity);
        assertEquals(MainAct.class.getName(), started.getComponent().getClassName());
        assertNotNull(started.getSerializableExtra("DATA"));
        // The session is written both to Hawk and to SharedPreferences; loginWay true marks a
        // password login, while password-free entry stores false.
        assertEquals("1", Hawk.get("userId", ""));
        assertEquals("1", SharedPreferencesUtils.getParam(app(), "userId", ""));
        assertEquals(true, SharedPreferencesUtils.getParam(app(), "loginWay", false));
        assertEquals("张经纪", SharedPreferencesUtils.getParam(app(), "userName", ""));
        // LoginAct finishes once MainAct is started.
        assertTrue(activity.isFinishing());
        // The password goes in the request's body, never in a URL.
        for (okhttp3.Request request : sent) {
            assertNull(request.url().queryParameter("password"));
        }

        // MainAct opens on the houses tab.
        MainAct main = open(MainAct.class, started);
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.frameLayout) instanceof locke.greenhouse.fragment.FinalFragment);
    }

    @Test
    public void aWrongPasswordOrNoMobileIsRefused() throws Exception {
        LoginAct activity = launch();
        passwordLogin(activity, BROKER, "654321");
        waitForToast("密码错误");
        // getNextStartedActivity returns null when nothing was started, so a refused login must
        // not have queued MainAct.
        assertNull(shadowOf(activity).getNextStartedActivity());

        passwordLogin(activity, "", "123456");
        // The empty mobile is rejected before any request is sent, which is why lastToast is read
        // at once rather than waited for.
        assertEquals("请输入手机号", lastToast());
    }

    @Test
    public void aRememberedUserIsLoggedInOnTheNextStart() throws Exception {
        LoginAct first = launch();
        passwordLogin(first, BROKER, "123456");
        // This first login stores the credentials that the next launch reads back.
        waitForStarted(first);

        LoginAct next = launch();
        View v = fragmentView(next);
        assertEquals(BROKER, ((TextView) v.findViewById(R.id.etMobile)).getText().toString());
        assertEquals("123456", ((TextView) v.findViewById(R.id.etPwd)).getText().toString());
        // The remembered user is logged in without pressing login; only the waited-for MainAct
        // intent shows it.
        assertEquals(MainAct.class.getName(), waitForStarted(next).getComponent().getClassName());
        // The fields show the password, but it must not be kept as a plain value in the loginData
        // preferences.
        assertFalse(app().getSharedPreferences("loginData", Context.MODE_PRIVATE).getAll().containsValue("123456"));
    }

    @Test
    public void codeLoginWithTheSentCode() throws Exception {
        LoginAct activity = launch();
        click(activity.getWindow().getDecorView(), R.id.codeLogin);
        // After the switch, the code-login fragment is the second one in the manager, so index 1
        // picks it.
        View v = activity.getSupportFragmentManager().getFragments().get(1).getView();
        type(v, R.id.etMobile, BROKER);
        click(v, R.id.tvSendCode);
        waitForToast("验证码已发送");
        // After a code is sent, the send button stays disabled.
        assertTrue(!v.findViewById(R.id.tvSendCode).isEnabled());

        // Picks a code that surely differs from the real one: 000000, or 111111 when the real code
        // happens to be 000000.
        type(v, R.id.etCode, "000000".equals(smsCode(BROKER)) ? "111111" : "000000");
        click(v, R.id.tvLogin);
        waitForToast("验证码错误");

        type(v, R.id.etCode, smsCode(BROKER));
        click(v, R.id.tvLogin);
        assertEquals(MainAct.class.getName(), waitForStarted(activity).getComponent().getClassName());
        assertEquals("1", Hawk.get("userId", ""));
    }

    @Test
    public void passwordFreeEntryOpensMainActWithoutReports() throws Exception {
        LoginAct activity = launch();
        click(fragmentView(activity), R.id.tvAccess);
        Intent started = waitForStarted(activity);
        assertEquals(MainAct.class.getName(), started.getComponent().getClassName());
        // The default true makes this check fail if password-free entry stored nothing, so it
        // proves false was written.
        assertEquals(false, SharedPreferencesUtils.getParam(app(), "loginWay", true));
    }

    @Test
    public void registerThenLogInWithTheNewAccount() throws Exception {
        LoginAct login = launch();
        // The title bar's right button starts RegistAct for a result; that request is kept so the
        // result can be delivered to it.
        click(login.getWindow().getDecorView(), R.id.tvTitleRight);
        Intent request = waitForStarted(login);
        assertEquals(RegistAct.class.getName(), request.getComponent().getClassName());

        RegistAct regist = open(RegistAct.class, request);
        View v = regist.getWindow().getDecorView();
        type(v, R.id.etMobile, "13811112222");
        click(v, R.id.tvSendCode);
        waitForToast("验证码已发送");
        type(v, R.id.etCode, smsCode("13811112222"));
        type(v, R.id.etPwd, "secret1");
        click(v, R.id.tvRegist);
        waitFor(regist::isFinishing);
        Intent result = shadowOf(regist).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(regist).getResultCode());

        // receiveResult hands RegistAct's result to LoginAct's onActivityResult, which must then
        // log in with the new account and start MainAct.
        shadowOf(login).receiveResult(request, Activity.RESULT_OK, result);
        assertEquals(MainAct.class.getName(), waitForStarted(login).getComponent().getClassName());
        // The registered mobile is stored under minemobile.
        assertEquals("13811112222", SharedPreferencesUtils.getParam(app(), "minemobile", ""));
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        LoginAct login = launch();
        click(fragmentView(login), R.id.tvForgetPwd);
        ForgetPasswordAct forget = open(ForgetPasswordAct.class, waitForStarted(login));
        View v = forget.getWindow().getDecorView();
        type(v, R.id.etMobile, BROKER);
        click(v, R.id.tvFind);
        // A mobile without a new password is rejected locally with a prompt, so the toast is read
        // at once.
        assertEquals("请输入新密码", lastToast());
        type(v, R.id.etNewPwd, "newpass1");
        type(v, R.id.etConFirmPwd, "newpass2");
        type(v, R.id.etCode, "123");
        click(v, R.id.tvFind);
        // newpass1 and newpass2 differ; the mismatch is reported even though the code is still a
        // short placeholder.
        assertEquals("两次输入的密码不一致", lastToast());

        // An answer that is no JSON (an error page, an empty body) fails as a lost connection does.
        replyNext("getMobileCode", "<html><body>502 Bad Gateway</body></html>");
        // This send receives the non-JSON reply queued above; afterwards the button must be
        // enabled again so that the user can retry.
        click(v, R.id.tvSendCode);
        waitForToast("连接失败,请检查网络");
        assertTrue(v.findViewById(R.id.tvSendCode).isEnabled());
        click(v, R.id.tvSendCode);
        // The retry gets the server's normal reply.
        waitForToast("验证码已发送");
        type(v, R.id.etCode, smsCode(BROKER));
        type(v, R.id.etConFirmPwd, "newpass1");
        // The next callback request gets an empty body. The toast reset lets the wait below match
        // only a new connection-failure toast, not the earlier one.
        replyNext("callback", "");
        ShadowToast.reset();
        click(v, R.id.tvFind);
        waitForToast("连接失败,请检查网络");
        // Without a queued reply, the second attempt succeeds and ForgetPasswordAct finishes.
        click(v, R.id.tvFind);
        waitFor(forget::isFinishing);

        ShadowToast.reset();
        passwordLogin(login, BROKER, "123456");
        // The reset replaced 123456, so the old password must now be refused and only newpass1
        // works.
        waitForToast("密码错误");
        passwordLogin(login, BROKER, "newpass1");
        assertEquals(MainAct.class.getName(), waitForStarted(login).getComponent().getClassName());
    }
}
