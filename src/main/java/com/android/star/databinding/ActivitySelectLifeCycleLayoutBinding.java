/*
 * Declares the views of the life-cycle selection layout and its SelectLifeCycleActivity variable,
 * and leaves the binding work to a subclass. The protected constructor stores seven views in
 * public final fields in parameter order. getActivity returns mActivity, which is null until a
 * subclass's setActivity stores one.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class ActivitySelectLifeCycleLayoutBinding extends ViewDataBinding {
    public final android.widget.Button finish;
    public final com.example.hd.startablayout.CommonTabLayout lifeCycleTab;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.view.View topDivider;
    public final com.android.star.widget.TextViewDrawable tvDepositOrderFreezeHint;
    public final android.widget.TextView tvTitle;
    public final android.view.View view3;
    /**
     * Set by setActivity in the subclass; executeBindings there reads it to build the click
     * listener for finish.
     */
    protected com.android.star.activity.order.SelectLifeCycleActivity mActivity;

    /**
     * Subclasses must pass the views in exactly this parameter order, with finish first.
     */
    protected ActivitySelectLifeCycleLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button finish
        , com.example.hd.startablayout.CommonTabLayout lifeCycleTab
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.view.View topDivider
        , com.android.star.widget.TextViewDrawable tvDepositOrderFreezeHint
        , android.widget.TextView tvTitle
        , android.view.View view3
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.finish = finish;
        this.lifeCycleTab = lifeCycleTab;
        this.recyclerView = recyclerView;
        this.topDivider = topDivider;
        this.tvDepositOrderFreezeHint = tvDepositOrderFreezeHint;
        this.tvTitle = tvTitle;
        this.view3 = view3;
    }
    public abstract void setActivity(com.android.star.activity.order.SelectLifeCycleActivity Activity);

    public com.android.star.activity.order.SelectLifeCycleActivity getActivity() {
        return mActivity;
    }
}
