/*
 * run starts an AppDriver and opens the launch intent's activity. If a consent dialog is showing,
 * it accepts it and skips the guide. It then opens whatever the splash started and taps each
 * bottom tab in turn, calling show after every step. The AppDriver is stopped in finally even when
 * a step throws, and count numbers the PNG files in the order they are taken.
 */
package com.android.star.launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.star.R;
import com.android.star.start.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * Not a test (surefire's name patterns skip it): what RunApp starts inside a Robolectric sandbox.
 * It does the host's part: starts the backend replacement, points the app at it, launches the
 * manifest's launcher activity and follows the app's own navigation (consent, guide, main screen
 * and its tabs), printing each screen's texts and saving a PNG of each under screens.dir.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppLauncher {

    /**
     * Reads the screens.dir system property, falling back to target/screens.
     */
    private final File dir = new File(System.getProperty("screens.dir", "target/screens"));
    private int count;

    @Test
    public void run() throws Exception {
        AppDriver app = AppDriver.start();
        System.out.println("RunApp: backend replacement at " + app.server.url());
        try {
            Application application = RuntimeEnvironment.getApplication();
            // The activity the manifest marks as the launcher; open then loads its class by name.
            Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
            Activity splash = open(launch);
            app.settle(2500);
            show("splash", splash);

            Dialog consent = ShadowDialog.getLatestDialog();
            // When no dialog is showing, the consent and guide steps are skipped, and the splash's
            // own started activity is read next.
            if (consent != null && consent.isShowing()) {
                show("consent", consent.getWindow().getDecorView());
                ((MaterialDialog) consent).getActionButton(DialogAction.POSITIVE).performClick();
                app.settle(500);
                show("guide", splash);
                splash.findViewById(R.id.action_text).performClick(); // skip
                app.settle(500);
            }

            // Only the first activity the splash started is followed; null ends the run without a
            // failure.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next == null) {
                System.out.println("RunApp: the splash opened nothing");
                return;
            }
            Activity main = open(next);
            app.settle(2500);
            show("main", main);

            String[] tabs = {"home", "product", "information", "mine"};
            // tabs and ids are matched by index, so both arrays must keep the same length and
            // order.
            int[] ids = {R.id.item_home, R.id.item_product, R.id.item_information, R.id.item_mine};
            for (int i = 0; i < tabs.length; i++) {
                // Each tab has its own try, so a failing tab is printed, app.escaped is cleared,
                // and the remaining tabs still run.
                try {
                    main.findViewById(ids[i]).performClick();
                    app.settle(2000);
                    show("tab-" + tabs[i], main);
                } catch (Throwable e) {
                    System.out.println("RunApp: tab " + tabs[i] + " failed: " + e);
                    e.printStackTrace(System.out);
                    app.escaped.set(null);
                }
            }
        } finally {
            app.stop();
        }
    }

    private Activity open(Intent intent) throws ClassNotFoundException {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        System.out.println("RunApp: open " + type.getSimpleName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private void show(String name, Activity activity) throws Exception {
        // Captures the whole window through its decor view and labels it with the activity's class
        // name.
        show(name + " (" + activity.getClass().getSimpleName() + ")", activity.getWindow().getDecorView());
    }

    private void show(String name, View view) throws Exception {
        // count is incremented first, and replaceAll(" .*", "") keeps the name up to its first
        // space. With no consent dialog, "main (MainActivity)" is the second capture and becomes
        // 02-main.png; the full name is still printed.
        File png = new File(dir, String.format("%02d-%s.png", ++count, name.replaceAll(" .*", "")));
        AppDriver.screenshot(view, png);
        System.out.println("RunApp: screen " + name + ": " + AppDriver.texts(view));
        System.out.println("RunApp:   " + png.getPath());
    }
}
