/*
 * Debounces taps across the whole app. One static timestamp is shared by every caller, so an
 * accepted tap anywhere blocks all callers for 800 ms.
 */
package com.android.star.picture.tools;

/**
 *  防止连续点击
 */
public class DoubleUtils {
    private static final long TIME = 800;
    private static long lastClickTime;

    /**
     * 距上次未被拦下的点击不足 800ms 时返回 true
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < TIME) {
            return true;
        }
        // Only an accepted click moves the timestamp, so a burst of rejected taps does not extend
        // the block.
        lastClickTime = time;
        return false;
    }
}
