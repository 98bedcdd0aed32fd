/*
 * Drives the app's home feed and the screens it opens under Robolectric, against a test server
 * reached through AppDriver, and checks started intents, bound views and the server store's
 * records. Robolectric records started activities instead of launching them, so each step pops the
 * next intent and builds the target activity from it before acting on that screen. Sign-in puts a
 * store-issued token into SPCache so later requests carry it. The photo tests serve JPEG files
 * written to the cache directory through a media-store provider, and the WeChat helper replays a
 * share answer through the SDK's own sender into the app's callback activity.
 */
package com.android.star.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import com.android.star.picture.PictureExternalPreviewActivity;
import com.android.star.picture.config.PictureConfig;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import com.android.star.activity.main.AddStarShowActivity;
import com.android.star.fragment.main.RelevanceProductDialogFragment;
import com.android.star.picture.PictureSelectorActivity;
import com.android.star.picture.config.PictureMimeType;
import com.android.star.picture.entity.LocalMedia;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import javax.imageio.ImageIO;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;

import com.android.star.R;
import com.android.star.activity.main.CommodityProjectActivity;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.main.StarShowActivity;
import com.android.star.activity.main.StarShowDetailActivity;
import com.android.star.fragment.main.adapter.StarShowAdapter;
import com.android.star.model.home.StarShowDataResponseModelPlus;
import com.android.star.server.Store;
import com.google.gson.JsonObject;
import com.android.star.activity.main.adapter.CommodityProjectProductAdapter;
import com.android.star.activity.product.NewProductDetailActivity;
import com.android.star.model.home.CommodityProjectItemBean;
import com.android.star.model.product.ProductResponseModel;
import com.android.star.fragment.product.adapter.ProductAdapter;
import com.android.star.model.product.ProductDetailResponseModel;
import com.android.star.activity.main.home.DepositProductListActivity;
import com.android.star.activity.main.home.PictureDetailActivity;
import com.android.star.activity.main.home.ShopDetailActivity;
import com.android.star.activity.main.home.StarVipActivity;
import com.android.star.fragment.main.NewHomeFragment;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.android.star.widget.home_item.HomeBuyCommendView;
import com.android.star.widget.home_item.HomeProductDetailView;
import com.android.star.widget.home_item.HomeProductView;
import com.android.star.widget.home_item.HomeShopView;
import com.android.star.widget.home_item.HomeStarShowView;
import com.android.star.widget.home_item.HomeStarPlayItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import android.app.Dialog;
import android.os.Bundle;
import com.android.star.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Home modules, the star-card introduction, special topics and the deposit-experience list. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * Driver for the in-process server and the app's clock; the helpers use it to let time pass
     * (settle, advance) and to reach the server's store.
     */
    private AppDriver app;

    @Before
    public void start() throws Exception {
        // Runs before each test, and stop runs after it, so every test works on a freshly started
        // driver.
        app = AppDriver.start();
        // The host config, fetched as the splash does: it names the API the screens call.
        app.hostConfig();
    }

    @After
    public void stop() {
        app.stop();
    }

    private MainActivity main() {
        // setup() takes the activity through create, start and resume; the 2500 ms that follow
        // give the home feed's requests time to answer before a test looks for its modules.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.advance(2500);
        return activity;
    }

    /**
     * Depth-first search that checks the root before its children and returns the first match, or
     * null when none is found. Because isInstance is used, the root itself and subclasses of the
     * type count as matches.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Scrolls the home feed until a view of this type is bound. */
    private <T extends View> T scrollTo(MainActivity activity, Class<T> type) {
        // If several home fragments are attached, the last one listed is used; if there is none,
        // home stays null and the next line fails with a NullPointerException.
        NewHomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomeFragment) home = (NewHomeFragment) f;
        }
        RecyclerView feed = home.getRecyclerView();
        // Checks before scrolling, so a module that is already bound needs no scroll; at most 40
        // steps of 300 px, which is 12000 px of feed, and 100 ms after each step so the newly
        // shown rows can bind.
        for (int i = 0; i < 40; i++) {
            T found = find(feed, type);
            if (found != null) return found;
            feed.scrollBy(0, 300);
            app.settle(100);
        }
        // Thrown as an AssertionError so the test fails and names the module type it could not
        // find.
        throw new AssertionError("no " + type.getSimpleName() + " on the home feed");
    }

    /** Taps a view as a user would: more than the app's 500 ms double-tap guard after the last tap. */
    private void tap(View view) {
        // The 600 ms wait clears any earlier tap; the 300 ms afterwards let the click's posted
        // work run and record any activity start before the caller reads it.
        app.settle(600);
        view.performClick();
        app.settle(300);
    }

    private Intent nextStarted() {
        // Pops the oldest recorded start from the application's shadow, or returns null when none
        // is left; each call consumes one intent, so a test reads each start only once.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Flips the buyer-recommendation card to its back; both rows of its grid show whole, stars included. */
    private RecyclerView flippedBuyerGrid(MainActivity main) {
        HomeBuyCommendView card = scrollTo(main, HomeBuyCommendView.class);
        tap(card.findViewById(R.id.img_front_switch));
        // Gives the flip time to finish before the grid on the back is measured.
        app.advance(1500);
        RecyclerView grid = card.findViewById(R.id.recycler_view);
        // Four bound cells means two rows of two; a row that was not laid out would lower the
        // count.
        assertEquals(4, grid.getChildCount());
        // Each cell's star container must be non-empty and lie wholly inside the grid's on-screen
        // rectangle; for example, grid bounds of (0,0,300,400) with a star row at (10,380,90,410)
        // fail because the row passes the bottom edge.
        android.graphics.Rect shown = AppDriver.bounds(grid);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View stars = grid.getChildAt(i).findViewById(R.id.star_container);
            assertTrue("stars of cell " + i, stars.getHeight() > 0);
            assertTrue("cell " + i + " " + AppDriver.bounds(stars) + " cut by the grid " + shown,
                    shown.contains(AppDriver.bounds(stars)));
        }
        return grid;
    }

    /**
     * The narrow screen comes first; the test then switches to a wider one to check that the grid
     * still shows its cells whole.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void H1_qualityProductTileAndTheBuyerCardsProductsOpenTheirProductsAndTheShopCardItsPage() {
        MainActivity main = main();
        HomeProductDetailView tile = scrollTo(main, HomeProductDetailView.class);
        tap(tile);
        // Read once, because nextStarted consumes the intent.
        Intent product = nextStarted();
        assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The first QualityRecommendation entry of seed.json, under the key the product screen reads.
        assertEquals("1", product.getStringExtra("id"));
        // The buyer-recommendation card flipped to its back: the grid of its products.
        RecyclerView grid = flippedBuyerGrid(main);
        // The second grid cell, or the first HomeProductView inside it, is tapped; the expected id
        // is that entry's second product.
        tap(find(grid.getChildAt(1), HomeProductView.class));
        assertEquals("4", nextStarted().getStringExtra("id")); // the entry's second productId
        // The shop card below it opens the experience-shop page.
        HomeShopView shop = scrollTo(main, HomeShopView.class);
        tap(shop.findViewById(R.id.img_content));
        // The expected address is built from the test server's own URL, so the check holds on
        // whatever port the server uses.
        assertEquals(app.server.url() + "h5/#/Activitys/ExperienceShop", nextStarted().getStringExtra("url"));
        // On a wider screen the cells grow, and the grid with them.
        RuntimeEnvironment.setQualifiers("w411dp-h731dp");
        flippedBuyerGrid(main());
    }

    @Test
    public void H2_buyerRecommendationOpensTheSpecialTopicWithItsTabsAndProducts() {
        HomeBuyCommendView card = scrollTo(main(), HomeBuyCommendView.class);
        tap(card.findViewById(R.id.img_content));
        Intent special = nextStarted();
        assertEquals("2", special.getStringExtra("specialSubjectId"));
        // The captured intent carries specialSubjectId to the topic screen, which is built from it
        // directly because Robolectric does not launch started activities.
        CommodityProjectActivity screen = Robolectric.buildActivity(CommodityProjectActivity.class, special).setup().get();
        app.advance(2000);
        List<String> texts = AppDriver.texts(screen);
        // The tab titles and the topic name must all be among the screen's visible texts.
        assertTrue(texts.toString(), texts.containsAll(List.of("晚宴必备", "晚宴包", "礼服")));
        // Each tab's products, in the order the topic lists them, under its header (some below the fold).
        List<String> products = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        // Reads the adapter's data instead of its bound views, so products outside the visible
        // rows are counted too; header items, which have another type, are skipped.
        for (CommodityProjectItemBean<?> item : ((CommodityProjectProductAdapter) list.getAdapter()).getData()) {
            // Items of type 1 are cast to ProductDetailResponseModel, so the list holds only
            // product names, in adapter order.
            if (item.getType() == 1) products.add(((ProductDetailResponseModel) item.getT()).getName());
        }
        assertEquals(List.of("Classic Flap 手提包", "Lady Dior 单肩包", "黑色小礼服", "真丝印花连衣裙"), products);
    }

    @Test
    public void H3_starVipTileOpensTheAnimatedIntroductionAndItsBuyButton() {
        HomeStarPlayItemView tile = scrollTo(main(), HomeStarPlayItemView.class);
        tap(tile.findViewById(R.id.gif_img_cover));
        Intent vip = nextStarted();
        assertEquals(StarVipActivity.class.getName(), vip.getComponent().getClassName());
        StarVipActivity screen = Robolectric.buildActivity(StarVipActivity.class, vip).setup().get();
        app.settle(300);
        GifDrawable gif = (GifDrawable) ((ImageView) screen.findViewById(R.id.gifImageView)).getDrawable();
        // In the GIF library a loop count of 0 means the animation loops forever, so 1 means the
        // introduction plays through once.
        assertEquals(1, gif.getLoopCount());
        // A positive intrinsic width shows that the GIF was decoded and not left as an empty
        // drawable.
        assertTrue(gif.getIntrinsicWidth() > 0);
        tap(screen.findViewById(R.id.frYt_buy_star_card));
        // The target is compared by its class-name string, because that class is not imported
        // here.
        assertEquals("com.android.star.activity.order.TransactionAnnualCardActivity",
                nextStarted().getComponent().getClassName());
        // "Learn more" opens the server's H5 page at the address the host config names.
        tap(screen.findViewById(R.id.frYt_learn_more));
        assertEquals(app.server.url() + "h5/#/knowBrand", nextStarted().getStringExtra("url"));
    }

    /** A routed screen opened as the deep-link dispatcher and push taps open one. */
    private Intent route(String path) {
        // Uses the same pauses as tap, so a routed open is not blocked by the double-tap guard and
        // its start is recorded before it is read.
        app.settle(600);
        // Navigation without a context starts the screen from the application, so the intent
        // appears in the application shadow's queue that nextStarted reads.
        ARouter.getInstance().build(path).navigation();
        app.settle(300);
        // Returns null when the path opened nothing, which makes the buildActivity call in the
        // caller fail.
        return nextStarted();
    }

    @Test
    public void H4_depositExperienceListShowsTheExperienceProductsAndOpensOne() {
        DepositProductListActivity screen = Robolectric.buildActivity(DepositProductListActivity.class,
                route("/main/DepositProductListActivity")).setup().get();
        app.advance(2000);
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        ProductAdapter adapter = (ProductAdapter) list.getAdapter();
        List<String> ids = new ArrayList<>();
        // Each data item is cast to the list-bean type; an item of another type would throw a
        // ClassCastException.
        for (Object item : adapter.getData()) ids.add(((ProductResponseModel.CommodityListBean) item).getId());
        // The products seed.json opens to a deposit experience.
        assertEquals(List.of("2", "3", "5", "7"), ids);
        // Adapter position 0 is the header image, so position 2 is the second product, "3":
        // position 1 maps to "2" and position 2 to "3".
        tap(list.findViewHolderForAdapterPosition(2).itemView); // the second product, after the header image
        assertEquals("3", nextStarted().getStringExtra("id"));
    }

    @Test
    public void H5_shopGalleryOpensThePhotoTappedInTheViewer() {
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class,
                route("/main/ShopDetailActivity")).setup().get();
        app.settle(300);
        RecyclerView grid = shop.findViewById(R.id.recyclerView);
        // The shop gallery's adapter holds 21 items.
        assertEquals(21, grid.getAdapter().getItemCount());
        // The viewer opens on the same position, 2, and its label counts from one, which gives
        // "3/21".
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        PictureDetailActivity viewer = Robolectric.buildActivity(PictureDetailActivity.class, nextStarted()).setup().get();
        app.settle(300);
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(AppDriver.texts(viewer).toString(), AppDriver.texts(viewer).contains("3/21"));
        // Tapped on the shop screen, not on the viewer, because the shop activity is still live in
        // the test.
        tap(shop.findViewById(R.id.frYt_see_more_product));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private Store.User signIn(String phone) {
        // The store issues a token for the phone number, and it is saved with a "Bearer " prefix
        // under the key the app's requests read.
        String token = app.server.store.signIn(phone);
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
        // Returns the store's user record, whose id and data later checks use.
        return app.server.store.userByMobile(phone);
    }

    private static String text(Activity screen, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject post(int id) {
        // Reads the live post record from the "posts" collection, so counts checked here are the
        // server's values after the app's requests.
        return app.server.store.find("posts", String.valueOf(id));
    }

    @Test
    public void H6_starShowMoreOpensTheFeedNewestFirstAndAPostsDetail() {
        HomeStarShowView module = scrollTo(main(), HomeStarShowView.class);
        tap(module.findViewById(R.id.frYt_check_more));
        StarShowActivity feed = Robolectric.buildActivity(StarShowActivity.class, nextStarted()).setup().get();
        app.advance(2000);
        RecyclerView list = feed.findViewById(R.id.recycler);
        List<Integer> ids = new ArrayList<>();
        for (Object item : ((StarShowAdapter) list.getAdapter()).getData()) {
            ids.add(((StarShowDataResponseModelPlus.DataBean.ContentBean) item).getCommunityId());
        }
        // The feed lists post 2 before post 1, that is, newest first.
        assertEquals(List.of(2, 1), ids);
        assertTrue(AppDriver.texts(feed).toString(), AppDriver.texts(feed).contains("度假穿这条裙子太合适了！"));
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = nextStarted();
        assertEquals(StarShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Both extras go to the detail screen; the id defaults to 0 here, so a missing extra fails
        // the check.
        assertEquals(2, detail.getIntExtra("communityId", 0));
        assertEquals("AUDITED", detail.getStringExtra("status"));
        // Back from the detail refreshes the tapped post's browse count on the feed: the detail's
        // count (before this look) and this look, as the server holds it.
        StarShowDetailActivity post = Robolectric.buildActivity(StarShowDetailActivity.class, detail).setup().get();
        app.advance(1500);
        // The detail shows the count as it was before this visit, while the server has already
        // counted the visit.
        int browsed = Integer.parseInt(text(post, R.id.tv_browseNumber));
        tap(post.findViewById(R.id.img_btn_back));
        app.advance(500);
        // Back on the feed, row 0 must show one more than the detail did: a detail showing 0
        // leaves 1 on the row, and 1 on the server as well.
        assertEquals(String.valueOf(browsed + 1), ((TextView) list.findViewHolderForAdapterPosition(0).itemView
                .findViewById(R.id.tv_praise_number)).getText().toString());
        assertEquals(browsed + 1, post(2).get("browseNumber").getAsInt());
    }

    @Test
    public void H6_ownPostWithoutAnImageSizeShowsOnTheFeed() {
        Store.User user = signIn("13800138018");
        // A post with an image path but no width or height, put straight into the store so that
        // the feed's request returns it.
        JsonObject post = new JsonParser().parse("{\"commodityId\": 1, \"nickName\": \"Lily\", \"content\": \"还在审核的晒单，图片没有尺寸。\","
                + " \"images\": [\"/images/post1.png\"], \"status\": \"NOT_AUDIT\"}").getAsJsonObject();
        // The store assigns the next free id, and the signed-in user's id marks the post as the
        // user's own.
        post.addProperty("id", app.server.store.nextId());
        post.addProperty("userId", user.id);
        app.server.store.list("posts").add(post);
        StarShowActivity feed = Robolectric.buildActivity(StarShowActivity.class, route("/main/StarShowActivity")).setup().get();
        app.advance(2000);
        // The text appears only if the feed bound this post's row even though it has no image
        // size.
        assertTrue(AppDriver.texts(feed).toString(), AppDriver.texts(feed).contains("还在审核的晒单，图片没有尺寸。"));
    }

    @Test
    public void H7_postDetailShowsThePostLikesItOnceAndOpensItsProduct() {
        // A signed-in user is needed for the like, which the store records in the user's data.
        Store.User user = signIn("13800138011");
        app.settle(600);
        // Opened through the route with the same extras the feed passes, with the pauses the tap
        // helper uses.
        ARouter.getInstance().build("/main/StarShowDetailActivity").withInt("communityId", 1).withString("status", "AUDITED").navigation();
        app.settle(300);
        StarShowDetailActivity screen = Robolectric.buildActivity(StarShowDetailActivity.class, nextStarted()).setup().get();
        app.advance(1500);
        assertEquals("Lily", text(screen, R.id.tv_nickname));
        assertEquals("约会背它，气场全开。", text(screen, R.id.tv_comment));
        assertEquals("2024-01-20 10:30:00", text(screen, R.id.tv_date)); // seed.json's createDateTime
        assertEquals("Classic Flap...", text(screen, R.id.tv_name)); // names past 12 characters are cut
        assertEquals("0", text(screen, R.id.tv_browseNumber)); // the count before this look, which the server counts
        // The server has already counted this visit, one more than the 0 shown.
        assertEquals(1, post(1).get("browseNumber").getAsInt());
        tap(screen.findViewById(R.id.rl_praiseNumber));
        assertEquals("1", text(screen, R.id.tv_praiseNumber));
        assertEquals(1, post(1).get("praiseNumber").getAsInt());
        // The user's praises list holds exactly this post's id.
        assertEquals("[1]", user.data.get("praises").toString());
        // After one like the control is disabled, so a second tap cannot count again.
        assertTrue(!screen.findViewById(R.id.rl_praiseNumber).isEnabled());
        tap(screen.findViewById(R.id.tv_see_product));
        Intent product = nextStarted();
        assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("id"));
    }

    /** Plays WeChat answering a share: the SDK's own sender builds the intent WeChat sends to the app's callback. */
    private void weChatAnswersShare(int errCode) {
        // The response with the given error code is written into a bundle together with the token
        // key that the SDK's receiving side checks.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        // Targets the app's own callback activity, with a content URI that carries the app id it
        // was registered with.
        args.targetPkgName = "com.android.star";
        args.targetClassName = WXEntryActivity.class.getName();
        args.content = "weixin://sendresp?appid=" + WXEntryActivity.APP_ID;
        args.bundle = bundle;
        // Drains every start already queued, so the intent read after send is the one the sender
        // produced.
        while (nextStarted() != null) {
        }
        // send returns true when it has started the intent, which is then built into
        // WXEntryActivity so its handler runs.
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        Robolectric.buildActivity(WXEntryActivity.class, nextStarted()).setup();
        app.settle(300);
    }

    @Test
    public void H7_sharingThePostToWeChatCountsTheShare() {
        signIn("13800138016");
        app.settle(600);
        ARouter.getInstance().build("/main/StarShowDetailActivity").withInt("communityId", 2).withString("status", "AUDITED").navigation();
        app.settle(300);
        StarShowDetailActivity screen = Robolectric.buildActivity(StarShowDetailActivity.class, nextStarted()).setup().get();
        app.advance(1500);
        assertEquals("0", text(screen, R.id.tv_forwardingNumber));
        tap(screen.findViewById(R.id.rl_forwardingNumber));
        // Polls for up to 30 × 100 ms, 3 s, until a dialog appears; if none shows, the next line
        // gets null and the test fails.
        for (int i = 0; i < 30 && ShadowDialog.getLatestDialog() == null; i++) app.settle(100);
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.tv_wei_xin));
        // Choosing WeChat closes the share dialog before any answer comes back.
        assertTrue(!share.isShowing());
        // A cancelled share leaves the count at 0; only a successful answer raises it, on the
        // screen and on the server.
        weChatAnswersShare(BaseResp.ErrCode.ERR_USER_CANCEL);
        assertEquals("0", text(screen, R.id.tv_forwardingNumber));
        weChatAnswersShare(BaseResp.ErrCode.ERR_OK);
        assertEquals("1", text(screen, R.id.tv_forwardingNumber));
        assertEquals(1, post(2).get("forwardingNumber").getAsInt());
    }

    /** The host's media store (authority "media"): the images these files hold, newest first. */
    public static final class MediaStoreProvider extends ContentProvider {
        /**
         * Static and shared with photos(), which clears and refills it; the provider reads it on
         * every query.
         */
        static final List<String> files = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The cursor's columns are whatever projection the caller asks for, and each row fills
            // them in the order path, MIME type, 60, 80; MatrixCursor throws an
            // IllegalArgumentException if the projection does not have exactly four columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Rows come out in list order; the selection, its arguments and the sort order are not
            // applied.
            for (String file : files) cursor.addRow(new Object[]{file, "image/jpeg", 60, 80});
            return cursor;
        }

        /**
         * Not used by the tests: type lookup and all writes return null or 0.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Two JPEG photos in the media store, readable by the app. */
    private List<String> photos() throws IOException {
        // Cleared first, so calling this twice still leaves two photos and not four.
        MediaStoreProvider.files.clear();
        for (int i = 1; i <= 2; i++) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            // A 60 × 80 black JPEG, the same size the provider reports in each row.
            ImageIO.write(new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB), "jpg", file);
            MediaStoreProvider.files.add(file.getAbsolutePath());
        }
        // Registers the provider under the media store's authority, so the app's media queries
        // reach it.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        // Grants the read permission the picker needs before it lists any photos.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Returns the shared static list itself, so a later photos() call changes the lists the
        // tests already hold.
        return MediaStoreProvider.files;
    }

    @Test
    public void G1_picksPhotosFromTheMediaStoreAndHandsThemToPublishing() throws Exception {
        signIn("13800138012");
        List<String> photos = photos();
        StarShowActivity feed = Robolectric.buildActivity(StarShowActivity.class, route("/main/StarShowActivity")).setup().get();
        app.advance(1000);
        tap(feed.findViewById(R.id.iv_add_star_show));
        // The add button starts the picker for a result, so the intent is read from the feed's
        // for-result queue and not from nextStarted.
        Intent pick = shadowOf(feed).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = Robolectric.buildActivity(PictureSelectorActivity.class, pick).setup().get();
        app.settle(500);
        RecyclerView grid = picker.findViewById(R.id.picture_recycler);
        assertEquals(2, grid.getAdapter().getItemCount());
        // Ticks the check mark of the second photo, not the cell itself.
        tap(grid.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.picture_tv_check));
        // The label counts the ticked photos against a limit of nine.
        assertEquals("完成(1/9)", text(picker, R.id.picture_tv_ok));
        tap(picker.findViewById(R.id.picture_tv_ok));
        assertTrue(picker.isFinishing());
        // Robolectric does not send results back on its own, so the picker's code and data are
        // handed to the feed, which then opens publishing.
        shadowOf(feed).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        app.settle(300);
        Intent publish = nextStarted();
        assertEquals(AddStarShowActivity.class.getName(), publish.getComponent().getClassName());
        ArrayList<LocalMedia> picked = publish.getParcelableArrayListExtra("selectList");
        assertEquals(1, picked.size());
        // The picked path is that of the second photo, the one that was ticked.
        assertEquals(photos.get(1), picked.get(0).getPath());
    }

    private AddStarShowActivity publishing(List<String> photos) {
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // Builds each pick the way the picker hands it over: path, 0, the image type, JPEG MIME,
        // and the 60 × 80 size.
        for (String photo : photos) picked.add(new LocalMedia(photo, 0, PictureMimeType.ofImage(), "image/jpeg", 60, 80));
        app.settle(600);
        // Opens the publish screen through its route, with the picks under the same "selectList"
        // key the feed used in G1.
        ARouter.getInstance().build("/main/AddStarShowActivity").withParcelableArrayList("selectList", picked).navigation();
        app.settle(300);
        AddStarShowActivity screen = Robolectric.buildActivity(AddStarShowActivity.class, nextStarted()).setup().get();
        app.settle(300);
        return screen;
    }

    @Test
    public void H8_publishUploadsThePhotosAndPostsThemWithTheLinkedRentedProduct() throws Exception {
        Store.User user = signIn("13800138013");
        // Stores the user's id alongside the token.
        SPCache.Companion.saveValue("userId", String.valueOf(user.id));
        // One returned order for product 4, which makes it the only rented product the link dialog
        // lists.
        user.data.add("orders", new JsonParser().parse("[{\"id\": 1, \"commodityId\": 4, \"status\": \"RETURNED\"}]"));
        AddStarShowActivity screen = publishing(photos());
        tap(screen.findViewById(R.id.rl_relevance_product));
        app.advance(1500);
        // The link dialog is looked up under an empty tag.
        RelevanceProductDialogFragment dialog = (RelevanceProductDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        // The dialog's first child fragment is the rented-products page.
        View make = dialog.getChildFragmentManager().getFragments().get(0).getView();
        RecyclerView rented = make.findViewById(R.id.recycler);
        assertEquals(1, rented.getAdapter().getItemCount());
        tap(rented.findViewHolderForAdapterPosition(0).itemView);
        tap(make.findViewById(R.id.btn_ok));
        assertEquals("Lady Dior 单肩包", text(screen, R.id.tv_name));
        ((EditText) screen.findViewById(R.id.et_message)).setText("周末带它去看展，很搭。");
        tap(screen.findViewById(R.id.tv_add_star_show));
        // Waits up to 50 × 100 ms, 5 s, for the upload and the post to finish and the screen to
        // close.
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) app.settle(100);
        assertTrue(screen.isFinishing());
        JsonObject post = null;
        // The last post whose userId equals this user's id is taken; posts without a userId are
        // skipped.
        for (JsonElement p : app.server.store.list("posts")) {
            if (p.getAsJsonObject().get("userId") != null && p.getAsJsonObject().get("userId").getAsInt() == user.id) post = p.getAsJsonObject();
        }
        assertEquals(4, post.get("commodityId").getAsInt());
        assertEquals("NOT_AUDIT", post.get("status").getAsString());
        assertEquals("周末带它去看展，很搭。", post.get("content").getAsString());
        assertEquals(2, post.getAsJsonArray("images").size());
        String key = post.getAsJsonArray("images").get(0).getAsString();
        // Image keys lie under /community/<user id>/, and the object store holds each one under
        // that key with a "star" prefix.
        assertTrue(key, key.startsWith("/community/" + user.id + "/"));
        assertTrue(app.server.store.objects.keySet().toString(), app.server.store.objects.containsKey("star" + key));
    }

    @Test
    public void H8_aPhotoGoneBeforePublishingEndsTheWaitWithAMessage() throws Exception {
        Store.User user = signIn("13800138016");
        user.data.add("orders", new JsonParser().parse("[{\"id\": 1, \"commodityId\": 4, \"status\": \"RETURNED\"}]"));
        List<String> photos = photos();
        AddStarShowActivity screen = publishing(photos);
        tap(screen.findViewById(R.id.rl_relevance_product));
        app.advance(1500);
        View make = ((RelevanceProductDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(""))
                .getChildFragmentManager().getFragments().get(0).getView();
        tap(((RecyclerView) make.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(0).itemView);
        tap(make.findViewById(R.id.btn_ok));
        // The first photo is deleted from the phone after it was picked.
        new File(photos.get(0)).delete();
        tap(screen.findViewById(R.id.tv_add_star_show));
        app.advance(1500);
        assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
        // No fragment tagged "loading" is left once the failure has been shown.
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("loading"));
    }

    /** Draws a view's frames for a while, as the display does: a pager's smooth scroll moves on each frame. */
    private void frames(View root) {
        // The bitmap is sized from the view, so the view must already be laid out; createBitmap
        // throws on a zero width or height.
        android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                root.getWidth(), root.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // 40 frames 16 ms apart, about 640 ms, are drawn while time passes, so the pager's scroll
        // can reach its target page.
        for (int i = 0; i < 40; i++) {
            root.draw(canvas);
            app.settle(16);
        }
    }

    @Test
    public void H9_brandTabLinksAProductOfTheChosenBrandToThePost() throws Exception {
        Store.User user = signIn("13800138015");
        AddStarShowActivity screen = publishing(photos());
        tap(screen.findViewById(R.id.rl_relevance_product));
        app.advance(1500);
        RelevanceProductDialogFragment dialog = (RelevanceProductDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("");
        // The brand page is built when its tab is first shown, not with the dialog.
        assertEquals(1, dialog.getChildFragmentManager().getFragments().size());
        tap(dialog.getView().findViewById(R.id.fl_want_bag));
        app.advance(1500);
        // The brand page is reached by a smooth scroll, which advances only while frames are
        // drawn.
        frames(dialog.getView());
        assertEquals("选择品牌", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        // The second child fragment is the brand page built by the tab tap.
        View want = dialog.getChildFragmentManager().getFragments().get(1).getView();
        assertTrue(AppDriver.texts(want).toString(), AppDriver.texts(want).containsAll(List.of("B", "BURBERRY", "C", "CHANEL")));
        RecyclerView brands = find(want.findViewById(R.id.indexAbleLayout), RecyclerView.class);
        View chanel = null;
        for (int i = 0; i < brands.getChildCount(); i++) {
            // The row whose texts include the chosen brand; if several match, the last one wins,
            // and its content view is the part that takes the tap.
            if (AppDriver.texts(brands.getChildAt(i)).contains("CHANEL")) chanel = brands.getChildAt(i).findViewById(R.id.liYt_content);
        }
        // OK with no brand ticked is refused: the brand index stays, under its title.
        tap(want.findViewById(R.id.btn_ok));
        app.advance(1500);
        assertEquals("请选择", ShadowToast.getTextOfLatestToast());
        assertTrue(AppDriver.texts(want).toString(), AppDriver.texts(want).containsAll(List.of("BURBERRY", "CHANEL")));
        assertEquals("选择品牌", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        tap(chanel);
        tap(want.findViewById(R.id.btn_ok));
        app.advance(1500);
        // After a brand is chosen the title changes and the same page lists that brand's products.
        assertEquals("选择款式", ((TextView) dialog.getView().findViewById(R.id.tv_title)).getText().toString());
        // The chosen brand's products, in place of the brand index.
        assertEquals(List.of("Classic Flap 手提包", "CHANEL", "黑色小礼服", "CHANEL", want.getContext().getString(R.string.ok)), AppDriver.texts(want));
        // Position 1 is the brand's second product, the one the screen then shows as linked.
        tap(((RecyclerView) want.findViewById(R.id.recycler)).findViewHolderForAdapterPosition(1).itemView);
        tap(want.findViewById(R.id.btn_ok));
        // Confirming a product closes the dialog and fills in the linked product on the publish
        // screen.
        assertTrue(!dialog.isAdded());
        assertEquals("黑色小礼服", text(screen, R.id.tv_name));
        assertEquals("CHANEL", text(screen, R.id.tv_name_en));
        assertEquals(4, ((ViewGroup) screen.findViewById(R.id.liYt_star)).getChildCount()); // its freezedQuota
        tap(screen.findViewById(R.id.tv_add_star_show));
        for (int i = 0; i < 50 && !screen.isFinishing(); i++) app.settle(100);
        // The newest post is taken as the last entry of the store's list.
        JsonObject post = app.server.store.list("posts").get(app.server.store.list("posts").size() - 1).getAsJsonObject();
        assertEquals(user.id, post.get("userId").getAsInt());
        // The post links product 6, the product chosen on the brand page, and not a rented one.
        assertEquals(6, post.get("commodityId").getAsInt());
    }

    @Test
    public void G2_previewsAPickAndRemovingTheLastGreysOutPublishing() throws Exception {
        signIn("13800138014");
        List<String> photos = photos();
        AddStarShowActivity screen = publishing(photos);
        RecyclerView strip = screen.findViewById(R.id.recyclerView);
        assertEquals(2, strip.getAdapter().getItemCount());
        // Tapping the second photo opens the preview at position 1.
        tap(strip.findViewHolderForAdapterPosition(1).itemView);
        Intent preview = nextStarted();
        assertEquals(PictureExternalPreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(1, preview.getIntExtra(PictureConfig.EXTRA_POSITION, -1));
        PictureExternalPreviewActivity viewer = Robolectric.buildActivity(PictureExternalPreviewActivity.class, preview).setup().get();
        // The preview's pager is the first child of the activity's content view.
        ViewPager pages = (ViewPager) ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        assertEquals(1, pages.getCurrentItem());
        // Each removal goes through tap, so every delete is more than 500 ms after the one before;
        // position 0 holds the remaining photo after the first removal.
        for (int i = 0; i < 2; i++) {
            tap(strip.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.ll_del));
        }
        assertEquals(0, strip.getAdapter().getItemCount());
        // With no photos left, the publish button's background turns grey.
        assertEquals(Color.parseColor("#a7a7a7"), ((ColorDrawable) screen.findViewById(R.id.tv_add_star_show).getBackground()).getColor());
    }

    @Test
    public void G2_tappingAPhotoWhileItIsBeingRemovedOpensNoPreview() throws Exception {
        signIn("13800138017");
        AddStarShowActivity screen = publishing(photos());
        View cell = ((RecyclerView) screen.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(0).itemView;
        // The wait clears the double-tap guard so that the delete click counts.
        app.settle(600);
        cell.findViewById(R.id.ll_del).performClick();
        // Only 50 ms pass, so the removed cell is still on screen when it is clicked next.
        app.settle(50);
        // The removed cell is still fading out when it is tapped.
        cell.performClick();
        app.settle(300);
        // The tap on the cell starts nothing.
        assertNull(nextStarted());
        // One photo is left after the removal.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
    }
}
