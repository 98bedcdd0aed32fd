// Stand-in for Umeng's Huawei push channel (not served; an outside service): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public final class HuaWeiRegister {

    private HuaWeiRegister() {
    }

    public static void register(Application application) {
    }
}
