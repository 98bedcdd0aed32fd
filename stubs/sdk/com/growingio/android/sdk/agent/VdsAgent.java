// Stand-in for GrowingIO 2.x analytics (not served; an outside service): the hooks its build plugin put
// into the app's listeners. They record nothing.
package com.growingio.android.sdk.agent;

import android.app.Dialog;
import android.view.View;
import android.widget.RadioGroup;

public final class VdsAgent {

    private VdsAgent() {
    }

    /** At the start of an OnClickListener.onClick. */
    public static void onClick(Object listener, View view) {
    }

    /** In a View.performClick override. */
    public static void clickOn(View view) {
    }

    /** At the start of an OnCheckedChangeListener.onCheckedChanged. */
    public static void onCheckedChanged(Object listener, RadioGroup group, int checkedId) {
    }

    /** Whether the call site is one the hook is for (owner, method, descriptor, declaring class): never here. */
    public static boolean isRightClass(String owner, String method, String descriptor, String declaringClass) {
        return false;
    }

    /** After a Dialog.show. */
    public static void showDialog(Dialog dialog) {
    }
}
