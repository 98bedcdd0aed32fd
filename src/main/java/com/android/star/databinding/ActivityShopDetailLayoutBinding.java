/*
 * Holds the container frame, the recycler view and the toolbar view of the shop detail screen,
 * together with the ShopDetailActivity bound to the layout. The views arrive through the
 * constructor. setShopDetailActivity is left to a subclass, which decides how setting the activity
 * marks the binding dirty.
 */
package com.android.star.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.star.activity.main.home.ShopDetailActivity;

public abstract class ActivityShopDetailLayoutBinding extends ViewDataBinding {

  public final FrameLayout container;
  public final RecyclerView recyclerView;
  /**
   * A plain View, so toolbar-specific calls need a cast.
   */
  public final View toolbarCustomLayout;

  protected ShopDetailActivity shopDetailActivity;

  protected ActivityShopDetailLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout container, RecyclerView recyclerView, View toolbarCustomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.recyclerView = recyclerView;
    this.toolbarCustomLayout = toolbarCustomLayout;
  }

  public abstract void setShopDetailActivity(ShopDetailActivity shopDetailActivity);

  public ShopDetailActivity getShopDetailActivity() {
    return shopDetailActivity;
  }
}
