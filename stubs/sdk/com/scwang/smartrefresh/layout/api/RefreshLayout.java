// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x layout interface, the 2.x one under its
// 1.x name (setEnableLoadMore, finishRefresh, finishLoadMore, autoRefresh, getState, ... come from it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
