/*
 * Exposes the ViewPager and CircleIndicator of the product photo layout as public final fields
 * that the protected constructor sets once; the constructor takes the pager first and the
 * indicator second.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityProductPhotoPictureLayoutBinding extends ViewDataBinding {
    public final me.relex.circleindicator.CircleIndicator indicator;
    public final androidx.viewpager.widget.ViewPager viewPager;

    protected ActivityProductPhotoPictureLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , androidx.viewpager.widget.ViewPager viewPager
        , me.relex.circleindicator.CircleIndicator indicator
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.indicator = indicator;
        this.viewPager = viewPager;
    }
}
