/*
 * Holds the views of the app update dialog and the StarAppDownLoadDialogFragment bound to the
 * layout. The views are its confirm button, cancel image button, progress bar and percent text,
 * the title, content and version name texts, a frame, an image and a plain View named line. The
 * constructor only stores the views it is given. setDialogFragment is left to subclasses, and
 * getDialogFragment returns whatever they stored, or null before then.
 */
package com.android.star.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.widget.StarAppDownLoadDialogFragment;

public abstract class DialogFragmentAppUpdateLayoutBinding extends ViewDataBinding {

  public final Button btnConfirm;

  public final FrameLayout frameLayout;

  public final ImageView imageView;

  public final ImageButton imgBtnCancel;
  /**
   * Typed as a plain View, so only View methods are reachable without a cast.
   */
  public final View line;

  public final ProgressBar progressBar;

  public final TextView titleView;

  public final TextView tvContent;

  public final TextView tvVersionName;

  public final TextView tvPercent;

  /**
   * Null until a subclass's setDialogFragment stores it.
   */
  protected StarAppDownLoadDialogFragment dialogFragment;

  protected DialogFragmentAppUpdateLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button btnConfirm, FrameLayout frameLayout, ImageView imageView,
      ImageButton imgBtnCancel, View line, ProgressBar progressBar, TextView titleView,
      TextView tvContent, TextView tvVersionName, TextView tvPercent) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnConfirm = btnConfirm;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.imgBtnCancel = imgBtnCancel;
    this.line = line;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.tvContent = tvContent;
    this.tvVersionName = tvVersionName;
    this.tvPercent = tvPercent;
  }

  public abstract void setDialogFragment(StarAppDownLoadDialogFragment dialogFragment);

  public StarAppDownLoadDialogFragment getDialogFragment() {
    return dialogFragment;
  }
}
