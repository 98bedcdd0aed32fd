// Stand-in for Qiyu (Unicorn) customer-service chat (not served; an outside service): init and the
// notification switch do nothing; openServiceActivity opens ServiceActivity, a plain screen showing the title.
// Manifest: <activity android:name="com.qiyukf.unicorn.api.ServiceActivity" />
package com.qiyukf.unicorn.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class Unicorn {

    private Unicorn() {
    }

    /** Nothing connects: always succeeds. */
    public static boolean init(Context context, String appKey, YSFOptions options, UnicornImageLoader imageLoader) {
        return true;
    }

    /** Opens the service screen under the title. */
    public static void openServiceActivity(Context context, String title, ConsultSource source) {
        Intent intent = new Intent(context, ServiceActivity.class).putExtra(ServiceActivity.EXTRA_TITLE, title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Whether new-message notifications show in the status bar; no messages come here. */
    public static void toggleNotification(boolean on) {
    }
}
