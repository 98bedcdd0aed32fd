/*
 * Holds references to eighteen views of a splash guide and login layout, plus a SplashActivity and
 * a SplashViewModel set through setters. The constructor forwards the binding component, root and
 * local field count to ViewDataBinding and stores each view argument in the matching field. Both
 * setters store their value and then call invalidateAll, so the next binding pass reevaluates
 * everything, not just what depends on the changed value. The getters return the stored values
 * unchanged.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * Binding of the guide and login layout inflated from the splash ViewStub. The parameter order must match the arguments the Impl passes.
 */
public abstract class SplashGuideLayoutBinding extends ViewDataBinding {
    public final android.widget.Button loginButton;
    public final android.widget.EditText phoneEdit;
    public final android.widget.EditText codeEdit;
    public final androidx.constraintlayout.widget.Group hintGroup;
    public final androidx.constraintlayout.widget.Group loginGroup;
    public final android.widget.ImageView imageView3;
    public final android.widget.ImageButton iconButton;
    public final android.view.View line;
    public final android.view.View codeLine;
    public final android.view.View phoneLine;
    public final androidx.recyclerview.widget.RecyclerView guideList;
    public final android.widget.TextView codeErrorText;
    public final android.widget.TextView hintText;
    public final android.widget.TextView countdownText;
    public final android.widget.TextView actionText;
    public final android.widget.TextView titleText;
    public final android.widget.TextView phoneErrorText;
    public final android.view.View view2;
    protected com.android.star.activity.main.SplashActivity activity;
    protected com.android.star.jetpack.live.home.SplashViewModel viewModel;

    /**
     * Many parameters share a type with others: four Views, two Groups, two EditTexts and six
     * TextViews. Only the argument order keeps each field on the right view, and a swap among
     * same-typed parameters still compiles.
     */
    protected SplashGuideLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button loginButton
        , android.widget.EditText phoneEdit
        , android.widget.EditText codeEdit
        , androidx.constraintlayout.widget.Group hintGroup
        , androidx.constraintlayout.widget.Group loginGroup
        , android.widget.ImageView imageView3
        , android.widget.ImageButton iconButton
        , android.view.View line
        , android.view.View codeLine
        , android.view.View phoneLine
        , androidx.recyclerview.widget.RecyclerView guideList
        , android.widget.TextView codeErrorText
        , android.widget.TextView hintText
        , android.widget.TextView countdownText
        , android.widget.TextView actionText
        , android.widget.TextView titleText
        , android.widget.TextView phoneErrorText
        , android.view.View view2
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.loginButton = loginButton;
        this.phoneEdit = phoneEdit;
        this.codeEdit = codeEdit;
        this.hintGroup = hintGroup;
        this.loginGroup = loginGroup;
        this.imageView3 = imageView3;
        this.iconButton = iconButton;
        this.line = line;
        this.codeLine = codeLine;
        this.phoneLine = phoneLine;
        this.guideList = guideList;
        this.codeErrorText = codeErrorText;
        this.hintText = hintText;
        this.countdownText = countdownText;
        this.actionText = actionText;
        this.titleText = titleText;
        this.phoneErrorText = phoneErrorText;
        this.view2 = view2;
    }

    /**
     * Marks every binding dirty rather than a single flag, and sends no property-change
     * notification, so observers of this binding are not told that the activity changed. A null
     * argument is stored as well.
     */
    public void setActivity(com.android.star.activity.main.SplashActivity Activity) {
        this.activity = Activity;
        invalidateAll();
    }

    public com.android.star.activity.main.SplashActivity getActivity() {
        return activity;
    }

    /**
     * Same pattern as setActivity: the value is stored first so that the rebind requested by
     * invalidateAll sees the new view model.
     */
    public void setViewModel(com.android.star.jetpack.live.home.SplashViewModel ViewModel) {
        this.viewModel = ViewModel;
        invalidateAll();
    }

    public com.android.star.jetpack.live.home.SplashViewModel getViewModel() {
        return viewModel;
    }
}
