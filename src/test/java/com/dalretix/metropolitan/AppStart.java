/*
 * Starts the app once under Robolectric with native graphics, pointed at a MembersServer. It
 * checks nothing and only reports what it sees. The launcher activity comes from the package
 * manager's launch intent. The main looper is then pumped so request callbacks can run. After that
 * the visible screen's name and texts are printed, and the decor view is drawn into a PNG. The
 * server stops in a finally block even when a step throws.
 */
package com.dalretix.metropolitan;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dalretix.metropolitan.stubs.MembersServer;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine: Robolectric is the device and MembersServer the members'
 * server. It launches the manifest's launcher activity, lets its requests finish, prints the
 * screen that shows with its visible texts and saves a picture of it as target/screen.png.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MembersServer server = new MembersServer();
        // Must come before the launch, because NetworkRestClient reads this property each time it
        // builds an API.
        System.setProperty("metropolitan.server", server.url());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
            Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();
            // About one second in 50 ms steps: answers arrive on other threads and post their
            // callbacks to the main looper, which idle() then runs.
            for (int i = 0; i < 20; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("Screen: " + screenName(activity));
            printTexts(root);
            // The decor view must already be laid out by setup(), since a zero width or height
            // would make createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: target/screen.png");
        } finally {
            server.stop();
        }
    }

    private static String screenName(Activity activity) {
        if (activity instanceof FragmentActivity) {
            for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                // The first visible fragment's tag names the screen; with none visible, the
                // activity's class name is used instead.
                if (fragment.isVisible()) {
                    return fragment.getTag();
                }
            }
        }
        return activity.getClass().getSimpleName();
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        // Checked before TextView because an EditText is also a TextView; an empty field prints
        // its hint in brackets so blank forms still show their fields.
        if (view instanceof EditText && ((EditText) view).getText().length() == 0) {
            System.out.println("  [" + ((EditText) view).getHint() + "]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
