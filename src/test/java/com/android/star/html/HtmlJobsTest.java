/*
 * Drives the app's H5 page screens end to end in Robolectric against the server that AppDriver
 * starts. Each test signs a user in through the server's store and the saved token. It reaches a
 * screen from a push tap, a deep link or a tab, then checks the intents the app starts, the URL
 * and cookie the web view gets, and the dialogs shown. Bridge tests take the "android" JavaScript
 * object the screen registered and call its methods directly, as a page's script would. next and
 * started read the application's queue of started activities, open builds the screen an intent
 * names, and every built controller is recorded so stop can wind it down before the app stops.
 */
package com.android.star.html;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.star.ConstantsH5Url;
import com.android.star.R;
import com.android.star.activity.html.SmartHtmlNoRefreshActivity;
import com.android.star.activity.html.SmartHtmlToolbarActivity;
import com.android.star.activity.html.SmartHtmlTransparentToolbarActivity;
import com.android.star.activity.login.LoginActivity;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.ActEnjoyCardDetail;
import com.android.star.activity.mine.AuthenticationActivity;
import com.android.star.activity.pay.PayActivity;
import com.android.star.activity.pay.PayResultActivity;
import com.android.star.pay.Cashier;
import com.android.star.server.PayApi;
import com.android.star.server.Store;
import com.alipay.sdk.app.PayTask;
import com.android.star.activity.product.NewProductDetailActivity;
import com.android.star.activity.scheme.SchemeFilterActivity;
import com.android.star.fragment.main.NewsFragment;
import com.android.star.start.AppDriver;
import com.android.star.utils.AndroidToJs;
import com.android.star.utils.SPCache;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.ServiceActivity;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** The H5 page screens and the bridge a page calls, against the backend replacement's pages. */
@RunWith(RobolectricTestRunner.class)
public class HtmlJobsTest {
    /**
     * The running app and its server, made fresh in start and stopped in stop for each test.
     */
    private AppDriver app;
    /**
     * Controllers of every screen built through main or open, in build order; stop winds each one
     * down, and onlyThePageInFrontAnswersTheBridge takes the last one as the page in front.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stop() {
        // Screens left open would still take the bridge's events in the next test.
        for (ActivityController<?> c : opened) c.pause().stop().destroy();
        app.stop();
    }

    /**
     * Creates a session for this phone in the server's store and saves it under access_token with
     * the "Bearer " prefix. It returns that prefixed value, which is what the cookie and
     * checkLoginStatus checks compare against.
     */
    private String signIn(String phone) {
        String token = app.server.store.signIn(phone);
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
        return "Bearer " + token;
    }

    /**
     * Points the app at the server, builds the main screen through setup, records its controller
     * for teardown and settles for 2000 before handing the activity back.
     */
    private MainActivity main() {
        app.hostConfig();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(c);
        app.settle(2000);
        return c.get();
    }

