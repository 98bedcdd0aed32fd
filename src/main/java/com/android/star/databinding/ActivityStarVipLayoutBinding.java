/*
 * Holds the views of the star VIP screen and the StarVipActivity bound to the layout. The views
 * are the two frames, the gif image, an image view and the toolbar view. The constructor only
 * stores views located elsewhere. setStarVipActivity is abstract so a subclass can mark the
 * binding dirty, while getStarVipActivity returns the stored field as it stands.
 */
package com.android.star.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.activity.main.home.StarVipActivity;

import pl.droidsonroids.gif.GifImageView;

public abstract class ActivityStarVipLayoutBinding extends ViewDataBinding {

  public final FrameLayout leftFrame;

  public final FrameLayout rightFrame;

  public final GifImageView gifImage;

  public final ImageView imageView6;
  public final View toolbarCustomLayout;

  /**
   * The field is named activity while its accessors use the StarVipActivity name; it is null until
   * a subclass sets it.
   */
  protected StarVipActivity activity;

  protected ActivityStarVipLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      FrameLayout leftFrame, FrameLayout rightFrame, GifImageView gifImage, ImageView imageView6,
      View toolbarCustomLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftFrame = leftFrame;
    this.rightFrame = rightFrame;
    this.gifImage = gifImage;
    this.imageView6 = imageView6;
    this.toolbarCustomLayout = toolbarCustomLayout;
  }

  public abstract void setStarVipActivity(StarVipActivity activity);

  public StarVipActivity getStarVipActivity() {
    return activity;
  }
}
