/*
 * Holds the views of the deposit product list layout (a RecyclerView, a SmartRefreshLayout and a
 * toolbar view) in public final fields that the protected constructor sets once. It declares no
 * bound variable, so all behaviour comes from the ViewDataBinding base.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityDepositProductListLayoutBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;
    public final android.view.View toolbarCustomLayout;

    protected ActivityDepositProductListLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout
        , android.view.View toolbarCustomLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.recyclerView = recyclerView;
        this.smartRefreshLayout = smartRefreshLayout;
        this.toolbarCustomLayout = toolbarCustomLayout;
    }
}
