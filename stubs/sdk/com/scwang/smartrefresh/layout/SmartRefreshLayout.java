// Stand-in for SmartRefreshLayout 1.x (not served): the 1.x names handed on to the served 2.x kernel
// (io.github.scwang90:refresh-layout-kernel), which does all the work. The static
// setDefaultRefreshInitializer / setDefaultRefreshHeaderCreator / setDefaultRefreshFooterCreator are the
// kernel's own, reached through this class; their lambdas get the layout (this class) as a 2.x RefreshLayout.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The kernel calls the listener back with this layout. */
    public SmartRefreshLayout setOnRefreshLoadMoreListener(final OnRefreshLoadMoreListener listener) {
        super.setOnRefreshLoadMoreListener(listener == null ? null
                : new com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener() {
                    @Override
                    public void onRefresh(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onRefresh(SmartRefreshLayout.this);
                    }

                    @Override
                    public void onLoadMore(com.scwang.smart.refresh.layout.api.RefreshLayout layout) {
                        listener.onLoadMore(SmartRefreshLayout.this);
                    }
                });
        return this;
    }

    @Override
    public SmartRefreshLayout finishRefresh(int delayed) {
        super.finishRefresh(delayed);
        return this;
    }

    @Override
    public SmartRefreshLayout finishLoadMore(int delayed) {
        super.finishLoadMore(delayed);
        return this;
    }
}