    /** The next activity the app started, which must be of this class. */
    private Intent next(Class<?> cls) {
        Intent intent = started();
        // Fails with the expected class name when nothing was started, then compares the
        // component's full class name, so an intent for any other screen fails here too.
        assertNotNull("nothing started, expected " + cls.getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** The next activity the app started, once ARouter's navigation has reached the main looper. */
    private Intent started() {
        Intent intent = null;
        // Polls up to 20 times with a settle of 50 after each empty read, so a navigation posted
        // within about 1000 still counts. It returns null when none arrives, which
        // onlyThePageInFrontAnswersTheBridge relies on. Each read takes the intent off the queue,
        // so each call sees the next one.
        for (int i = 0; i < 20 && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) app.settle(50);
        return intent;
    }

    /** Starts the screen the intent names, as the system would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T open(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start and resume and makes it visible, so the
        // screen is in front when the test acts on it.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
        opened.add(c);
        app.settle(1000);
        return c.get();
    }

    /** The view showing this text, or its nearest clickable ancestor. */
    private static View clickable(View root, String text) {
        // Starting from the matched view, the lookup climbs through View parents until one is
        // clickable, so a label inside a clickable row resolves to the row. If no ancestor is
        // clickable, it ends at the topmost View.
        View found = find(root, text);
        assertNotNull("no view shows " + text, found);
        while (!found.isClickable() && found.getParent() instanceof View) found = (View) found.getParent();
        return found;
    }

    /**
     * Depth-first search in child order that returns the first TextView whose text equals the
     * given text exactly, by contentEquals. Text that only appears inside a longer string does not
     * match.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View v = find(((ViewGroup) view).getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** The page as the browser engine would fetch it (without the #route). */
    private static String fetch(String url) throws Exception {
        // Cuts the URL at the first '#', for example <server>h5/#/knowBrand is fetched as
        // <server>h5/, because the fragment is a client-side route and is never sent to a server.
        int hash = url.indexOf('#');
        try (InputStream in = new URL(hash < 0 ? url : url.substring(0, hash)).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Plays the engine's part: the page's title reaches the web view's chrome client. */
    private static void pageTitle(WebView web, String html) {
        // Takes the text between the first "<title>" and the first "</title>", where 7 is the
        // length of "<title>". A page without these tags makes indexOf return -1, and the
        // substring is wrong or throws.
        String title = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // Calls the chrome client that the screen installed on its web view, so the screen's own
        // title handling runs.
        shadowOf(web).getWebChromeClient().onReceivedTitle(web, title);
    }

    /** Plays a push tap: the app's notification click handler gets a message with these extras. */
    private static void pushTap(String type, String link) throws Exception {
        // The message carries {"extra": {"type": ..., "link": ...}}. It goes straight to the click
        // handler the app registered with the push agent, so no notification is ever posted.
        JSONObject extra = new JSONObject().put("type", type).put("link", link);
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).getNotificationClickHandler()
                .dealWithCustomAction(RuntimeEnvironment.getApplication(), new UMessage(new JSONObject().put("extra", extra)));
    }

    @Test
    public void W1_pushedPageOpensWithToolbarTokenAndTitleAndBackGoesHome() throws Exception {
        String token = signIn("13800138181");
        // hostConfig runs before the link is read, so the link and the loaded URL both point at
        // the server, as the load check below expects.
        app.hostConfig();
        String link = ConstantsH5Url.INSTANCE.getKnowBrandUrl();
        pushTap("h5", link);
        app.settle(300);
        // The push handler only starts the toolbar page; the test then opens it from that intent.
        SmartHtmlToolbarActivity page = open(SmartHtmlToolbarActivity.class, next(SmartHtmlToolbarActivity.class));
        WebView web = page.findViewById(R.id.webView);
        assertEquals(app.server.url() + "h5/#/knowBrand", shadowOf(web).getLastLoadedUrl());
        // The screen stores the signed-in Bearer token as an access_token cookie for the link, so
        // the page's requests carry it.
        assertEquals("access_token=" + token, CookieManager.getInstance().getCookie(link));
        pageTitle(web, fetch(link));
        // The toolbar shows the title of the page fetched from the server's h5/ address.
        assertEquals("Star /h5/", ((TextView) page.findViewById(R.id.toolbar_title)).getText().toString());
        // A link of the page's own site opens inside it; one to another site, away from the bridge, in the browser.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, app.server.url() + "h5/#/Activitys/ExperienceShop"));
        // A return of true means the screen handled the link itself; the browser intent it started
        // is read next.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://outside.example/page"));
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://outside.example/page", browser.getDataString());

        // Opened from a push, back lands on the main screen.
        page.onBackPressed();
        app.settle(300);
        next(MainActivity.class);
    }

    @Test
    public void W2_articleFromTheArticlesTabSharesTheServersArticle() {
        MainActivity main = main();
        // Taps the information tab, then advances the app by 2500 before searching the
        // NewsFragment's views.
        main.findViewById(R.id.item_information).performClick();
        app.advance(2500);
        Fragment news = null;
        // Keeps the last NewsFragment in the manager's list. If none is attached, news stays null
        // and the click below fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (f instanceof NewsFragment) news = f;
        // The tapped title is the one the server serves as article 1, which the articleId extra
        // then confirms.
        clickable(news.getView(), "春季穿搭指南：一只包的五种搭配").performClick();
        app.settle(300);
        Intent intent = next(SmartHtmlTransparentToolbarActivity.class);
        assertEquals("1", intent.getStringExtra("articleId"));
        SmartHtmlTransparentToolbarActivity page = open(SmartHtmlTransparentToolbarActivity.class, intent);
        app.settle(2000);
        assertEquals(ConstantsH5Url.INSTANCE.getArticleUrl() + "1", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The right toolbar button opens the share dialog, taken as the latest dialog ShadowDialog
        // saw.
        page.findViewById(R.id.right_button).performClick();
        app.settle(300);
        Dialog share = ShadowDialog.getLatestDialog();
        assertNotNull("no share dialog", share);
        assertTrue(share.isShowing());
        assertTrue(AppDriver.texts(share).containsAll(List.of("微信", "朋友圈")));
        // Clears the log so sentToWeChat only sees entries from this tap.
        ShadowLog.clear();
        share.findViewById(R.id.tv_wei_xin).performClick();
        assertFalse(share.isShowing());
        assertTrue("not handed to WeChat", sentToWeChat());
    }

    /** The WeChat SDK took a send request (it refuses it here: no WeChat app on this host). */
    private static boolean sentToWeChat() {
        // Looks for a log entry with a MicroMsg tag whose message mentions sendReq. Entries left
        // from earlier steps would also match, which is why callers clear the log before the call
        // under test.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) if (item.tag.startsWith("MicroMsg") && item.msg.contains("sendReq")) return true;
        return false;
    }

    @Test
    public void W3_deepLinkOpensTheFullScreenPage() {
        app.hostConfig();
        String link = ConstantsH5Url.INSTANCE.getExperienceShopUrl();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("star://app/html/SmartHtmlNoRefreshActivity?url=" + Uri.encode(link)))
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo dispatcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(SchemeFilterActivity.class.getName(), dispatcher.activityInfo.name);
        // SchemeFilterActivity turns the deep link into the navigation that starts the full-screen
        // page, which next then checks.
        open(SchemeFilterActivity.class, view);
        SmartHtmlNoRefreshActivity page = open(SmartHtmlNoRefreshActivity.class, next(SmartHtmlNoRefreshActivity.class));
        WebView web = page.findViewById(R.id.webView);
        // The url parameter arrives decoded and is loaded unchanged.
        assertEquals(link, shadowOf(web).getLastLoadedUrl());
        // No toolbar, no pull-to-refresh: the page fills the screen.
        assertNull(page.findViewById(R.id.toolbar));
        assertNull(page.findViewById(R.id.smartRefreshLayout));
        // The web view sits one layout below the window's content frame, with no toolbar or
        // refresh layout around it.
        assertEquals(web.getRootView().findViewById(android.R.id.content), web.getParent().getParent());
    }

    /** A campaign page (the full-screen page, as its deep link opens it) and the bridge it registered. */
    private SmartHtmlNoRefreshActivity campaign() {
        // The intent has no package here, because SchemeFilterActivity is opened directly and not
        // resolved. The returned page is the last controller in opened.
        app.hostConfig();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("star://app/html/SmartHtmlNoRefreshActivity?url="
                + Uri.encode(ConstantsH5Url.INSTANCE.getExperienceShopUrl())));
        open(SchemeFilterActivity.class, view);
        return open(SmartHtmlNoRefreshActivity.class, next(SmartHtmlNoRefreshActivity.class));
    }

    private static AndroidToJs bridge(Activity page) {
        // Reads the object the screen registered under the JavaScript name "android"; the cast
        // fails if that name holds anything other than an AndroidToJs.
        return (AndroidToJs) shadowOf((WebView) page.findViewById(R.id.webView)).getJavascriptInterface("android");
    }

    private static Dialog shownDialog() {
        // Returns the latest dialog only when it is showing, so a dialog that was already
        // dismissed fails the test instead of being reused.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void W4_bridgeCallsReachTheirScreensAndDialogs() throws Exception {
        String token = signIn("13800138184");
        SmartHtmlNoRefreshActivity page = campaign();
        AndroidToJs js = bridge(page);
        // checkLoginStatus answers with JSON whose token is the same Bearer-prefixed value that
        // signIn stored.
        assertEquals(token, new JSONObject(js.checkLoginStatus()).getString("token"));

        js.openProductDetail("3");
        assertEquals("3", next(NewProductDetailActivity.class).getStringExtra("id"));
        js.openOnLineChat();
        next(ServiceActivity.class);
        js.callCustomerService("4001234567");
        Intent dial = started();
        // The number comes back as a dial intent, which only fills in the dialer and places no
        // call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4001234567", dial.getData().toString());
        // ARouter's double-tap guard drops a second navigation within 500 ms.
        app.settle(600);
        js.startRealPersonAuthentication();
        next(AuthenticationActivity.class);
        app.settle(600);
        js.goBuyUnlimitedCard();
        next(ActEnjoyCardDetail.class);

        js.openShareDialog("http://share.example/a", "A", "B", null, null);
        // The share dialog opened by openShareDialog is closed with its close button before
        // goweChatShare.
        Dialog share = shownDialog();
        share.findViewById(R.id.btn_close).performClick();
        js.goweChatShare();
        // goweChatShare shows a new dialog, not the closed share dialog again.
        assertNotSame(share, shownDialog());
        ShadowLog.clear();
        js.weChatShare("http://share.example/a", "A", "B", null, null);
        // weChatShare reaches the WeChat SDK's send request with no dialog step.
        assertTrue("not handed to WeChat", sentToWeChat());

        js.H5Back();
        assertTrue(page.isFinishing());
    }

    @Test
    public void W5_renewOfferShowsTheRenewPlans() {
        signIn("13800138185");
        SmartHtmlNoRefreshActivity page = campaign();
        // jumpToBuy with "1" shows the renew offer, whose texts must include renew_star_card,
        // renew_two1, renew_four1 and renew_six1; texts.toString() as the message lists everything
        // found when one is missing.
        bridge(page).jumpToBuy("1");
        List<String> texts = AppDriver.texts(shownDialog());
        assertTrue(texts.toString(), texts.containsAll(List.of(page.getString(R.string.renew_star_card),
                page.getString(R.string.renew_two1), page.getString(R.string.renew_four1), page.getString(R.string.renew_six1))));
    }

    @Test
    public void W6_upgradeOfferOpensTheCashierForTheCampaignAtThePriceChosen() {
        signIn("13800138186");
        // card and opened are added to the store's user data as these very objects, so the checks
        // at the end read the changes the server made to them.
        Store.User user = app.server.store.userByMobile("13800138186");
        JsonObject card = new JsonObject();
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("marketingPeriodCardCategoryId", 2);
        card.addProperty("type", "FOUR_STAR");
        card.addProperty("name", "四星卡");
        card.addProperty("status", "OPENED");
        // 10 * 86400000L is 864000000 ms, which puts the card's end ten days after now, so it is
        // still open.
        card.addProperty("endDatetime", System.currentTimeMillis() + 10 * 86400000L);
        JsonArray cards = new JsonArray();
        cards.add(card);
        user.data.add("cards", cards);
        // openedCard is a deep copy with totalQuota 4 added. It is a separate object from card, so
        // the final checks prove that the server updated both.
        JsonObject opened = card.deepCopy();
        opened.addProperty("totalQuota", 4);
        user.data.add("openedCard", opened);
        SmartHtmlNoRefreshActivity page = campaign();
        bridge(page).goUpgradeStarCard();
        Dialog offer = shownDialog();
        assertTrue(AppDriver.texts(offer).contains(page.getString(R.string.up_star_card)));
        // The six option leads to the cashier with the campaign type and price asserted next, and
        // closes the offer.
        offer.findViewById(R.id.tv_six).performClick();
        app.settle(300);
        Intent cashier = next(PayActivity.class);
        assertEquals("H5_ACTIVITY11", cashier.getStringExtra("type"));
        // A delta of 0 means the price must equal 20998.0 exactly.
        assertEquals(20998.0, cashier.getDoubleExtra("price", 0), 0);
        assertFalse(offer.isShowing());

        // Paid by Alipay: the campaign purchase raises the card to six stars.
        PayActivity pay = open(PayActivity.class, cashier);
        View rows = pay.findViewById(R.id.payment_recyclerView);
        // Measures and lays out the payment list at 1080 wide and at most 4000 high, so its rows
        // exist before Cashier.choose picks the row by its label.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, 4000);
        Cashier.choose(app, pay, pay.getString(R.string.ali_pay_payment));
        // The result is set for this one payment and cleared in finally, so a failing click cannot
        // leave it in place for later tests.
        PayTask.setNextResult(java.util.Map.of("resultStatus", "9000", "result", ""));
        try {
            pay.findViewById(R.id.btn_confirm_payment).performClick();
            app.settle();
        } finally {
            PayTask.setNextResult(null);
        }
        // The first payOrders entry is the trade the cashier created; its amount equals the price
        // chosen.
        JsonObject trade = user.data.getAsJsonArray("payOrders").get(0).getAsJsonObject();
        assertEquals(20998, trade.get("amount").getAsInt());
        assertTrue(PayApi.payerPaid(user, trade.get("outTradeNo").getAsString()));
        PayResultActivity result = open(PayResultActivity.class, next(PayResultActivity.class));
        assertTrue(AppDriver.texts(result).toString(), AppDriver.texts(result).contains("购买成功"));
        // Paying raised both the card in the list and openedCard to SIX_STAR with a quota of 6,
        // and marked the campaign purchase PAID.
        assertEquals("SIX_STAR", opened.get("type").getAsString());
        assertEquals("SIX_STAR", card.get("type").getAsString());
        assertEquals(6, opened.get("totalQuota").getAsInt());
        assertEquals("PAID", user.data.getAsJsonArray("campaignPurchases").get(0).getAsJsonObject().get("status").getAsString());
    }

    @Test
    public void signedOutBuyOpensSignInInsteadOfTheOffer() {
        SPCache.Companion.saveValue("access_token", "");
        SmartHtmlNoRefreshActivity page = campaign();
        Dialog before = ShadowDialog.getLatestDialog();
        bridge(page).jumpToBuy("2");
        next(LoginActivity.class);
        // The latest dialog is still the same object, or still null, as before the call, so no
        // offer dialog was made.
        assertSame(before, ShadowDialog.getLatestDialog());
    }

    @Test
    public void onlyThePageInFrontAnswersTheBridge() {
        signIn("13800138187");
        SmartHtmlNoRefreshActivity page = campaign();
        // The last recorded controller is the campaign page itself; pausing it takes it out of
        // front while it stays alive.
        ActivityController<?> behind = opened.get(opened.size() - 1);
        behind.pause();
        bridge(page).startRealPersonAuthentication();
        bridge(page).H5Back();
        // Neither call acts while the page is paused: no screen starts and the page does not
        // finish.
        assertNull(started());
        assertFalse(page.isFinishing());
        behind.resume();
        // After resume, the same bridge call starts the authentication screen.
        bridge(page).startRealPersonAuthentication();
        next(AuthenticationActivity.class);
    }

    @Test
    public void articleSharesWhatTheStoreHoldsAndAnUnknownOneFails() throws Exception {
        // Edits the stored article in place to show that the endpoint reads the store on each
        // request. finally puts the old title back even when an assertion fails.
        JsonObject stored = app.server.store.find("articles", "2");
        String title = stored.get("title").getAsString();
        stored.addProperty("title", "换了标题");
        try {
            // The endpoint maps title to shareTitle, md to shareDesc and img to thumbnail inside
            // data.
            JSONObject article = new JSONObject(fetch(app.server.url() + "app/article/2")).getJSONObject("data");
            assertEquals("换了标题", article.getString("shareTitle"));
            assertEquals(stored.get("md").getAsString(), article.getString("shareDesc"));
            assertEquals(stored.get("img").getAsString(), article.getString("thumbnail"));
        } finally {
            stored.addProperty("title", title);
        }
        // An unknown id still gets a readable body carrying status 404 and a null data. An HTTP
        // error status would make openStream in fetch throw instead.
        JSONObject unknown = new JSONObject(fetch(app.server.url() + "app/article/99"));
        assertEquals(404, unknown.getInt("status"));
        assertTrue(unknown.isNull("data"));
    }
}
