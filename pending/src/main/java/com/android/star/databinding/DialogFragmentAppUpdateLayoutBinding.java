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

/**
 * View holder for the app update dialog. It exposes the dialog's buttons, progress bar and text
 * views, and carries the dialog fragment as its bound variable.
 */
public abstract class DialogFragmentAppUpdateLayoutBinding extends ViewDataBinding {

  public final Button confirmButton;

  public final FrameLayout frameLayout;

  public final ImageView imageView;

  public final ImageButton closeButton;
  public final View divider;

  public final ProgressBar progressBar;

  public final TextView titleView;

  public final TextView messageView;

  public final TextView versionView;

  /**
   * Set through setDialogFragment and null until then. It is protected so an implementation can
   * read it.
   */
  protected StarAppDownLoadDialogFragment dialogFragment;

  /**
   * Stores the views it is given as-is, with no null checks.
   */
  protected DialogFragmentAppUpdateLayoutBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, Button confirmButton, FrameLayout frameLayout, ImageView imageView,
      ImageButton closeButton, View divider, ProgressBar progressBar, TextView titleView,
      TextView messageView, TextView versionView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.confirmButton = confirmButton;
    this.frameLayout = frameLayout;
    this.imageView = imageView;
    this.closeButton = closeButton;
    this.divider = divider;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.messageView = messageView;
    this.versionView = versionView;
  }

  /**
   * Abstract here, so an implementation decides how the fragment reaches the views.
   */
  public abstract void setDialogFragment(StarAppDownLoadDialogFragment dialogFragment);
}
