/*
 * Robolectric tests of the app's start-up. They cover what the application sets up, the splash's
 * first-run consent dialog, the host config it writes, the guide after agreeing, the privacy link,
 * the missing-permission dialog, the crash handler with its crash screen and restart, and exit on
 * a second back press. The SPCache key isFirstRun steers the splash: unset or true, it shows the
 * consent dialog; false, it starts MainActivity and finishes. Tests that expect the app to exit
 * call AppDriver.blockExit() first, after which an exit surfaces as AppDriver.ExitRequested
 * carrying the status. Every teardown calls allowExit() before stopping the driver.
 */
package com.android.star.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.android.star.R;
import com.android.star.activity.html.SmartHtmlToolbarActivity;
import com.android.star.activity.main.CrashActivity;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.main.SplashActivity;
import com.android.star.base.BaseApplication;
import com.android.star.utils.DialogUtils;
import com.android.star.utils.SPCache;
import com.android.star.utils.crash.StarCrashHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.List;

/** S1…S5, S9, S10: start-up, splash, host config, first-run guide, consent, crash recovery, exit. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    private AppDriver app;

    @Before
    public void start() throws IOException {
        app = AppDriver.start();
    }

    @After
    public void stop() {
        // Runs whether or not the test blocked exit, and before app.stop().
        AppDriver.allowExit();
        app.stop();
    }

    /** Launches the splash and waits for the host config (and the consent dialog on a first run). */
    private SplashActivity launchSplash() {
        // setup() runs the splash through create, start and resume; the settle gives the host
        // config request and the first-run dialog time to appear.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        app.settle(2000);
        return splash;
    }

    private MaterialDialog consentDialog() {
        // The cast fails if the latest dialog is not a MaterialDialog, and the assert fails if no
        // dialog was shown.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertNotNull("no consent dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void s1_startUpInitialisesTheApp() {
        Application application = RuntimeEnvironment.getApplication();
        // These are checked before any screen opens: the application instance, the crash handler
        // singleton, an empty host URL, and isFirstRun reading true with a true default.
        assertSame(application, BaseApplication.instance);
        assertSame(StarCrashHandler.getInstance(), app.appHandler);
        assertEquals("", BaseApplication.Companion.getConfigPreference().getString("STAR_HOST_URL"));
        assertTrue(SPCache.Companion.readValue("isFirstRun", true));
        // ARouter knows the routes; an opened activity joins the app's stack.
        assertNotNull(ARouter.getInstance().build("/main/MainActivity"));
        // create() alone is enough for the splash to join the activity stack.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).create().get();
        assertTrue(BaseApplication.Companion.getActivityStack().contains(splash));
    }

    @Test
    public void s2_splashAsksForConsentOnTheFirstRun() {
        launchSplash();
        List<String> texts = AppDriver.texts(consentDialog());
        assertTrue(texts.toString(), texts.contains("温馨提示"));
        assertTrue(texts.toString(), texts.contains("同意"));
        assertTrue(texts.toString(), texts.contains("不同意"));
    }

    @Test
    public void s3_hostConfigPointsTheAppAtTheServerAndLaterRunsGoToMain() {
        // A false isFirstRun makes the splash skip the consent dialog.
        SPCache.Companion.saveValue("isFirstRun", false);
        SplashActivity splash = launchSplash();
        // The host config answer points both addresses at the driver's server: the API base is
        // url() + "app/" and the H5 base is url() + "h5".
        assertEquals(app.server.url() + "app/", BaseApplication.Companion.getConfigPreference().getString("STAR_HOST_URL"));
        assertEquals(app.server.url() + "h5", BaseApplication.Companion.getConfigPreference().getString("STAR_H5_HOST_URL"));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void s4_agreeShowsTheGuideAndSkipOpensMain() {
        SplashActivity splash = launchSplash();
        // Agreeing writes isFirstRun as false, which the read with a true default below confirms,
        // and swaps the splash content for the guide.
        consentDialog().getActionButton(DialogAction.POSITIVE).performClick();
        app.settle(300);
        assertFalse(SPCache.Companion.readValue("isFirstRun", true));
        RecyclerView list = splash.findViewById(R.id.guide_list);
        assertNotNull("no guide", list);
        assertEquals(8, list.getAdapter().getItemCount());
        List<String> texts = AppDriver.texts(splash);
        assertTrue(texts.toString(), texts.contains("跳过"));
        // A tapped tile is ticked, and its mark shows it; the others stay unticked.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        app.settle(600);
        // Tile 1 was tapped, so its mark loads the chosen drawable, while its neighbour at
        // position 2 keeps the unchosen one.
        assertEquals(R.drawable.ic_message_choose, mark(list, 1));
        assertEquals(R.drawable.ic_message_unchoose, mark(list, 2));

        // action_text is the skip control; it must start MainActivity and finish the splash.
        splash.findViewById(R.id.action_text).performClick();
        app.settle(300);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    /** The image a guide tile's selection mark shows, as the resource it was loaded from. */
    private static int mark(RecyclerView list, int position) {
        ImageView mark = list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_is_select);
        // getCurrent() takes the drawable actually shown when the mark holds a container drawable,
        // and the shadow gives back the resource it was inflated from.
        return shadowOf(mark.getDrawable().getCurrent()).getCreatedFromResId();
    }

    @Test
    public void s5_disagreeClosesTheAppAndTheLinksAndPermissionDialogWork() {
        SplashActivity splash = launchSplash();
        MaterialDialog consent = consentDialog();
        // tv_form in the consent dialog's custom view opens the privacy agreement in
        // SmartHtmlToolbarActivity, with the page address in the url extra.
        consent.getCustomView().findViewById(R.id.tv_form).performClick();
        app.settle(300);
        Intent privacy = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SmartHtmlToolbarActivity.class.getName(), privacy.getComponent().getClassName());
        // The assert message shows the whole url if its ending differs.
        assertTrue(privacy.getStringExtra("url"), privacy.getStringExtra("url").endsWith("/#/payment/PrivacyAgreement"));

        // Disagreeing dismisses the dialog and finishes the splash without writing isFirstRun,
        // which still reads true.
        consent.getActionButton(DialogAction.NEGATIVE).performClick();
        assertFalse(consent.isShowing());
        assertTrue(splash.isFinishing());
        assertTrue(SPCache.Companion.readValue("isFirstRun", true));

        // Missing permission: settings opens the app's details page, quit closes the screen.
        SplashActivity other = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The dialog is shown directly on a second splash rather than through a permission
        // request.
        DialogUtils.INSTANCE.showMissingPermissionDialog(other);
        MaterialDialog missing = (MaterialDialog) ShadowDialog.getLatestDialog();
        List<String> texts = AppDriver.texts(missing);
        assertTrue(texts.toString(), texts.contains(other.getString(R.string.settings)));
        missing.getActionButton(DialogAction.POSITIVE).performClick();
        Intent settings = shadowOf(other).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent carries the app's own package as a package: URI.
        assertEquals("package:com.android.star", settings.getDataString());
        missing.getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void s9_crashOpensTheCrashScreenWhichRestartsTheApp() {
        // Exit is blocked before the crash, so the handler's exit surfaces here as ExitRequested
        // with status 1.
        AppDriver.blockExit();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        try {
            // The handler is called directly on the test thread; before exiting, it must have
            // finished the open splash and started CrashActivity.
            app.appHandler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            fail("the app did not exit");
        } catch (AppDriver.ExitRequested e) {
            assertEquals(1, e.status);
        }
        assertTrue(splash.isFinishing());
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(CrashActivity.class.getName(), crash.getComponent().getClassName());

        // The crash screen is built from the intent the handler started, so it sees the same
        // extras.
        CrashActivity screen = Robolectric.buildActivity(CrashActivity.class, crash).setup().get();
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.contains("重新启动"));
        assertTrue(texts.toString(), texts.contains(screen.getString(R.string.quit)));
        try {
            // The restart button also exits, so ExitRequested is expected again; the restart it
            // started is checked afterwards.
            screen.findViewById(R.id.btn_reset_app).performClick();
            fail("the crash screen did not exit");
        } catch (AppDriver.ExitRequested expected) {
        }
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void s10_secondBackWithinTwoSecondsExits() {
        SPCache.Companion.saveValue("isFirstRun", false);
        SplashActivity splash = launchSplash();
        // The intent the splash started is passed on, so MainActivity gets whatever the splash
        // gave it.
        Intent intent = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        app.settle(1000);
        // The first back press only warns with a toast and leaves the activity open.
        main.onBackPressed();
        assertEquals("您确定要退出吗？", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        // Exit is blocked only now, after the first press was shown not to exit.
        AppDriver.blockExit();
        main.onBackPressed();
        try {
            // No clock time is advanced between the two presses. The exit comes out of the work
            // settled after the second press, not out of onBackPressed itself.
            app.settle(200);
            fail("the app did not exit");
        } catch (AppDriver.ExitRequested e) {
            assertEquals(1, e.status);
        }
        assertTrue(main.isFinishing());
    }
}
