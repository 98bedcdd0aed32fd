/*
 * Robolectric tests that drive MainActivity against the local backend held by AppDriver and check
 * three things: the bottom tabs, what each tab's page shows from the server's seed data, and the
 * update dialog. Each test gets a fresh driver in start(). main() fetches the host config first,
 * as the splash would, then builds and settles a MainActivity. tab() and page() click a bottom
 * item, advance the clock and pick the matching fragment out of the activity's fragment manager.
 * Store changes (a sign-in, a nickname, an opened card, extra articles, the update flag) are made
 * before main(), so the new activity loads them.
 */
package com.android.star.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.product.ShoppingBagActivity;
import com.android.star.fragment.main.MineFragment;
import com.android.star.fragment.main.NewHomeFragment;
import com.android.star.fragment.main.NewsFragment;
import com.android.star.fragment.product.ProductFragment;
import com.android.star.jetpack.live.custom.AppUpdateModelViewModel;
import com.android.star.server.Store;
import com.android.star.utils.SPCache;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/** The main tab host and its four tabs, and the update check, against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsJobsTest {
    /**
     * Made anew for each test in start() and stopped in stop(); its server.store holds the seed
     * data the pages are checked against.
     */
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stop() {
        // S8 sets the seed's update flag to 1; it is put back to 0 after every test, ahead of
        // stopping the driver.
        app.server.store.seed.addProperty("update", 0);
        app.stop();
    }

    /** Fetches the host config as the splash does, then starts MainActivity and lets it load. */
    private MainActivity main() {
        app.hostConfig();
        // setup() takes the activity through create, start and resume before the clock is advanced
        // for its loading.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app.settle(2000);
        return activity;
    }

    /** Taps a bottom tab and lets the page load; returns the page's texts. */
    private List<String> tab(MainActivity activity, int itemId, Class<? extends Fragment> page) {
        return AppDriver.texts(page(activity, itemId, page).getView());
    }

    /** Taps a bottom tab and lets the page load; returns the page. */
    private Fragment page(MainActivity activity, int itemId, Class<? extends Fragment> page) {
        activity.findViewById(itemId).performClick();
        app.advance(2500);
        // The first fragment of the asked class wins; an AssertionError naming the class takes the
        // place of a null, so a missing page fails at once.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) return f;
        }
        throw new AssertionError("no " + page.getSimpleName());
    }

    @Test
    public void T1_bottomTabsSwitchTheFourPages() {
        MainActivity activity = main();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals(0, pager.getCurrentItem());
        // items and pages run in step: product opens page 1, information page 2 and mine page 3,
        // and home, tapped last, brings the pager back to page 0, where it started.
        int[] items = {R.id.item_product, R.id.item_information, R.id.item_mine, R.id.item_home};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < items.length; i++) {
            activity.findViewById(items[i]).performClick();
            app.settle(200);
            assertEquals(pages[i], pager.getCurrentItem());
            // Besides moving the pager, the tapped item itself must be selected.
            assertTrue(activity.findViewById(items[i]).isSelected());
        }
        // All four tab labels must appear somewhere among the activity's texts.
        assertTrue(AppDriver.texts(activity).containsAll(List.of(activity.getString(R.string.main_home), activity.getString(R.string.main_product), "资讯",
                activity.getString(R.string.main_mine))));
    }

    @Test
    public void T2_homeTabShowsTheServersModules() {
        List<String> home = tab(main(), R.id.item_home, NewHomeFragment.class);
        // The star-show module and one of the banner entries of seed.json (the banner turns).
        assertTrue(home.toString(), home.contains("星秀场"));
        assertTrue(home.toString(), home.contains("早春通勤") || home.contains("Classic Flap") || home.contains("春季穿搭指南"));
    }

    @Test
    public void T3_productsTabListsTheServersProducts() {
        MainActivity activity = main();
        // Before a star-card choice is made, the products tab offers the two kinds of goods
        // instead of a list.
        List<String> choice = tab(activity, R.id.item_product, ProductFragment.class);
        assertTrue(choice.toString(), choice.containsAll(List.of("星卡商品", "非星卡商品")));
        // Picking the star-card side and then tapping the tab again reads the page once it shows
        // that side's subjects and goods.
        activity.findViewById(R.id.star_user_layout).performClick();
        app.advance(3000);
        List<String> products = tab(activity, R.id.item_product, ProductFragment.class);
        // The subjects of the filter index as tabs; star-card goods of the first subject (bags).
        assertTrue(products.toString(), products.containsAll(List.of("包袋", "服装", "配饰", "Classic Flap 手提包")));

        // A star-card holder, once the tab has synced the profile, skips the choice and has the bag button.
        Store.User holder = app.signIn("13800138006");
        // The card is added to the holder's stored data before the new MainActivity exists, so
        // only the profile sync started after the tab is tapped can bring it in.
        JsonObject card = new JsonObject();
        card.addProperty("id", app.server.store.nextId());
        card.addProperty("type", "FOUR_STAR");
        card.addProperty("name", "四星卡");
        card.addProperty("status", "OPENED");
        holder.data.add("openedCard", card);
        MainActivity again = main();
        tab(again, R.id.item_product, ProductFragment.class);
        // The first tap starts the profile sync, which is run here; the second tap then reads the
        // page as the synced profile left it.
        app.runStartedProfileSync();
        app.settle(800);
        List<String> list = tab(again, R.id.item_product, ProductFragment.class);
        // The missing choice label shows that the choice was skipped for a card holder.
        assertTrue(list.toString(), list.containsAll(List.of("包袋", "Classic Flap 手提包")) && !list.contains("星卡商品"));
        again.findViewById(R.id.img_btn_add_shopping_bag).performClick();
        app.settle(300);
        assertEquals(ShoppingBagActivity.class.getName(), Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void T4_articlesTabListsTheServersArticles() {
        List<String> news = tab(main(), R.id.item_information, NewsFragment.class);
        assertTrue(news.toString(), news.containsAll(List.of("春季穿搭指南：一只包的五种搭配", "2024年01月29日", "1280")));
    }

    @Test
    public void T4_anArticleWithoutAPictureShowsNoPictureOfAnother() {
        // Three older articles below the seeded four, the oldest without a picture.
        for (int i = 1; i <= 3; i++) {
            // Each copy takes article 4 with a new id and a publishTime 1, 2 and 3 ms before
            // 1700000000000, so the copy made at i == 3 is the oldest and the only one that loses
            // flatImg.
            JsonObject article = app.server.store.find("articles", "4").deepCopy();
            article.addProperty("id", app.server.store.nextId());
            article.addProperty("publishTime", 1700000000000L - i);
            if (i == 3) article.remove("flatImg");
            app.server.store.list("articles").add(article);
        }
        MainActivity activity = main();
        RecyclerView list = page(activity, R.id.item_information, NewsFragment.class).getView().findViewById(R.id.recycler);
        // Ten scrolls of 300 px, each settled, bring position 6 on screen through recycled rows.
        // The check below expects the copy with publishTime 1700000000000 - 3 there, with the
        // seeded four at positions 0 to 3 and the copies following newest first.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, 300);
            app.settle(300);
        }
        // Its row, a recycled one, keeps no picture of the article it showed before.
        assertNull(((ImageView) list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.img_news)).getDrawable());
    }

    @Test
    public void T5_mineTabShowsSignInOrTheServersUser() {
        List<String> signedOut = tab(main(), R.id.item_mine, MineFragment.class);
        assertTrue(signedOut.toString(), signedOut.contains(RuntimeEnvironment.getApplication().getString(R.string.loginOrRegister)));

        // The user is signed in on the server side and the returned token is saved with the
        // "Bearer " prefix, so the new MainActivity starts signed in.
        String token = app.server.store.signIn("13800138005");
        Store.User user = app.server.store.userByMobile("13800138005");
        user.nickName = "小星";
        SPCache.Companion.saveValue("access_token", "Bearer " + token);
        MainActivity activity = main();
        // The profile sync started by the activity is run and settled before the mine tab is read,
        // so the nickname shown comes from the server.
        app.runStartedProfileSync();
        app.settle(800);
        List<String> mine = tab(activity, R.id.item_mine, MineFragment.class);
        assertTrue(mine.toString(), mine.contains("小星"));
        // Once signed in, the sign-in prompt must be gone.
        assertTrue(mine.toString(), !mine.contains(activity.getString(R.string.loginOrRegister)));
    }

    @Test
    public void S8_updateCheckShowsTheDialogWhenTheStoreSaysSo() {
        MainActivity quiet = main();
        // With the flag as seeded, no fragment carries the update dialog's tag.
        assertNull(quiet.getSupportFragmentManager().findFragmentByTag("javaClass"));

        // The update model is a singleton that outlives the first activity. Clearing it makes the
        // second MainActivity rely on a fresh answer from the server rather than the one quiet
        // got.
        AppUpdateModelViewModel.INSTANCE.getAppUpdateModel().setValue(null);
        app.server.store.seed.addProperty("update", 1);
        MainActivity activity = main();
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("javaClass");
        assertNotNull("no update dialog", dialog);
        // The texts are read from the fragment's Dialog window, not from the fragment's view.
        List<String> texts = AppDriver.texts(dialog.getDialog());
        // seed.json's appRelease, which the server names while its update flag is set.
        assertTrue(texts.toString(), texts.containsAll(List.of(activity.getString(R.string.version, "4.9.9"),
                activity.getString(R.string.update_content, "1.新增星卡权益展示；2.修复已知问题"))));
    }
}
