// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x listener; SmartRefreshLayout adapts it to the 2.x one.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshLoadMoreListener {

    void onRefresh(RefreshLayout refreshLayout);

    void onLoadMore(RefreshLayout refreshLayout);
}
