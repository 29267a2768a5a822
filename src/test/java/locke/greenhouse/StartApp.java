/*
 * Boots the manifest's launcher activity under Robolectric and dumps what it shows. start resolves
 * the launcher through the package manager, builds and sets up that activity, and drains the main
 * looper so work posted during startup runs. It then walks the decor view tree through print and
 * draws the same tree into a PNG. print goes depth-first, so texts come out in hierarchy order,
 * and a hidden parent hides its whole subtree.
 */
package locke.greenhouse;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as a user opens it: the manifest's launcher activity under Robolectric, against
 * the server that -Dgreenhouse.server names. It prints the texts of the visible views and writes
 * target/screen.png. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) needs at least one launcher activity in the manifest; with none the list is empty
        // and this throws IndexOutOfBoundsException.
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> cls = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, main.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name))
                .setup().get();
        // Runs what setup posted to the main thread, so the dump and the picture show the screen
        // after those callbacks rather than before.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + cls.getSimpleName());
        print(root);
        // The qualifiers give 360x640dp at xhdpi (2 px per dp), so a full-screen decor view yields
        // a 720x1280 bitmap; a zero width or height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The relative path resolves against the working directory; if target/ doesn't exist
        // there, the stream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen written to target/screen.png");
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView tv = (TextView) view;
            // An empty EditText prints its hint in brackets so that empty inputs still appear; any
            // other TextView prints its own text, and a null hint prints as [null].
            CharSequence text = tv.getText().length() > 0 || !(view instanceof EditText) ? tv.getText() : "[" + tv.getHint() + "]";
            if (text.length() > 0) {
                System.out.println(text);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
