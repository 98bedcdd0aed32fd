/*
 * Exposes the two views of the picture detail layout, a toolbar view and a ViewPager, as public
 * final fields that the protected constructor sets once. It declares no bound variables.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * toolbarCustomLayout receives slot 1, the toolbar_custom_layout view, and viewPager receives slot 2.
 */
public abstract class ActivityPictureDetailLayoutBinding extends ViewDataBinding {
    public final android.view.View toolbarCustomLayout;
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected ActivityPictureDetailLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.view.View toolbarCustomLayout
        , androidx.viewpager.widget.ViewPager viewPager
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.toolbarCustomLayout = toolbarCustomLayout;
        this.viewPager = viewPager;
    }
}
