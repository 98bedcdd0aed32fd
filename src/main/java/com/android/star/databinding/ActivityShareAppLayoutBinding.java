/*
 * Holds the views of the share-app screen and the ShareAppActivity bound to it. It keeps final
 * references to the gif, the three images, the table, the toolbar and four text views. The
 * constructor only stores the views it is handed, so the code that locates them decides which view
 * lands in which field. setActivity is abstract, so a subclass decides how storing the activity
 * marks the binding for a rebind.
 */
package com.android.star.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.activity.mine.ShareAppActivity;

import pl.droidsonroids.gif.GifImageView;

public abstract class ActivityShareAppLayoutBinding extends ViewDataBinding {

  public final GifImageView gifImage;

  public final ImageView imageView3;

  public final ImageView imageView4;

  public final ImageView imageView5;

  public final LinearLayout linearLayout2;

  public final TableLayout tableLayout;

  /**
   * Typed as a plain View, so callers must cast it to use anything beyond View methods.
   */
  public final View toolbarCustomLayout;

  public final TextView tvFour;

  public final TextView tvOne;

  public final TextView tvThree;

  public final TextView tvTwo;

  /**
   * Stays null until a subclass's setActivity stores it, and getActivity returns it as it stands.
   */
  protected ShareAppActivity activity;

  protected ActivityShareAppLayoutBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount,
      GifImageView gifImage, ImageView imageView3, ImageView imageView4, ImageView imageView5,
      LinearLayout linearLayout2, TableLayout tableLayout, View toolbarCustomLayout,
      TextView tvFour, TextView tvOne, TextView tvThree, TextView tvTwo) {
    super(_bindingComponent, _root, _localFieldCount);
    this.gifImage = gifImage;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView5 = imageView5;
    this.linearLayout2 = linearLayout2;
    this.tableLayout = tableLayout;
    this.toolbarCustomLayout = toolbarCustomLayout;
    this.tvFour = tvFour;
    this.tvOne = tvOne;
    this.tvThree = tvThree;
    this.tvTwo = tvTwo;
  }

  public abstract void setActivity(ShareAppActivity activity);

  public ShareAppActivity getActivity() {
    return activity;
  }
}
