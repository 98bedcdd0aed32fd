/*
 * Drives the sign-in and account screens under Robolectric against the server that each test's
 * AppDriver starts. start() also points WeChat API calls at that server and fetches the host
 * config. open() records every screen, and stop() destroys them, removes LiveData observers and
 * resets the property, the RPSDK result and the store clock. WeChat's answers are built with the
 * SDK's own MMessageActV2 sender, and the callback activity is started with the resulting intent.
 * Device pieces come from a media-store provider, a camera shadow, an in-memory AndroidKeyStore
 * provider and Robolectric's fingerprint shadow. Checks read the server's Store objects directly.
 */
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
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.star.R;
import com.android.star.activity.login.ChangeNikeNameActivity;
import com.android.star.activity.login.LoginActivity;
import com.android.star.activity.login.PersonInfoActivity;
import com.android.star.activity.login.SettingActivity;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.mine.AuthenticationActivity;
import com.android.star.activity.mine.UserAuthenticatedActivity;
import com.alibaba.security.rp.RPSDK;
import com.google.gson.JsonObject;
import com.android.star.activity.html.SmartHtmlToolbarActivity;
import com.android.star.ConstantsH5Url;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.android.star.jetpack.live.custom.UserInfoViewModel;
import com.android.star.model.mine.UserResponseModel;
import com.android.star.activity.login.SetSafePassWordActivity;
import com.android.star.server.AccountApi;
import com.android.star.server.Store;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.android.star.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** L1…L15: sign-in and account, against the backend replacement; WeChat's part played through its callbacks. */
@RunWith(RobolectricTestRunner.class)
// For the whole class: a test with a config of its own would get a new sandbox, and so a server other
// than the one the OSS client was pointed at.
@org.robolectric.annotation.Config(shadows = AccountJobsTest.CameraFrame.class)
public class AccountJobsTest {
    /**
     * Created anew in start() for each test and stopped in stop(). Its server and store are what
     * the tests set up and check.
     */
    private AppDriver app;
    /** Screens opened here: destroyed after each test, so none stays subscribed to the app's events. */
    private final List<ActivityController<?>> opened = new ArrayList<>();
    /**
     * Observers that syncProfile puts on the process-wide UserInfoViewModel LiveData. That object
     * outlives the test's screens, so stop() removes each one.
     */
    private final List<Observer<UserResponseModel>> observers = new ArrayList<>();

