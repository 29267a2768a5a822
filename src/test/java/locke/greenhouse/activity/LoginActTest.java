package locke.greenhouse.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import locke.greenhouse.R;
import locke.greenhouse.fragment.LoginFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginActTest {

    @Test
    public void theLauncherOpensLoginActOnThePasswordLogin() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(LoginAct.class.getName(), launcher.activityInfo.name);

        Activity activity = Robolectric.buildActivity(LoginAct.class, main).setup().get();
        Fragment shown = ((AppCompatActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frameLayout);
        assertTrue(shown instanceof LoginFragment);
        assertEquals(View.VISIBLE, shown.getView().findViewById(R.id.etPwd).getVisibility());
        assertEquals("经纪人登录", ((TextView) activity.findViewById(R.id.tvTitleCenter)).getText().toString());
    }
}
