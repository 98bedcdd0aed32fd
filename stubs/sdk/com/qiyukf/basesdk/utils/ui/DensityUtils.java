// Stand-in for Qiyu (Unicorn) customer-service chat (not served): dp to px, used by the SDK's dialogs held in pending/.
package com.qiyukf.basesdk.utils.ui;

import android.content.res.Resources;

public final class DensityUtils {

    private DensityUtils() {
    }

    /** dp to pixels at the system display density, rounded half up. */
    public static int dip2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
