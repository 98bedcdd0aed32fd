/*
 * Checks that the splash's SplashViewModel fetches the host config from the address in the
 * star.hostConfigUrl system property. start() gives each test its own StarServer and points the
 * property at it; stop() clears the property and restores the previous uncaught-exception handler.
 * fetch() creates the view model, whose creation starts the request, and runs the main looper
 * until the LiveData holds a bean, a background exception escapes, or 10 s pass. One test checks
 * that the served addresses land in the app's config preferences; the other serves cut-off JSON
 * and expects the bean to carry a throwable.
 */
package com.android.star.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.android.star.base.BaseApplication;
import com.android.star.jetpack.live.home.SplashViewModel;
import com.android.star.model.base.HostConfigBean;
import com.android.star.server.StarServer;
import com.android.star.utils.LocalConfigSharedPreference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

/** The splash's SplashViewModel fetches the host config the star.hostConfigUrl setting names and stores it, or posts the failure. */
@RunWith(RobolectricTestRunner.class)
public class HostConfigTest {

    private StarServer server;
    /**
     * Saved so that stop() can put the app's handler back after each test.
     */
    private Thread.UncaughtExceptionHandler appHandler;
    /** The first exception a background thread let escape (the app's handler would exit the JVM). */
    private final AtomicReference<Throwable> escaped = new AtomicReference<>();

    @Before
    public void start() throws IOException {
        appHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Records only the first escaped exception, so fetch() can fail the test with the cause
        // rather than a timeout.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> escaped.compareAndSet(null, e));
        server = StarServer.start(0);
        System.setProperty("star.hostConfigUrl", server.hostConfigUrl());
    }

    @After
    public void stop() {
        System.clearProperty("star.hostConfigUrl");
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(appHandler);
    }

    @Test
    public void splashStoresTheServersUrls() throws InterruptedException {
        LocalConfigSharedPreference config = BaseApplication.Companion.getConfigPreference();
        // Empty before the fetch, which proves that the values checked below were written by it.
        assertEquals("", config.getString("STAR_HOST_URL"));

        HostConfigBean bean = fetch();
        assertNull(bean.getThrowable());

        assertEquals(server.url() + "app/", config.getString("STAR_HOST_URL"));
        assertEquals(server.url() + "auth/", config.getString("STAR_HOST_AUTH_URL"));
        assertEquals(server.url() + "admin/", config.getString("STAR_HOST_ADMIN_URL"));
        assertEquals(server.url() + "h5", config.getString("STAR_H5_HOST_URL"));
        assertEquals(server.url() + "assets", config.getString("STAR_RESOURCE_URL_PREFIX"));
        assertEquals("star", config.getString("STAR_OSS_BUCKET"));
    }

    @Test
    public void aMalformedConfigReachesTheSplashAsAnError() throws InterruptedException {
        // Answers with status 200 but truncated JSON, so the failure comes from parsing rather
        // than from an HTTP error.
        server.route("GET", "/malformed-config", call -> new StarServer.Raw(200, "application/json", "{\"status\":".getBytes()));
        // Replaces the address set in start(); fetch() creates its view model after this, so the
        // new address is the one used.
        System.setProperty("star.hostConfigUrl", server.url() + "malformed-config");
        assertNotNull(fetch().getThrowable());
    }

    /** What the splash's view model posts: its creation starts the fetch on an io thread. */
    private HostConfigBean fetch() throws InterruptedException {
        SplashViewModel viewModel = new SplashViewModel();
        long deadline = System.currentTimeMillis() + 10_000;
        // Idling the main looper delivers the value posted from the io thread; the short sleep
        // gives that thread time to finish.
        while (viewModel.getHostConfig().getValue() == null && escaped.get() == null && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // The escape is checked first, so a crash on the io thread is reported as itself rather
        // than as a missing config.
        if (escaped.get() != null) throw new AssertionError("escaped on a background thread", escaped.get());
        assertNotNull("no host config within 10 s", viewModel.getHostConfig().getValue());
        return viewModel.getHostConfig().getValue();
    }
}
