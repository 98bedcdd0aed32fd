// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x state names, holding the 2.x kernel's states,
// so that getState() == RefreshState.None compares like with like.
package com.scwang.smartrefresh.layout.constant;

public final class RefreshState {

    /** Neither refreshing nor loading nor being dragged. */
    public static final com.scwang.smart.refresh.layout.constant.RefreshState None =
            com.scwang.smart.refresh.layout.constant.RefreshState.None;

    private RefreshState() {
    }
}
