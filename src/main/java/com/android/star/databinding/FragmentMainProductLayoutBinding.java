/*
 * Declares public final references to the fourteen views of a product layout, for a concrete
 * subclass to supply. The constructor forwards the data binding component, root view and local
 * field count to ViewDataBinding, then stores each view argument in the field of the same name.
 * Unlike the star coins and splash bindings, it declares no variables, setters or getters, so it
 * only holds views and binds no values.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the product tab. The parameter order must match the arguments the Impl passes.
 */
public abstract class FragmentMainProductLayoutBinding extends ViewDataBinding {
    public final android.widget.ImageButton btnBack;
    public final android.widget.CheckBox checkSetAvailable;
    public final android.widget.FrameLayout frYtContent;
    public final android.widget.ImageButton imgBtnAddShoppingBag;
    public final android.widget.RelativeLayout noStarUserLayout;
    public final androidx.constraintlayout.widget.ConstraintLayout productListLayout;
    public final android.widget.FrameLayout rlYtSetDefaultAvailable;
    public final android.widget.RelativeLayout roleBackLayout;
    public final android.widget.LinearLayout roleSelectLayout;
    public final com.example.hd.startablayout.SlidingTabLayout slidingTabLayout;
    public final android.widget.RelativeLayout starUserLayout;
    public final android.widget.TextView tvScreening;
    public final android.widget.TextView tvSort;
    public final androidx.viewpager.widget.ViewPager viewpager;

    /**
     * Several parameters share a type: two ImageButtons, two FrameLayouts, three RelativeLayouts
     * and two TextViews. Swapping any of these at a call site still compiles and silently
     * exchanges the views, so the arguments must follow this parameter order exactly.
     */
    protected FragmentMainProductLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.ImageButton btnBack
        , android.widget.CheckBox checkSetAvailable
        , android.widget.FrameLayout frYtContent
        , android.widget.ImageButton imgBtnAddShoppingBag
        , android.widget.RelativeLayout noStarUserLayout
        , androidx.constraintlayout.widget.ConstraintLayout productListLayout
        , android.widget.FrameLayout rlYtSetDefaultAvailable
        , android.widget.RelativeLayout roleBackLayout
        , android.widget.LinearLayout roleSelectLayout
        , com.example.hd.startablayout.SlidingTabLayout slidingTabLayout
        , android.widget.RelativeLayout starUserLayout
        , android.widget.TextView tvScreening
        , android.widget.TextView tvSort
        , androidx.viewpager.widget.ViewPager viewpager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnBack = btnBack;
        this.checkSetAvailable = checkSetAvailable;
        this.frYtContent = frYtContent;
        this.imgBtnAddShoppingBag = imgBtnAddShoppingBag;
        this.noStarUserLayout = noStarUserLayout;
        this.productListLayout = productListLayout;
        this.rlYtSetDefaultAvailable = rlYtSetDefaultAvailable;
        this.roleBackLayout = roleBackLayout;
        this.roleSelectLayout = roleSelectLayout;
        this.slidingTabLayout = slidingTabLayout;
        this.starUserLayout = starUserLayout;
        this.tvScreening = tvScreening;
        this.tvSort = tvSort;
        this.viewpager = viewpager;
    }
}
