// Stand-in for Umeng's Xiaomi push channel (not served; an outside service): registers nothing.
package org.android.agoo.xiaomi;

import android.content.Context;

public final class MiPushRegistar {

    private MiPushRegistar() {
    }

    public static void register(Context context, String appId, String appKey) {
    }
}
