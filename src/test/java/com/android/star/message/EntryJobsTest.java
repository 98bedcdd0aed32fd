package com.android.star.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.android.star.activity.main.CommodityProjectActivity;
import com.android.star.activity.main.StarNotifyActivity;
import com.android.star.activity.product.NewProductDetailActivity;
import com.android.star.activity.scheme.SchemeFilterActivity;
import com.android.star.base.BaseApplication;
import com.android.star.server.StarServer;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The app's other entries: a deep link (S6) and push-notification taps (S7), and the push routing rules. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    private void signIn() {
        // Signs a fixed phone number into the server's store and saves the returned token,
        // prefixed with Bearer, under access_token, so the push routing below sees a signed-in
        // user.
        String token = app.server.store.signIn("13900002222");
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
    }

    /** The next activity the app starts (ARouter may first wait for its interceptors on its own pool). */
    private Intent next() {
        Intent next = null;
        // Polls at most 50 times with a 100 ms settle each, which gives a navigation about 5
        // seconds to appear, and stops at the first intent found.
        for (int i = 0; i < 50 && next == null; i++) {
            app.settle(100);
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertNotNull("nothing started", next);
        return next;
    }

    /** The activity the app started last, built from its intent and loaded. */
    private <T extends Activity> T opened(Class<T> screen) {
        Intent next = next();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the routed intent, so
        // the screen reads its extras as it would on a device; the 2500 ms settle lets its server
        // loads land before the assertions.
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        app.settle(2500);
        return activity;
    }

    @Test
    public void S6_deepLinkOpensTheRoutedScreenWithItsQuery() {
        app.hostConfig();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("star://app/main/CommodityProjectActivity?specialSubjectId=1"));
        ResolveInfo handler = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeFilterActivity.class.getName(), handler.activityInfo.name);
        view.setClassName(RuntimeEnvironment.getApplication(), handler.activityInfo.name);
        Activity filter = Robolectric.buildActivity(SchemeFilterActivity.class, view).setup().get();
        // The dispatcher must finish itself once it has handed the URI on, and the query's
        // specialSubjectId=1 must reach the topic screen as the string extra "1".
        assertTrue(filter.isFinishing());
        CommodityProjectActivity topic = opened(CommodityProjectActivity.class);
        assertEquals("1", topic.getIntent().getStringExtra("specialSubjectId"));
        List<String> shown = AppDriver.texts(topic);
        assertTrue(shown.toString(), shown.contains("早春通勤"));
    }

    @Test
    public void S7_inAppTapOnASpecialPushOpensTheTopic() throws Exception {
        app.hostConfig();
        // A push whose extra has type special and link 1 goes through the SDK's custom-action
        // handler, as an in-app tap would; the topic screen must carry MessageCenter=login as well
        // as the seeded topic text.
        UMessage message = new UMessage(new JSONObject("{\"extra\":{\"type\":\"special\",\"link\":\"1\"}}"));
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), message);
        CommodityProjectActivity topic = opened(CommodityProjectActivity.class);
        assertEquals("login", topic.getIntent().getStringExtra("MessageCenter"));
        List<String> shown = AppDriver.texts(topic);
        assertTrue(shown.toString(), shown.contains("早春通勤"));
    }

    @Test
    public void S7_vendorTapOnABackInStockPushFetchesTheHostsThenOpensTheProduct() {
        signIn();
        // A cold start from the vendor channel: no server address is known yet.
        BaseApplication.Companion.getConfigPreference().putString("STAR_HOST_URL", "");
        Intent tap = new Intent(RuntimeEnvironment.getApplication(), StarNotifyActivity.class)
                .putExtra("body", "{\"extra\":{\"type\":\"notifyPushMessage\",\"commodityId\":\"1\"}}");
        Robolectric.buildActivity(StarNotifyActivity.class, tap).setup();
        app.settle();
        // After settling, the notify screen must have fetched the host config itself and stored
        // the server URL plus app/ before it routed on to the product.
        assertEquals(app.server.url() + "app/", BaseApplication.Companion.getConfigPreference().getString("STAR_HOST_URL"));
        NewProductDetailActivity detail = opened(NewProductDetailActivity.class);
        // The product screen reads the pushed commodity id under "id".
        assertEquals("1", detail.productId);
    }

    @Test
    public void S7_vendorTapStillRoutesWhenTheHostConfigIsMalformed() {
        // The config endpoint answers with JSON cut off after the first key; pointing the
        // star.hostConfigUrl property at it checks that a parse failure still lets a commodityList
        // push reach MainActivity.
        app.server.route("GET", "/malformed-config", call -> new StarServer.Raw(200, "application/json", "{\"status\":".getBytes()));
        System.setProperty("star.hostConfigUrl", app.server.url() + "malformed-config");
        Robolectric.buildActivity(StarNotifyActivity.class, new Intent(RuntimeEnvironment.getApplication(), StarNotifyActivity.class)
                .putExtra("body", "{\"extra\":{\"type\":\"commodityList\"}}")).setup();
        assertEquals("com.android.star.activity.main.MainActivity", next().getComponent().getClassName());
    }

    @Test
    public void pushTapsSignedOutGoToSignInAndProductListsToTheProductTab() throws Exception {
        // An empty token counts as signed out, so a product push must be sent to LoginActivity
        // with MessageCenterLogin=login and no id extra.
        SPCache.Companion.saveValue("access_token", "");
        PushAgent agent = PushAgent.getInstance(RuntimeEnvironment.getApplication());
        agent.getNotificationClickHandler().dealWithCustomAction(RuntimeEnvironment.getApplication(),
                new UMessage(new JSONObject("{\"extra\":{\"type\":\"notifyPushMessage\",\"commodityId\":\"1\"}}")));
        Intent login = next();
        assertEquals("com.android.star.activity.login.LoginActivity", login.getComponent().getClassName());
        assertEquals("login", login.getStringExtra("MessageCenterLogin"));
        assertEquals(null, login.getStringExtra("id"));

        app.settle(600); // ARouter's interceptor drops a second navigation within 500 ms
        agent.getNotificationClickHandler().dealWithCustomAction(RuntimeEnvironment.getApplication(),
                new UMessage(new JSONObject("{\"extra\":{\"type\":\"commodityList\"}}")));
        Intent main = next();
        // A commodityList push must open MainActivity with fromWhere=1 and without a MessageCenter
        // extra, even while signed out.
        assertEquals("com.android.star.activity.main.MainActivity", main.getComponent().getClassName());
        assertEquals("1", main.getStringExtra("fromWhere"));
        assertEquals(null, main.getStringExtra("MessageCenter"));
    }
}
