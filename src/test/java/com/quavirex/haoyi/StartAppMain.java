/*
 * The launcher class comes from the package manager's launch intent and is loaded by name, so the
 * run follows the manifest rather than a fixed class. The screen counts as settled once its
 * visible text tree stops changing and no ProgressDialog shows. The 20 s limit ends the wait
 * either way, and the output is printed even when the screen never settled.
 */
package com.quavirex.haoyi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.experimental.categories.Category;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * The app's start command (see README, "Start the app"): runs the app as a user starts it. The
 * backend stand-in runs in-process; the activity the manifest marks MAIN/LAUNCHER is found through
 * the package manager and launched; once the screen's replies are in, the texts it shows are printed
 * and a screenshot is saved to target/start-app.png.
 */
@RunWith(RobolectricTestRunner.class)
@Category(StartApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A 720x1280 phone screen, the size the carousel's dot row (ViewPagerLayout) is laid out for.
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppMain {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // The run needs an activity marked MAIN/LAUNCHER in the manifest; this intent names its
        // class.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        System.out.println("[start] launcher: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start and resume and makes the window visible, so the decor view is
        // laid out before its size is used for the screenshot.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        View root = activity.getWindow().getDecorView();
        // The replies are in once no progress dialog shows and the screen's texts stay the same for 2 s.
        String shown = "";
        long steadySince = System.currentTimeMillis(), end = steadySince + 20000;
        while (System.currentTimeMillis() < end) {
            // Each round moves the looper clock 100 ms so that posted and delayed UI work runs,
            // then sleeps 100 ms of real time so that network threads can deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            String now = texts(root);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Changed text or a showing ProgressDialog restarts the 2 s steady window: if the
            // texts last change at 5.3 s, the loop ends near 7.3 s.
            if (!now.equals(shown) || dialog instanceof ProgressDialog && dialog.isShowing()) {
                shown = now;
                steadySince = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - steadySince > 2000) {
                break;
            }
        }
        System.out.println("[start] the screen shows:" + shown);
        // A dialog still open is not in the activity's decor view, so its texts are read from the
        // dialog's own window.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("[start] dialog:" + texts(dialog.getWindow().getDecorView()));
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("[start] last toast: " + ShadowToast.getTextOfLatestToast());
        }

        // The bitmap takes the decor view's laid-out size, 720x1280 under this qualifier; NATIVE
        // graphics mode makes draw render real pixels.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, so target/ must already exist for
        // FileOutputStream to open it.
        File png = new File("target/start-app.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("[start] screenshot: " + png.getAbsolutePath());
    }

    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        collect(view, texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        // An invisible or gone view hides its whole subtree, so none of its children are read.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Each non-empty text becomes a new line indented by two spaces, in depth-first view
        // order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
