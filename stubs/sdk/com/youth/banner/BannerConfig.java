// Stand-in for banner 1.4.x, the app's fork com.youth.banner (not served): the indicator positions.
package com.youth.banner;

import android.view.Gravity;

public final class BannerConfig {
    public static final int LEFT = Gravity.LEFT;
    public static final int CENTER = Gravity.CENTER_HORIZONTAL;
    public static final int RIGHT = Gravity.RIGHT;

    private BannerConfig() {
    }
}
