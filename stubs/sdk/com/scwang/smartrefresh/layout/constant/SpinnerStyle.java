// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x spinner style names, holding the 2.x kernel's
// styles (the type of InternalAbstract.mSpinnerStyle).
package com.scwang.smartrefresh.layout.constant;

public final class SpinnerStyle {

    /** The header or footer moves with the content. */
    public static final com.scwang.smart.refresh.layout.constant.SpinnerStyle Translate =
            com.scwang.smart.refresh.layout.constant.SpinnerStyle.Translate;

    private SpinnerStyle() {
    }
}
