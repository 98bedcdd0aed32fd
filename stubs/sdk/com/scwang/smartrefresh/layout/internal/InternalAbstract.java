// Stand-in for SmartRefreshLayout 1.x (not served): base of custom headers/footers, on the served 2.x
// kernel's SimpleComponent (which holds mSpinnerStyle); the kernel's calls reach the 1.x-typed forms.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public abstract class InternalAbstract extends SimpleComponent {

    protected InternalAbstract(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Called when the footer (or header) starts opening for a load (or refresh). */
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        super.onStartAnimator(refreshLayout, height, maxDragHeight);
    }

    /** Called when the load (or refresh) ends; returns how long to keep showing, in ms. */
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        return super.onFinish(refreshLayout, success);
    }

    @Override
    public final void onStartAnimator(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                      int height, int maxDragHeight) {
        onStartAnimator((RefreshLayout) refreshLayout, height, maxDragHeight);
    }

    @Override
    public final int onFinish(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout, boolean success) {
        return onFinish((RefreshLayout) refreshLayout, success);
    }
}
