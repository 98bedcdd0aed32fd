// Stand-in for SmartRefreshLayout 1.x (not served): dp to px through the served 2.x kernel's SmartUtil.
package com.scwang.smartrefresh.layout.util;

import com.scwang.smart.refresh.layout.util.SmartUtil;

public final class DensityUtil {

    private DensityUtil() {
    }

    /** dp to pixels at the system display density. */
    public static int dp2px(float dp) {
        return SmartUtil.dp2px(dp);
    }
}
