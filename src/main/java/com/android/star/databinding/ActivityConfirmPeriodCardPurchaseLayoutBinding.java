/*
 * Declares the view fields and the activity variable of the period-card purchase confirmation
 * layout, and leaves the binding work to a subclass. The protected constructor stores each view in
 * its public final field in parameter order. setActivity is abstract, and getActivity returns
 * mActivity, which stays null until a subclass's setActivity assigns it.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityConfirmPeriodCardPurchaseLayoutBinding extends ViewDataBinding {
    public final android.widget.TextView confirmText;
    public final android.widget.LinearLayout actionLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final android.view.View divider;
    public final android.widget.TextView payText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView priceText;
    /**
     * Holds the activity given to setActivity; it is null before that call, and the subclass's
     * executeBindings reads it to build the click listener.
     */
    protected com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity mActivity;

    /**
     * The parameter order is the contract with the subclass, which must pass the views in exactly
     * this order.
     */
    protected ActivityConfirmPeriodCardPurchaseLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView confirmText
        , android.widget.LinearLayout actionLayout
        , androidx.recyclerview.widget.RecyclerView recyclerView
        , android.view.View divider
        , android.widget.TextView payText
        , android.widget.TextView titleText
        , android.widget.TextView priceText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.confirmText = confirmText;
        this.actionLayout = actionLayout;
        this.recyclerView = recyclerView;
        this.divider = divider;
        this.payText = payText;
        this.titleText = titleText;
        this.priceText = priceText;
    }
    public abstract void setActivity(com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity Activity);

    public com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity getActivity() {
        return mActivity;
    }
}
