package com.android.star.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.android.star.R;
import com.android.star.activity.login.LoginActivity;
import com.android.star.activity.login.SetSafePassWordActivity;
import com.android.star.jetpack.live.home.SplashViewModel;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.android.star.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** L1…L15: sign-in and account, against the backend replacement; WeChat's part played through its callbacks. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        System.setProperty("star.wechatApiUrl", app.server.url());
        // The app's API address comes from the host config, fetched as the splash does.
        SplashViewModel splash = new SplashViewModel();
        for (int i = 0; i < 100 && splash.getHostConfig().getValue() == null; i++) app.settle(100);
    }

    @After
    public void stop() {
        System.clearProperty("star.wechatApiUrl");
        app.server.store.now = -1;
        app.stop();
    }

    /** Signs this phone in as the login screen would leave it: the token kept with its scheme. */
    private Store.User signIn(String mobile) {
        SPCache.Companion.saveValue("access_token", "Bearer " + app.server.store.signIn(mobile));
        return app.server.store.userByMobile(mobile);
    }

    /** The next activity the app started, or null. */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void drainStarted() {
        while (nextStarted() != null) {
        }
    }

    /**
     * Plays WeChat answering the app: the SDK's own sender builds the intent WeChat sends to the
     * app's callback activity (checksum included), which is then started with it.
     */
    private <T extends Activity> T weChatAnswers(Class<T> callback, BaseResp resp) {
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.android.star";
        args.targetClassName = callback.getName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        drainStarted();
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = nextStarted();
        assertEquals(callback.getName(), intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(callback, intent).setup().get();
        app.settle();
        return activity;
    }

    private static String lastCode(Store store, String mobile) {
        String sms = store.outbox.get(store.outbox.size() - 1);
        assertTrue(sms, sms.startsWith(mobile + ": "));
        return sms.substring(sms.length() - 6);
    }

    @Test
    public void L1_signInWithPhoneAndSmsCode() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000101");
        app.settle();
        login.findViewById(R.id.tv_send_code).performClick();
        app.settle();
        ((EditText) login.findViewById(R.id.et_code)).setText(lastCode(app.server.store, "13800000101"));
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        assertTrue(login.isFinishing());
        Store.User user = app.server.store.userByMobile("13800000101");
        assertNotNull(user);
        assertSame(user, app.server.store.userByAuthorization(SPCache.Companion.readValue("access_token", "")));
    }

    @Test
    public void L5_refusedTokenSignsOutToTheLoginScreen() {
        SPCache.Companion.saveValue("access_token", "Bearer not-a-token");
        SetSafePassWordActivity screen = Robolectric.buildActivity(SetSafePassWordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("123456");
        drainStarted();
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The markers: an expired token ends the session quietly; any other failure keeps it. */
    @Test
    public void onlyARefusedOrExpiredTokenEndsTheSession() {
        Store.User user = signIn("13800000102");
        SetSafePassWordActivity screen = Robolectric.buildActivity(SetSafePassWordActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("12ab");
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        // The server refuses a malformed code (HTTP 400): shown, still signed in.
        assertEquals("HTTP 400 Bad Request", ShadowToast.getTextOfLatestToast());
        assertFalse(SPCache.Companion.readValue("access_token", "").isEmpty());
        assertNull(user.safePassword);

        app.server.store.now = System.currentTimeMillis() + Store.TOKEN_LIFETIME_MS + 1000;
        drainStarted();
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("123456");
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        assertNull(nextStarted());
        assertNull(user.safePassword);
    }
}
