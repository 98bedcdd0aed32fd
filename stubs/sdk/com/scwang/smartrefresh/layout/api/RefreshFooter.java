// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x footer interface, the 2.x one under its
// 1.x name (setNoMoreData comes from it).
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends com.scwang.smart.refresh.layout.api.RefreshFooter {
}
