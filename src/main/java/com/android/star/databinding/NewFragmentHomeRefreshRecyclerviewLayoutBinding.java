package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the home feed page: a refresh layout around the list. The parameter order must match the arguments the Impl passes.
 */
public abstract class NewFragmentHomeRefreshRecyclerviewLayoutBinding extends ViewDataBinding {
    public final androidx.recyclerview.widget.RecyclerView listRv;
    public final com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout;

    protected NewFragmentHomeRefreshRecyclerviewLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.recyclerview.widget.RecyclerView listRv
        , com.scwang.smartrefresh.layout.SmartRefreshLayout smartRefreshLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.listRv = listRv;
        this.smartRefreshLayout = smartRefreshLayout;
    }
}
