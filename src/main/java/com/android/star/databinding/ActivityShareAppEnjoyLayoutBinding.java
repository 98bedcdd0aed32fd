/*
 * Holds the share layout's title TextView, ImageView and toolbar view as public final fields that
 * the protected constructor sets once; the constructor takes the title first. No variables are
 * declared.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityShareAppEnjoyLayoutBinding extends ViewDataBinding {
    public final android.widget.ImageView imageView;
    public final android.view.View toolbarCustomLayout;
    public final android.widget.TextView titleText;

    protected ActivityShareAppEnjoyLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.TextView titleText
        , android.widget.ImageView imageView
        , android.view.View toolbarCustomLayout
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.titleText = titleText;
        this.imageView = imageView;
        this.toolbarCustomLayout = toolbarCustomLayout;
    }
}
