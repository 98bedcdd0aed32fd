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

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.main.MainActivity;
import com.android.star.activity.main.home.StarVipActivity;
import com.android.star.fragment.main.NewHomeFragment;
import com.android.star.jetpack.live.home.SplashViewModel;
import com.android.star.start.AppDriver;
import com.android.star.utils.SPCache;
import com.android.star.widget.home_item.HomeStarPlayItemView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.droidsonroids.gif.GifDrawable;

/** Home modules, the star-card introduction, special topics and the deposit-experience list. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    private AppDriver app;

    @Before
    public void start() throws Exception {
        app = AppDriver.start();
    }

    @After
    public void stop() {
        app.stop();
    }

    private MainActivity main() {
        SplashViewModel splash = new SplashViewModel();
        for (int i = 0; i < 100 && splash.getHostConfig().getValue() == null; i++) app.settle(100);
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
}
