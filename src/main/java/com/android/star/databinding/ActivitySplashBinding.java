/*
 * Binds the splash layout, whose only exposed member is a proxy for the guide ViewStub. The proxy
 * gives a stable field while the stub's content is inflated later.
 */
package com.android.star.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

public abstract class ActivitySplashBinding extends ViewDataBinding {

  public final ViewStubProxy guideViewStub;

  protected ActivitySplashBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy guideViewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.guideViewStub = guideViewStub;
  }
}
