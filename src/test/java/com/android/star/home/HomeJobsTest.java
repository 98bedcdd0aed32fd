package com.android.star.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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
import com.android.star.jetpack.live.custom.SwitchMainViewPagerViewModel;
import com.android.star.model.base.SwitchMainViewPagerModel;
import com.android.star.jetpack.live.home.SplashViewModel;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.android.star.widget.home_item.HomeBuyCommendView;
import com.android.star.widget.home_item.HomeProductDetailView;
import com.android.star.widget.home_item.HomeStarShowView;
import com.android.star.widget.home_item.HomeStarPlayItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/** Home modules, the star-card introduction, special topics and the deposit-experience list. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
        // A static LiveData: drop the tab switch an earlier test's screen left.
        SwitchMainViewPagerViewModel.INSTANCE.getSwitchMainViewPager().setValue(new SwitchMainViewPagerModel(0));
        // The host config, fetched as the splash does: it names the API the screens call.
        SplashViewModel splash = new SplashViewModel();
        for (int i = 0; i < 100 && splash.getHostConfig().getValue() == null; i++) app.settle(100);
    }

    @After
    public void stop() {
        app.stop();
    }

    private MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.advance(2500);
        return activity;
    }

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
        NewHomeFragment home = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewHomeFragment) home = (NewHomeFragment) f;
        }
        RecyclerView feed = home.getRecyclerView();
        for (int i = 0; i < 40; i++) {
            T found = find(feed, type);
            if (found != null) return found;
            feed.scrollBy(0, 300);
            app.settle(100);
        }
        throw new AssertionError("no " + type.getSimpleName() + " on the home feed");
    }

    /** Taps a view as a user would: more than the app's 500 ms double-tap guard after the last tap. */
    private void tap(View view) {
        app.settle(600);
        view.performClick();
        app.settle(300);
    }

    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void H1_qualityProductTileOpensItsProductById() {
        HomeProductDetailView tile = scrollTo(main(), HomeProductDetailView.class);
        tap(tile);
        Intent product = nextStarted();
        assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
        // The first QualityRecommendation entry of seed.json, under the key the product screen reads.
        assertEquals("1", product.getStringExtra("id"));
    }

    @Test
    public void H2_buyerRecommendationOpensTheSpecialTopicWithItsTabsAndProducts() {
        HomeBuyCommendView card = scrollTo(main(), HomeBuyCommendView.class);
        tap(card.findViewById(R.id.img_content));
        Intent special = nextStarted();
        assertEquals("2", special.getStringExtra("specialSubjectId"));
        CommodityProjectActivity screen = Robolectric.buildActivity(CommodityProjectActivity.class, special).setup().get();
        app.advance(2000);
        List<String> texts = AppDriver.texts(screen);
        assertTrue(texts.toString(), texts.containsAll(List.of("晚宴必备", "晚宴包", "礼服")));
        // Each tab's products, in the order the topic lists them, under its header (some below the fold).
        List<String> products = new ArrayList<>();
        RecyclerView list = screen.findViewById(R.id.recyclerView);
        for (CommodityProjectItemBean<?> item : ((CommodityProjectProductAdapter) list.getAdapter()).getData()) {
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
        assertEquals(1, gif.getLoopCount());
        assertTrue(gif.getIntrinsicWidth() > 0);
        tap(screen.findViewById(R.id.frYt_buy_star_card));
        assertEquals("com.android.star.activity.order.TransactionAnnualCardActivity",
                nextStarted().getComponent().getClassName());
    }

    /** A routed screen opened as the deep-link dispatcher and push taps open one. */
    private Intent route(String path) {
        app.settle(600);
        ARouter.getInstance().build(path).navigation();
        app.settle(300);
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
        for (Object item : adapter.getData()) ids.add(((ProductResponseModel.CommodityListBean) item).getId());
        // The products seed.json opens to a deposit experience.
        assertEquals(List.of("2", "3", "5", "7"), ids);
        tap(list.findViewHolderForAdapterPosition(2).itemView); // the second product, after the header image
        assertEquals("3", nextStarted().getStringExtra("id"));
    }

    @Test
    public void H5_shopGalleryOpensThePhotoTappedInTheViewer() {
        ShopDetailActivity shop = Robolectric.buildActivity(ShopDetailActivity.class,
                route("/main/ShopDetailActivity")).setup().get();
        app.settle(300);
        RecyclerView grid = shop.findViewById(R.id.recyclerView);
        assertEquals(21, grid.getAdapter().getItemCount());
        tap(grid.findViewHolderForAdapterPosition(2).itemView);
        PictureDetailActivity viewer = Robolectric.buildActivity(PictureDetailActivity.class, nextStarted()).setup().get();
        app.settle(300);
        assertEquals(2, ((ViewPager) viewer.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(AppDriver.texts(viewer).toString(), AppDriver.texts(viewer).contains("3/21"));
        tap(shop.findViewById(R.id.frYt_see_more_product));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    private Store.User signIn(String phone) {
        String token = app.server.store.signIn(phone);
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
        return app.server.store.userByMobile(phone);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private JsonObject post(int id) {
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
        assertEquals(List.of(2, 1), ids);
        assertTrue(AppDriver.texts(feed).toString(), AppDriver.texts(feed).contains("度假穿这条裙子太合适了！"));
        tap(list.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = nextStarted();
        assertEquals(StarShowDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(2, detail.getIntExtra("communityId", 0));
        assertEquals("AUDITED", detail.getStringExtra("status"));
    }

    @Test
    public void H7_postDetailShowsThePostLikesItOnceAndOpensItsProduct() {
        Store.User user = signIn("13800138011");
        app.settle(600);
        ARouter.getInstance().build("/main/StarShowDetailActivity").withInt("communityId", 1).withString("status", "AUDITED").navigation();
        app.settle(300);
        StarShowDetailActivity screen = Robolectric.buildActivity(StarShowDetailActivity.class, nextStarted()).setup().get();
        app.advance(1500);
        assertEquals("Lily", text(screen, R.id.tv_nickname));
        assertEquals("约会背它，气场全开。", text(screen, R.id.tv_comment));
        assertEquals("Classic Flap...", text(screen, R.id.tv_name)); // names past 12 characters are cut
        assertEquals("1", text(screen, R.id.tv_browseNumber));
        assertEquals(1, post(1).get("browseNumber").getAsInt());
        tap(screen.findViewById(R.id.rl_praiseNumber));
        assertEquals("1", text(screen, R.id.tv_praiseNumber));
        assertEquals(1, post(1).get("praiseNumber").getAsInt());
        assertEquals("[1]", user.data.get("praises").toString());
        assertTrue(!screen.findViewById(R.id.rl_praiseNumber).isEnabled());
        tap(screen.findViewById(R.id.tv_see_product));
        Intent product = nextStarted();
        assertEquals(NewProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("1", product.getStringExtra("id"));
    }
}
