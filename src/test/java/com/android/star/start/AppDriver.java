package com.android.star.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.star.base.BaseApplication;
import com.android.star.jetpack.live.home.SplashViewModel;
import com.android.star.server.StarServer;
import com.android.star.server.Store;
import com.android.star.utils.SPCache;
import com.android.star.utils.broadcast.PersonInfoIntentService;

import org.junit.Assert;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start command share: the backend replacement and the setting that points
 * the app at it, settling the main looper, the texts a screen shows and a PNG of it.
 * Screenshots need the caller's class to carry @GraphicsMode(NATIVE).
 */
public final class AppDriver {

    public final StarServer server;
    /** The default handler before start() (the app's StarCrashHandler, installed by BaseApplication). */
    public final Thread.UncaughtExceptionHandler appHandler;
    /** The first exception a background thread let escape (the app's handler would exit the JVM). */
    public final AtomicReference<Throwable> escaped = new AtomicReference<>();

    private AppDriver(StarServer server, Thread.UncaughtExceptionHandler appHandler) {
        this.server = server;
        this.appHandler = appHandler;
    }

    /**
     * One server for the class loader's life: the app keeps the first API address it is given
     * (StarHttpMethod, CustomViewModelFactory are created once), as a real process does.
     */
    private static StarServer shared;

