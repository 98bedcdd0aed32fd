// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x header interface, the 2.x one under its 1.x name.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends com.scwang.smart.refresh.layout.api.RefreshHeader {
}
