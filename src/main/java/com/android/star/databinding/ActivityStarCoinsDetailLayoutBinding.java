/*
 * Binds the star coins detail layout, exposing the SlidingTabLayout and the ViewPager it sits
 * over. It declares no variables, so a subclass only has to supply the two views.
 */
package com.android.star.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.example.hd.startablayout.SlidingTabLayout;

public abstract class ActivityStarCoinsDetailLayoutBinding extends ViewDataBinding {

  public final SlidingTabLayout tabLayout;

  public final ViewPager viewPager;

  protected ActivityStarCoinsDetailLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, SlidingTabLayout tabLayout, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tabLayout = tabLayout;
    this.viewPager = viewPager;
  }
}
