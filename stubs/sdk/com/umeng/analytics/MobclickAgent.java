// Stand-in for Umeng analytics MobclickAgent (served SDK would contact Umeng's servers): records nothing.
package com.umeng.analytics;

import android.content.Context;

public final class MobclickAgent {
    private MobclickAgent() {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