    /**
     * Starts the server on a free port (once), points star.hostConfigUrl at it, records escaping
     * exceptions. BaseApplication.onCreate has run for this test, but SPCache keeps the first test's
     * application (and so its preference files): it is made again for this one.
     */
    public static AppDriver start() throws IOException {
        if (shared == null) shared = StarServer.start(0);
        AppDriver driver = new AppDriver(shared, Thread.getDefaultUncaughtExceptionHandler());
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> driver.escaped.compareAndSet(null, e));
        System.setProperty("star.hostConfigUrl", driver.server.hostConfigUrl());
        System.setProperty("star.appUpdateUrl", driver.server.appUpdateUrl());
        // Read by BaseApplication.onCreate, which ran before this: its cloud-upload client is made again.
        System.setProperty("star.ossEndpoint", driver.server.url() + "oss");
        pointOssAtServer();
        try {
            Field instance = SPCache.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        SPCache.Companion.init(BaseApplication.instance, null);
        // EventBus's default instance is static: screens of earlier tests would still take this
        // test's events (a reconnect would reload them). Each test starts with a fresh one.
        try {
            Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // The app's process-wide LiveData holders (Kotlin objects) outlive a test in this class
        // loader; a new process starts them empty.
        try {
            for (String holder : PROCESS_LIVE_DATA) {
                for (Field field : Class.forName("com.android.star.jetpack.live." + holder).getDeclaredFields()) {
                    if (!androidx.lifecycle.LiveData.class.isAssignableFrom(field.getType())) continue;
                    field.setAccessible(true);
                    Object data = field.get(null);
                    Field value = androidx.lifecycle.LiveData.class.getDeclaredField("mData");
                    Field notSet = androidx.lifecycle.LiveData.class.getDeclaredField("NOT_SET");
                    Field version = androidx.lifecycle.LiveData.class.getDeclaredField("mVersion");
                    value.setAccessible(true);
                    notSet.setAccessible(true);
                    version.setAccessible(true);
                    value.set(data, notSet.get(null));
                    version.setInt(data, -1);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return driver;
    }

    /** Has BaseApplication make its cloud-upload client again (on an io thread, as onCreate does), now that star.ossEndpoint names the server. */
    private static void pointOssAtServer() {
        try {
            Field oss = BaseApplication.class.getDeclaredField("oss");
            oss.setAccessible(true);
            for (int i = 0; i < 100 && oss.get(null) == null; i++) Thread.sleep(20);
            Object before = oss.get(null);
            Method initOss = BaseApplication.class.getDeclaredMethod("initOss");
            initOss.setAccessible(true);
            initOss.invoke(BaseApplication.instance);
            for (int i = 0; i < 100 && oss.get(null) == before; i++) Thread.sleep(20);
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private static final String[] PROCESS_LIVE_DATA = {"custom.ScreenModelsViewModel",
            "custom.SwitchMainViewPagerViewModel", "custom.ProductRequestModelViewModel",
            "custom.AppUpdateModelViewModel", "custom.ShoppingBagViewModel", "custom.ScreenIndexViewModel",
            "custom.PayExtraModelViewModel", "custom.EnjoyCardModel", "custom.UserAddressViewModel",
            "custom.ApkDownloadViewModel", "home.MineUserPagesViewModel", "star_coins.UserStarCoinsViewModel"};

    /** Fetches the host config as the splash does: it names the server's addresses that the screens call. */
    public void hostConfig() {
        SplashViewModel splash = new SplashViewModel();
        for (int i = 0; i < 100 && splash.getHostConfig().getValue() == null; i++) settle(100);
    }

    /** Signs this phone in on the server and keeps its token as the app does after a sign-in; the store's user. */
    public Store.User signIn(String phone) {
        SPCache.Companion.saveValue("access_token", "Bearer " + server.store.signIn(phone));
        return server.store.userByMobile(phone);
    }

    public void stop() {
        System.clearProperty("star.hostConfigUrl");
        System.clearProperty("star.appUpdateUrl");
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    /** Runs the main looper for about ms milliseconds, letting io threads answer; rethrows what escaped. */
    public void settle(long ms) {
        long deadline = System.currentTimeMillis() + ms;
        do {
            ShadowLooper.idleMainLooper();
            if (escaped.get() != null) throw new AssertionError("escaped on a background thread", escaped.get());
            try {
                Thread.sleep(40);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        } while (System.currentTimeMillis() < deadline);
        ShadowLooper.idleMainLooper();
    }

    public void settle() {
        settle(1500);
    }

    /** Like settle, but also moves the main looper's clock on by ms (posted delays, animations). */
    public void advance(long ms) {
        for (long t = 0; t < ms; t += 100) {
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
            settle(40);
        }
    }

    /** The host runs the user-info service that the app started (Robolectric only records it). */
    public void runStartedProfileSync() {
        Intent started;
        while ((started = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null
                && !PersonInfoIntentService.class.getName().equals(started.getComponent().getClassName())) {
        }
        Assert.assertNotNull("PersonInfoIntentService not started", started);
        Robolectric.buildService(PersonInfoIntentService.class, started).create().startCommand(0, 1);
    }

    /** Runs the user-info service until the profile the app keeps passes this check, for about 12 s. */
    public void syncProfileUntil(BooleanSupplier kept) {
        for (int i = 0; i < 120 && !kept.getAsBoolean(); i++) {
            // The app starts it again on its next screens; the first run in a process may be lost.
            if (i % 40 == 0) Robolectric.buildService(PersonInfoIntentService.class, new Intent()).create().startCommand(0, 1);
            settle(100);
        }
    }

    /** The non-empty texts of the on-screen TextViews (buttons, edits) of a view tree, in drawing order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /** Where the view is drawn in its window. */
    public static Rect bounds(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        // Laid out but off screen (another pager page, scrolled away): not shown.
        if (view.getWidth() > 0 && view.isAttachedToWindow() && !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    public static void screenshot(Activity activity, File png) throws IOException {
        screenshot(activity.getWindow().getDecorView(), png);
    }

    /** Draws the view (laid out to the screen size when it has none yet) into a PNG. */
    public static void screenshot(View view, File png) throws IOException {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            android.util.DisplayMetrics dm = view.getResources().getDisplayMetrics();
            view.measure(View.MeasureSpec.makeMeasureSpec(dm.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(dm.heightPixels, View.MeasureSpec.AT_MOST));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        png.getAbsoluteFile().getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** Thrown instead of ending the JVM while exits are blocked. */
    public static final class ExitRequested extends SecurityException {
        public final int status;

        ExitRequested(int status) {
            super("System.exit(" + status + ")");
            this.status = status;
        }
    }

    /**
     * The app ends its process with System.exit (exitApp, CrashActivity); while blocked that call
     * throws ExitRequested instead. Undo with allowExit().
     */
    @SuppressWarnings("removal")
    public static void blockExit() {
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                throw new ExitRequested(status);
            }
        });
    }

    @SuppressWarnings("removal")
    public static void allowExit() {
        System.setSecurityManager(null);
    }
}