    /**
     * Order matters: the server must exist before its URL can go into star.wechatApiUrl.
     */
    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        // WXEntryActivity.openApiUrl reads this property, so WeChat API paths resolve against
        // app.server instead of api.weixin.qq.com.
        System.setProperty("star.wechatApiUrl", app.server.url());
        // The app's API address comes from the host config, fetched as the splash does.
        app.hostConfig();
    }

    @After
    public void stop() {
        // Pause, stop, destroy in that order: the reverse of the lifecycle that setup() took each
        // screen through.
        for (ActivityController<?> screen : opened) screen.pause().stop().destroy();
        for (Observer<UserResponseModel> observer : observers) UserInfoViewModel.INSTANCE.getUserInfo().removeObserver(observer);
        System.clearProperty("star.wechatApiUrl");
        // L12 and refusedVerificationKeepsTheSession set a pass or a fail. This returns the audit
        // result to AUDIT_NOT before the next test.
        RPSDK.setAuditResult(RPSDK.AUDIT.AUDIT_NOT);
        // Puts back the clock value that onlyARefusedOrExpiredTokenEndsTheSession moves past the
        // token lifetime.
        app.server.store.now = -1;
        app.stop();
    }

    /** Signs this phone in as the login screen would leave it: the token kept with its scheme. */
    private Store.User signIn(String mobile) {
        return app.signIn(mobile);
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup() takes the screen through create, start, resume and visible, so onCreate work,
        // such as a callback activity handling its intent, has already run on return.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    private <T extends Activity> T open(Class<T> screen) {
        return open(screen, null);
    }

    /** The next activity the app started, or null. */
    private static Intent nextStarted() {
        // getNextStartedActivity removes the intent it returns, so each call consumes one entry of
        // the started-activity queue.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * The loop body is empty because nextStarted() itself removes each intent. Once the queue is
     * empty, the next read returns only what a later action starts.
     */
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
        // Writes the response's fields, errCode among them, into the bundle that the callback
        // activity will read.
        resp.toBundle(bundle);
        // Set as WeChat sets it on its own answers, so the receiving side accepts the bundle.
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = "com.android.star";
        args.targetClassName = callback.getName();
        // Uses the same app id that both callback activities pass to createWXAPI.
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        // Drained first, so the intent read after send() is the one that send() started.
        drainStarted();
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Intent intent = nextStarted();
        // The started intent names the callback class given in args.targetClassName, just as
        // WeChat addresses its answer.
        assertEquals(callback.getName(), intent.getComponent().getClassName());
        T activity = open(callback, intent);
        // By now onCreate has run handle(): handleIntent has called onResp and the activity has
        // called finish(). settle gives the parts that react to the posted answer time to act.
        app.settle();
        return activity;
    }

    private static String lastCode(Store store, String mobile) {
        // Takes the newest message in the store's outbox. The message must be addressed as
        // "mobile: …", so this must be called right after that number's send.
        String sms = store.outbox.get(store.outbox.size() - 1);
        assertTrue(sms, sms.startsWith(mobile + ": "));
        // The code is the message's last six characters. For example, "13800000101: code 482913"
        // yields "482913".
        return sms.substring(sms.length() - 6);
    }

    @Test
    public void L1_signInWithPhoneAndSmsCode() {
        LoginActivity login = open(LoginActivity.class);
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000101");
        app.settle();
        login.findViewById(R.id.tv_send_code).performClick();
        app.settle();
        // The wrong code below is chosen to differ from this one: "000000", or "111111" if the
        // server happened to send "000000".
        String code = lastCode(app.server.store, "13800000101");
        // A wrong code is refused with the server's message, in the app's language.
        ((EditText) login.findViewById(R.id.et_code)).setText(code.equals("000000") ? "111111" : "000000");
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        assertEquals("验证码错误", ((TextView) login.findViewById(R.id.tv_code_error)).getText().toString());
        ((EditText) login.findViewById(R.id.et_code)).setText(code);
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        // Success is checked from three sides. The screen finishes, the server has a user for the
        // number, and the token kept in SPCache resolves to that same user object.
        assertTrue(login.isFinishing());
        Store.User user = app.server.store.userByMobile("13800000101");
        assertNotNull(user);
        assertSame(user, app.server.store.userByAuthorization(SPCache.Companion.readValue("access_token", "")));
    }

    @Test
    public void L5_refusedTokenSignsOutToTheLoginScreen() {
        // The "Bearer " scheme matches the way signIn keeps real tokens, so only the token itself
        // is unknown to the server.
        SPCache.Companion.saveValue("access_token", "Bearer not-a-token");
        SetSafePassWordActivity screen = open(SetSafePassWordActivity.class);
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("123456");
        // Cleared before the tap, so nextStarted() can only report what the refusal starts.
        drainStarted();
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        // The refused token is wiped from SPCache and the login screen is started.
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        Intent next = nextStarted();
        assertNotNull(next);
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The markers: an expired token ends the session quietly; any other failure keeps it. */
    @Test
    public void onlyARefusedOrExpiredTokenEndsTheSession() {
        Store.User user = signIn("13800000102");
        SetSafePassWordActivity screen = open(SetSafePassWordActivity.class);
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("12ab");
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        // The server refuses a malformed code (HTTP 400): shown, still signed in.
        assertEquals("HTTP 400 Bad Request", ShadowToast.getTextOfLatestToast());
        assertFalse(SPCache.Companion.readValue("access_token", "").isEmpty());
        // The server stored nothing for the refused code.
        assertNull(user.safePassword);

        // store.now is set to the current time plus TOKEN_LIFETIME_MS plus one second, so the
        // token issued by signIn above counts as expired.
        app.server.store.now = System.currentTimeMillis() + Store.TOKEN_LIFETIME_MS + 1000;
        drainStarted();
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("123456");
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        // An expired token, unlike the refused one in L5, starts no login screen.
        assertNull(nextStarted());
        assertNull(user.safePassword);
    }

    /** WeChat's answer to a sign-in: the code a test's own call had WeChat's stand-in make. */
    private void weChatSignInAnswer(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        resp.state = "com.android.star";
        // WXEntryActivity calls finish() after handling any intent, so this check only shows that
        // the answer reached it.
        assertTrue(weChatAnswers(WXEntryActivity.class, resp).isFinishing());
    }

    /**
     * A WeChat identity with no account yet. The screen asks for a phone, and signing in by SMS
     * afterwards creates the user with union-L2 attached.
     */
    @Test
    public void L2_signInWithWeChatBindsAPhoneForANewWeChatUser() {
        LoginActivity login = open(LoginActivity.class);
        login.findViewById(R.id.tv_wechat_login).performClick();
        // The test produces the code itself and hands it back as WeChat's answer to the tap.
        weChatSignInAnswer(AccountApi.weChatAuthorize(app.server.store, "union-L2", "微信小星"));
        assertEquals("请绑定手机号", ((TextView) login.findViewById(R.id.tv_phone_error)).getText().toString());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000103");
        login.findViewById(R.id.tv_send_code).performClick();
        app.settle();
        ((EditText) login.findViewById(R.id.et_code)).setText(lastCode(app.server.store, "13800000103"));
        login.findViewById(R.id.btn_login).performClick();
        app.settle();
        assertTrue(login.isFinishing());
        Store.User user = app.server.store.userByMobile("13800000103");
        assertEquals("union-L2", user.data.getAsJsonObject("wechat").get("unionId").getAsString());
        assertSame(user, app.server.store.userByAuthorization(SPCache.Companion.readValue("access_token", "")));
    }

    /** A bound WeChat account signs straight in; a WeChat code works once only. */
    @Test
    public void boundWeChatAccountSignsInAndACodeIsUsedOnce() {
        Store.User user = signIn("13800000104");
        // Binds union-bound to this user on the server, as a completed binding would.
        user.data.add("wechat", new com.google.gson.JsonParser().parse("{\"unionId\":\"union-bound\"}"));
        // Signed out locally only; the server still knows the user.
        SPCache.Companion.saveValue("access_token", "");
        String code = AccountApi.weChatAuthorize(app.server.store, "union-bound", "已绑定");
        LoginActivity login = open(LoginActivity.class);
        // The bound identity signs straight in without asking for a phone.
        weChatSignInAnswer(code);
        assertTrue(login.isFinishing());
        assertSame(user, app.server.store.userByAuthorization(SPCache.Companion.readValue("access_token", "")));

        // Second use of the same code: the exchange is refused, the screen stays open with the
        // server's message, and no token is kept.
        SPCache.Companion.saveValue("access_token", "");
        LoginActivity again = open(LoginActivity.class);
        weChatSignInAnswer(code);
        assertFalse(again.isFinishing());
        assertEquals("invalid code", ShadowToast.getTextOfLatestToast());
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
    }

    /**
     * The host runs the profile service the app starts (Robolectric only records it); returns the
     * user that the app then keeps (Room, through UserInfoViewModel).
     */
    private UserResponseModel syncProfile() {
        List<UserResponseModel> seen = new ArrayList<>();
        // The value before syncing, so that a user already in the LiveData is not taken for the
        // freshly synced one.
        UserResponseModel before = UserInfoViewModel.INSTANCE.getUserInfo().getValue();
        Observer<UserResponseModel> observer = seen::add;
        // Kept until the test ends, as the screens that read the user keep it active.
        UserInfoViewModel.INSTANCE.getUserInfo().observeForever(observer);
        observers.add(observer);
        // Waits until the newest value seen is non-null, differs from the earlier value, and
        // carries the token now kept in SPCache. That value is the user for this session.
        app.syncProfileUntil(() -> !seen.isEmpty() && seen.get(seen.size() - 1) != null && seen.get(seen.size() - 1) != before
                && SPCache.Companion.readValue("access_token", "").equals(seen.get(seen.size() - 1).getToken()));
        // Returns null if nothing arrived before the wait ended.
        return seen.isEmpty() ? null : seen.get(seen.size() - 1);
    }

    @Test
    public void L4_profileServiceKeepsTheSessionsUserInSync() {
        Store.User user = signIn("13800000105");
        // Changed on the server only, so the new nickname can reach the app only through the
        // profile sync.
        user.nickName = "同步的昵称";
        UserResponseModel kept = syncProfile();
        assertEquals("同步的昵称", kept.getNickName());
        // Id and token must match too, showing the kept record belongs to this session's user.
        assertEquals(user.id, kept.getId());
        assertEquals(SPCache.Companion.readValue("access_token", ""), kept.getToken());
    }

    @Test
    public void L7_personalInfoShowsTheAccountsState() {
        Store.User user = signIn("13800000106");
        // Server-side state the screen must show: a safe password set and WeChat bound.
        user.safePassword = "654321";
        user.data.add("wechat", new com.google.gson.JsonParser().parse("{\"unionId\":\"union-L7\"}"));
        syncProfile();
        PersonInfoActivity screen = open(PersonInfoActivity.class);
        app.settle();
        // The expected nickname follows the number: 13800000106 gives Star0106, as 13800000109
        // gives Star0109 in L9.
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("Star0106", "13800000106", screen.getString(R.string.safe_password_hint),
                screen.getString(R.string.Bindings_weixin), screen.getString(R.string.not_already_auth))));
        // WeChat is already bound, so the WeChat row takes no taps.
        assertFalse(screen.findViewById(R.id.liYt_WeChat).isEnabled());
    }

    @Test
    public void L6_settingsOpenTheAgreementsAndRemoveTheAccount() {
        signIn("13800000107");
        SettingActivity settings = open(SettingActivity.class);
        // For a signed-in user, the remove-account row is shown.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.ll_remove).getVisibility());
        drainStarted();
        settings.findViewById(R.id.tv_privacy).performClick();
        // The screen takes no second tap within half a second (its anti-shake).
        app.settle(600);
        Intent page = nextStarted();
        assertEquals(SmartHtmlToolbarActivity.class.getName(), page.getComponent().getClassName());
        // The agreement page opens in SmartHtmlToolbarActivity, with the privacy URL in the "url"
        // extra.
        assertEquals(ConstantsH5Url.INSTANCE.getPrivacyAgreementPageUrl(), page.getStringExtra("url"));

        settings.findViewById(R.id.ll_remove).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // After the removal is confirmed, two things are checked: the local token is cleared and
        // the login screen is started.
        app.settle(2000);
        assertEquals("", SPCache.Companion.readValue("access_token", ""));
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void L9_changeTheNickname() {
        Store.User user = signIn("13800000109");
        syncProfile();
        ChangeNikeNameActivity screen = open(ChangeNikeNameActivity.class);
        app.settle(300);
        // The hint shows the current nickname, which arrives only through syncProfile above.
        assertEquals("Star0109", ((EditText) screen.findViewById(R.id.edit_text)).getHint().toString());
        ((EditText) screen.findViewById(R.id.edit_text)).setText("新昵称");
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        // Checked on the server's user object, so the save reached the server and did not only
        // change the screen.
        assertEquals("新昵称", user.nickName);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void L10_setTheSafeCode() {
        Store.User user = signIn("13800000110");
        syncProfile();
        SetSafePassWordActivity screen = open(SetSafePassWordActivity.class);
        app.settle(300);
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("246810");
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        // The six digits reach the server as typed, unlike the malformed "12ab" that was refused
        // earlier.
        assertEquals("246810", user.safePassword);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void L11_bindWeChatToTheAccount() {
        Store.User user = signIn("13800000111");
        syncProfile();
        PersonInfoActivity screen = open(PersonInfoActivity.class);
        app.settle(300);
        // With WeChat unbound the row is enabled, unlike in L7.
        screen.findViewById(R.id.liYt_WeChat).performClick();
        weChatSignInAnswer(AccountApi.weChatAuthorize(app.server.store, "union-L11", "微信用户"));
        // On this screen a WeChat sign-in answer binds the account rather than signing in. The
        // server gains both the union id and the WeChat nickname.
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("union-L11", user.data.getAsJsonObject("wechat").get("unionId").getAsString());
        assertEquals("微信用户", user.data.getAsJsonObject("wechat").get("nickName").getAsString());
        // A second sync, so the screen can show the new binding.
        syncProfile();
        app.settle(300);
        assertTrue(AppDriver.texts(screen).contains(screen.getString(R.string.Bindings_weixin)));
    }

    @Test
    public void L12_realPersonVerificationMakesTheAccountVerified() {
        // seed.json's "identities": the verification service's record for this phone.
        Store.User user = signIn("13800000016");
        AuthenticationActivity screen = open(AuthenticationActivity.class);
        // The phone-side verification result that the screen's flow will see; stop() resets it.
        RPSDK.setAuditResult(RPSDK.AUDIT.AUDIT_PASS);
        drainStarted();
        screen.findViewById(R.id.liYt_Card_auth).performClick();
        // The id number comes from the identity the server holds for 13800000016, not from
        // anything the test sends.
        app.settle(2500);
        JsonObject realName = user.data.getAsJsonObject("realName");
        assertEquals("AUTH_SUCCESS", realName.get("status").getAsString());
        assertEquals("110101199003071234", realName.get("idCardNo").getAsString());
        // Once verification passes, the app goes to MainActivity.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /** Verification refused by the server (no identity on record): shown, the account stays signed in and unverified. */
    @Test
    public void refusedVerificationKeepsTheSession() {
        Store.User user = signIn("13800000112");
        AuthenticationActivity screen = open(AuthenticationActivity.class);
        RPSDK.setAuditResult(RPSDK.AUDIT.AUDIT_PASS);
        screen.findViewById(R.id.liYt_Card_auth).performClick();
        app.settle(2500);
        // The phone passed, but the server has no identity on record, so the status becomes
        // AUTH_FAIL while the token stays.
        assertEquals("AUTH_FAIL", user.data.getAsJsonObject("realName").get("status").getAsString());
        assertFalse(SPCache.Companion.readValue("access_token", "").isEmpty());
        // Not passed on the phone: the server is not asked.
        RPSDK.setAuditResult(RPSDK.AUDIT.AUDIT_FAIL);
        // Waits longer than the screen's half-second tap guard before the second tap.
        app.settle(600);
        screen.findViewById(R.id.liYt_Card_auth).performClick();
        app.settle(2500);
        assertTrue(user.data.getAsJsonObject("realName").has("ticketId"));
    }

    @Test
    public void L14_viewTheVerifiedIdentity() {
        Store.User user = signIn("13800000114");
        // A verified identity placed on the server: a two-character name and an 18-digit id
        // number.
        user.data.add("realName", new com.google.gson.JsonParser().parse(
                "{\"status\":\"AUTH_SUCCESS\",\"realName\":\"李四\",\"idCardNo\":\"110101199003074321\"}"));
        syncProfile();
        PersonInfoActivity info = open(PersonInfoActivity.class);
        app.settle(300);
        drainStarted();
        info.findViewById(R.id.liYt_Real_Name).performClick();
        app.settle(300);
        Intent next = nextStarted();
        assertEquals(UserAuthenticatedActivity.class.getName(), next.getComponent().getClassName());
        UserAuthenticatedActivity screen = open(UserAuthenticatedActivity.class, next);
        app.settle(300);
        List<String> texts = AppDriver.texts(screen);
        // Shown masked. The name keeps only its first character (李四 becomes 李*). The id keeps its
        // first four and last four digits, with ten stars between, so all 18 places are kept.
        assertTrue(texts.toString(), texts.containsAll(List.of("李*", "1101**********4321")));
    }

    @Test
    public void L7_L15_aFailedVerificationShowsAsFailedAndItsGateLeadsToVerifyingAgain() {
        Store.User user = signIn("13800000115");
        user.data.add("realName", new com.google.gson.JsonParser().parse("{\"status\":\"AUTH_FAIL\"}"));
        syncProfile();
        PersonInfoActivity info = open(PersonInfoActivity.class);
        app.settle(300);
        // The server's AUTH_FAIL status is shown as 认证失败.
        assertEquals("认证失败", ((TextView) info.findViewById(R.id.tv_authentication)).getText().toString());
        info.findViewById(R.id.liYt_Real_Name).performClick();
        app.settle(300);
        // A failed verification opens a dialog gate instead of starting a screen.
        android.app.Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertEquals(info.getString(R.string.user_auth_error),
                ((TextView) gate.findViewById(R.id.tv_Check_content)).getText().toString());
        drainStarted();
        gate.findViewById(R.id.btn_go_to_Auth).performClick();
        app.settle(300);
        // The gate's button closes the dialog before it starts AuthenticationActivity.
        assertFalse(gate.isShowing());
        assertEquals(AuthenticationActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The app records in SPCache that verification was started from the personal page, as
        // "person".
        assertEquals("person", SPCache.Companion.readValue("STAR_ACTIVITY_AROUTER", ""));
    }

    /** The host's media store (authority "media"): each image's file path (DATA) by its row id. */
    public static final class MediaStoreProvider extends android.content.ContentProvider {
        /**
         * Static, so the test can fill it before Robolectric creates the provider. Row id n maps
         * to files.get(n - 1).
         */
        static final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public android.database.Cursor query(android.net.Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            android.database.MatrixCursor cursor = new android.database.MatrixCursor(new String[]{android.provider.MediaStore.Images.Media.DATA});
            // Ids count from 1, so the first file answers id 1. An id past the list gives an empty
            // cursor, which is how the second L8 test makes the picked image vanish.
            int row = (int) android.content.ContentUris.parseId(uri) - 1;
            if (row < files.size()) cursor.addRow(new Object[]{files.get(row)});
            return cursor;
        }

        /**
         * Only query() carries data; the other operations return fixed values.
         */
        @Override public String getType(android.net.Uri uri) { return "image/jpeg"; }
        @Override public android.net.Uri insert(android.net.Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(android.net.Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(android.net.Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void L8_changeTheAvatarFromTheAlbum() throws Exception {
        Store.User user = signIn("13800000108");
        syncProfile();
        java.io.File photo = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "avatar.jpg");
        // A real 60×80 JPEG on disk at the path that the provider returns as DATA.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(60, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", photo);
        MediaStoreProvider.files.clear();
        MediaStoreProvider.files.add(photo.getAbsolutePath());
        // Registered under MediaStore.AUTHORITY, so the album's content URIs resolve to this
        // provider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);

        pickTheAlbumsFirstImage();
        // Polls up to 50 times at 100 ms each, about 5 s in all, until the server records a head
        // image.
        for (int i = 0; i < 50 && user.headImage == null; i++) app.settle(100);
        assertNotNull(user.headImage);
        // The new avatar path sits under the user's id, and the uploaded object is stored under
        // "star" plus that path.
        assertTrue(user.headImage, user.headImage.startsWith("/venus/resource/user/" + user.id + "/"));
        assertTrue(app.server.store.objects.containsKey("star" + user.headImage));
        app.settle(300);
        // The kept user picks up the new head image without another explicit sync.
        assertEquals(user.headImage, UserInfoViewModel.INSTANCE.getUserInfo().getValue().getHeadImage());
    }

    /** Personal info: the avatar, then the album, which answers with the media store's first image. */
    private PersonInfoActivity pickTheAlbumsFirstImage() {
        PersonInfoActivity screen = open(PersonInfoActivity.class);
        app.settle(300);
        screen.findViewById(R.id.liYt_head).performClick();
        app.settle(600);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_local_album).performClick();
        // The album is requested for a result with ACTION_PICK, and the test answers in the
        // album's place.
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // Appends id 1 to the URI the pick used, which is the provider's first row.
        Intent picked = new Intent().setData(android.content.ContentUris.withAppendedId(pick.intent.getData(), 1));
        shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        return screen;
    }

    @Test
    public void L8_anAlbumImageNoLongerInTheMediaStoreLeavesTheAvatarAsItWas() throws Exception {
        Store.User user = signIn("13800000109");
        syncProfile();
        MediaStoreProvider.files.clear();
        // An empty list, so any id finds no row.
        Robolectric.setupContentProvider(MediaStoreProvider.class, android.provider.MediaStore.AUTHORITY);
        // The picked image was deleted before the album answered: the media store has no row for it.
        PersonInfoActivity screen = pickTheAlbumsFirstImage();
        app.settle(1000);
        assertFalse(screen.isFinishing());
        // The screen stays open and the server's head image stays unset.
        assertNull(user.headImage);
    }

    /** The phone's camera: Robolectric's, but a picture taken is this JPEG frame (Robolectric's gives no bytes). */
    @org.robolectric.annotation.Implements(android.hardware.Camera.class)
    public static class CameraFrame extends org.robolectric.shadows.ShadowCamera {
        /**
         * Set by the test before any picture is taken; null until then.
         */
        static byte[] jpeg;

        @Override
        @org.robolectric.annotation.Implementation
        protected void takePicture(android.hardware.Camera.ShutterCallback shutter, android.hardware.Camera.PictureCallback raw,
                android.hardware.Camera.PictureCallback picture) {
            // Only the final JPEG callback runs. The shutter and raw callbacks are never called.
            picture.onPictureTaken(jpeg, null);
        }
    }

    /** Photographs one passport page on the app's own camera screen, as its caller asked; returns what it hands back. */
    private void photograph(com.android.star.activity.mine.PassportAuthActivity passport, int page) {
        // Object count before the shot, so the wait below can detect this page's upload.
        int uploaded = app.server.store.objects.size();
        app.settle(600);
        // Discards result requests left from earlier steps, so the next one read is this page's
        // camera request.
        while (shadowOf(passport).getNextStartedActivityForResult() != null) {
        }
        passport.findViewById(page).performClick();
        app.settle(300);
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(passport).getNextStartedActivityForResult();
        com.android.star.activity.mine.AuthPhoneActivity camera = open(com.android.star.activity.mine.AuthPhoneActivity.class, asked.intent);
        // The window system makes the preview's surface.
        org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder surface =
                ((org.robolectric.shadows.ShadowSurfaceView) org.robolectric.shadow.api.Shadow.extract(camera.findViewById(R.id.cs_surface_view))).getFakeSurfaceHolder();
        // The surface callbacks are run by hand: created, then changed to 1080×1920. This is the
        // same order the window system uses.
        for (android.view.SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        surface.emitSurfaceChanged(android.graphics.PixelFormat.TRANSLUCENT, 1080, 1920);
        camera.findViewById(R.id.liYt_Auth_phone).performClick();
        // Up to 50 polls at 100 ms each, waiting for the store to gain one object.
        for (int i = 0; i < 50 && app.server.store.objects.size() == uploaded; i++) app.settle(100);
        app.settle(600);
        camera.findViewById(R.id.liYt_Auth_ok).performClick();
        assertTrue(camera.isFinishing());
        // Hands the camera screen's result code and intent back to the passport screen, as the
        // system would on return.
        shadowOf(passport).receiveResult(asked.intent, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        app.settle(600);
    }

    @Test
    public void L13_passportVerificationUploadsBothPagesAndAwaitsReview() throws Exception {
        Store.User user = signIn("13800000113");
        syncProfile();
        java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(120, 80, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", frame);
        // Every picture taken during this test returns this 120×80 JPEG.
        CameraFrame.jpeg = frame.toByteArray();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

        AuthenticationActivity choose = open(AuthenticationActivity.class);
        drainStarted();
        choose.findViewById(R.id.liYt_passport_auth).performClick();
        app.settle(300);
        // The passport screen is opened with the intent that the choose screen started.
        com.android.star.activity.mine.PassportAuthActivity passport = open(com.android.star.activity.mine.PassportAuthActivity.class, nextStarted());
        photograph(passport, R.id.iv_passport_facade);
        photograph(passport, R.id.iv_passport_side);
        passport.findViewById(R.id.btn_submit).performClick();
        app.settle();
        JsonObject sent = user.data.getAsJsonObject("passport");
        // Submitted pages wait on the server with status IN_AUTH, and the image path lies under
        // the user's id.
        assertEquals("IN_AUTH", sent.get("status").getAsString());
        String page = sent.get("passportImageSrc").getAsString();
        assertTrue(page, page.contains("/venus/resource/user/" + user.id + "/"));
        // The camera tags its frames as turned a quarter: the 120×80 pages go up upright, 80 wide.
        for (byte[] photo : app.server.store.objects.values()) assertEquals(80, javax.imageio.ImageIO.read(new java.io.ByteArrayInputStream(photo)).getWidth());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // The profile now shows the passport under review.
        syncProfile();
        PersonInfoActivity info = open(PersonInfoActivity.class);
        app.settle(300);
        // After a sync, the personal page shows the to_be_auth text for the pending passport.
        assertEquals(info.getString(R.string.to_be_auth), ((TextView) info.findViewById(R.id.tv_authentication)).getText().toString());
    }

    /** The phone's keystore (a device): AES keys generated and kept in memory by alias, as "AndroidKeyStore". */
    public static final class DeviceKeyStore extends java.security.Provider {
        /**
         * Static and shared by Keys and Generator, so a key generated under an alias is found by
         * any KeyStore instance the app later loads.
         */
        static final java.util.Map<String, java.security.Key> keys = new java.util.HashMap<>();

        /**
         * Registers two services under the provider name AndroidKeyStore: a KeyStore of that type
         * and an AES KeyGenerator. Each overrides newInstance, so the nested classes are created
         * directly rather than by class name.
         */
        DeviceKeyStore() {
            super("AndroidKeyStore", "1.0", "the phone's keystore");
            putService(new Service(this, "KeyStore", "AndroidKeyStore", Keys.class.getName(), null, null) {
                @Override public Object newInstance(Object parameter) { return new Keys(); }
            });
            putService(new Service(this, "KeyGenerator", "AES", Generator.class.getName(), null, null) {
                @Override public Object newInstance(Object parameter) { return new Generator(); }
            });
        }

        /**
         * Holds key entries only. It has no certificates, loading and storing do nothing, and
         * raw-byte or certificate entries throw.
         */
        static final class Keys extends java.security.KeyStoreSpi {
            @Override public java.security.Key engineGetKey(String alias, char[] password) { return keys.get(alias); }
            @Override public java.security.cert.Certificate[] engineGetCertificateChain(String alias) { return null; }
            @Override public java.security.cert.Certificate engineGetCertificate(String alias) { return null; }
            @Override public java.util.Date engineGetCreationDate(String alias) { return null; }
            @Override public void engineSetKeyEntry(String alias, java.security.Key key, char[] password, java.security.cert.Certificate[] chain) { keys.put(alias, key); }
            @Override public void engineSetKeyEntry(String alias, byte[] key, java.security.cert.Certificate[] chain) { throw new UnsupportedOperationException(); }
            @Override public void engineSetCertificateEntry(String alias, java.security.cert.Certificate cert) { throw new UnsupportedOperationException(); }
            @Override public void engineDeleteEntry(String alias) { keys.remove(alias); }
            @Override public java.util.Enumeration<String> engineAliases() { return java.util.Collections.enumeration(keys.keySet()); }
            @Override public boolean engineContainsAlias(String alias) { return keys.containsKey(alias); }
            @Override public int engineSize() { return keys.size(); }
            @Override public boolean engineIsKeyEntry(String alias) { return keys.containsKey(alias); }
            @Override public boolean engineIsCertificateEntry(String alias) { return false; }
            @Override public String engineGetCertificateAlias(java.security.cert.Certificate cert) { return null; }
            @Override public void engineStore(java.io.OutputStream stream, char[] password) { }
            @Override public void engineLoad(java.io.InputStream stream, char[] password) { }
        }

        static final class Generator extends javax.crypto.KeyGeneratorSpi {
            private String alias;

            @Override protected void engineInit(java.security.SecureRandom random) { }
            @Override protected void engineInit(int keySize, java.security.SecureRandom random) { }

            @Override
            protected void engineInit(java.security.spec.AlgorithmParameterSpec spec, java.security.SecureRandom random) {
                // The alias comes from the KeyGenParameterSpec the app passes. Initialising
                // without a spec leaves it null.
                alias = ((android.security.keystore.KeyGenParameterSpec) spec).getKeystoreAlias();
            }

            @Override
            protected javax.crypto.SecretKey engineGenerateKey() {
                // A random 32-byte (256-bit) AES key, stored under the alias so that a later
                // engineGetKey returns the same key.
                byte[] bytes = new byte[32];
                new java.security.SecureRandom().nextBytes(bytes);
                javax.crypto.SecretKey key = new javax.crypto.spec.SecretKeySpec(bytes, "AES");
                keys.put(alias, key);
                return key;
            }
        }
    }

    /** The phone's fingerprint reader (Robolectric's), with one finger enrolled. */
    private static org.robolectric.shadows.ShadowFingerprintManager fingerprintReader() {
        // Sets the three things a fingerprint flow can check: the system feature, hardware present
        // and one enrolled fingerprint.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(android.content.pm.PackageManager.FEATURE_FINGERPRINT, true);
        org.robolectric.shadows.ShadowFingerprintManager reader = org.robolectric.shadow.api.Shadow.extract(
                RuntimeEnvironment.getApplication().getSystemService(android.hardware.fingerprint.FingerprintManager.class));
        reader.setIsHardwareDetected(true);
        reader.setDefaultFingerprints(1);
        return reader;
    }

    /** A refused token also forgets the token kept behind the fingerprint: the login screen offers no quick sign-in. */
    @Test
    public void refusedTokenForgetsTheFingerprintSignIn() {
        fingerprintReader();
        com.android.star.utils.fingerprint.LocalfingerPrintSharedPreference kept =
                new com.android.star.utils.fingerprint.LocalfingerPrintSharedPreference(RuntimeEnvironment.getApplication());
        // encryption_data is where the token behind the fingerprint is kept.
        kept.putString("encryption_data", "kept-token");
        SPCache.Companion.saveValue("access_token", "Bearer not-a-token");
        SetSafePassWordActivity screen = open(SetSafePassWordActivity.class);
        ((EditText) screen.findViewById(R.id.password_input_view)).setText("123456");
        drainStarted();
        screen.findViewById(R.id.btn_save).performClick();
        app.settle();
        // The refused token also empties the fingerprint store.
        assertEquals("", kept.getString("encryption_data"));
        LoginActivity login = open(LoginActivity.class, nextStarted());
        app.settle(300);
        // With no fragment tagged "fingerprint", the quick sign-in is not offered.
        assertNull(login.getSupportFragmentManager().findFragmentByTag("fingerprint"));
    }

    @Test
    public void L3_fingerprintKeepsTheTokenAtSignInAndSignsInAgainAfterLogout() {
        // Added for this test only and removed in finally, so no other test meets this provider.
        java.security.Security.addProvider(new DeviceKeyStore());
        try {
            org.robolectric.shadows.ShadowFingerprintManager reader = fingerprintReader();

            // Signed in by phone: the app offers to keep the token behind the fingerprint.
            LoginActivity login = open(LoginActivity.class);
            ((EditText) login.findViewById(R.id.et_phone)).setText("13800000120");
            app.settle();
            login.findViewById(R.id.tv_send_code).performClick();
            app.settle();
            ((EditText) login.findViewById(R.id.et_code)).setText(lastCode(app.server.store, "13800000120"));
            login.findViewById(R.id.btn_login).performClick();
            app.settle();
            String token = SPCache.Companion.readValue("access_token", "");
            // Not finished yet: the offer to keep the token behind the fingerprint is open.
            assertFalse(login.isFinishing());
            android.app.Dialog offer = ShadowDialog.getLatestDialog();
            offer.findViewById(R.id.btn_next).performClick();
            app.settle(300);
            // The enrolled finger authenticates; 3 s then pass before the check.
            reader.authenticationSucceeds();
            app.advance(3000);
            assertTrue(login.isFinishing());

            // Signed out (settings' log out): the login screen signs in again with a touch.
            com.android.star.activity.login.Logout.INSTANCE.logout();
            app.settle(300);
            assertEquals("", SPCache.Companion.readValue("access_token", ""));
            Intent next = nextStarted();
            assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
            LoginActivity again = open(LoginActivity.class, next);
            app.settle(300);
            // After logout, the login screen opens the fingerprint prompt on its own.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            reader.authenticationSucceeds();
            app.advance(3000);
            assertTrue(again.isFinishing());
            // The token restored from behind the fingerprint is the one from the first sign-in,
            // and it still identifies the same server user.
            assertEquals(token, SPCache.Companion.readValue("access_token", ""));
            assertSame(app.server.store.userByMobile("13800000120"), app.server.store.userByAuthorization(token));
        } finally {
            java.security.Security.removeProvider("AndroidKeyStore");
        }
    }

    /** What a share answer hands on (both share-status models), for the card screens that wait for it. */
    public static final class ShareWatcher {
        /**
         * Filled in posting order, which WXEntryActivity fixes as the plain model first, then the
         * detail model.
         */
        final List<Object> got = new ArrayList<>();

        @org.greenrobot.eventbus.Subscribe
        public void share(com.android.star.model.base.WxShareStatusModel model) {
            got.add(model);
        }

        @org.greenrobot.eventbus.Subscribe
        public void shareDetail(com.android.star.model.base.WxShareStatusDetailModel model) {
            got.add(model);
        }
    }

    @Test
    public void weChatShareAndPayAnswersReachTheirWatchers() {
        ShareWatcher watcher = new ShareWatcher();
        org.greenrobot.eventbus.EventBus.getDefault().register(watcher);
        try {
            com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp share = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp();
            // A cancelled share is not ERR_OK, so both models carry false.
            share.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
            weChatAnswers(WXEntryActivity.class, share);
            // WXEntryActivity also posts SwitchStarShowDetailModel, but it has no subscriber here,
            // so the list holds two. The comparison needs the models to compare equal by value.
            assertEquals(List.of(new com.android.star.model.base.WxShareStatusModel(false),
                    new com.android.star.model.base.WxShareStatusDetailModel(false)), watcher.got);
        } finally {
            org.greenrobot.eventbus.EventBus.getDefault().unregister(watcher);
        }

        // WXPayEntryActivity reads purchaseId from SPCache, so it is saved first and must come
        // back in the model.
        SPCache.Companion.saveValue("purchaseId", "777");
        com.tencent.mm.opensdk.modelpay.PayResp paid = new com.tencent.mm.opensdk.modelpay.PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // PayResp's type is COMMAND_PAY_BY_WX, the only type that WXPayEntryActivity acts on.
        assertTrue(weChatAnswers(com.android.star.wxapi.WXPayEntryActivity.class, paid).isFinishing());
        com.android.star.model.pay.PayExtraModel model = com.android.star.jetpack.live.custom.PayExtraModelViewModel.INSTANCE.getPayExtraModel().getValue();
        // Shared process-wide: cleared, so that no later pay screen takes it for its own.
        com.android.star.jetpack.live.custom.PayExtraModelViewModel.INSTANCE.getPayExtraModel().setValue(null);
        // 0 is ERR_OK, the paid status.
        assertEquals(0, model.getPayStatus());
        assertEquals("777", model.getPurchaseId());
    }
}
