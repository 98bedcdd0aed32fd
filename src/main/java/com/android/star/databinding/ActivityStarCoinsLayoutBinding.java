/*
 * Declares the views and bindable values of the star coins screen, for a concrete subclass to
 * supply. A subclass passes the data binding component, the root view and its local field count on
 * to ViewDataBinding, then 25 views in a fixed order, and the constructor stores each view in the
 * public final field of the same name. The activity and the two view models sit in protected
 * fields. Their setters are abstract, so a subclass decides how to store them and when to rebind,
 * while the getters just return the current field values, which are null until assigned.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * The button and the three action texts are wired to the activity. The parameter order must match the arguments the Impl passes.
 */
public abstract class ActivityStarCoinsLayoutBinding extends ViewDataBinding {
    /**
     * Each view field is set once by the constructor. Only the declared parameter types are
     * checked, so when two parameters share a type the compiler cannot catch a swap. For example,
     * passing tvCoin3 where tvCoin1 is expected compiles and simply exchanges the two views.
     */
    public final android.widget.Button actionButton;
    public final android.widget.TextView textView24;
    public final android.widget.FrameLayout frYtInstantRecharge;
    public final android.widget.ImageButton imageButton7;
    public final android.widget.TextView firstActionText;
    public final android.widget.ImageView imgTopBcg;
    public final android.widget.LinearLayout layoutCoins1;
    public final android.widget.LinearLayout layoutCoins3;
    public final android.widget.LinearLayout layoutCoins5;
    public final android.widget.LinearLayout layoutCoins;
    public final android.widget.EditText editText23;
    public final android.widget.RadioButton radioButton22;
    public final android.widget.RadioButton radioButton19;
    public final android.widget.RadioButton radioButton16;
    public final android.widget.TextView rechargeStarCoins;
    public final android.widget.RelativeLayout starCoinsLayout;
    public final android.widget.TextView thirdActionText;
    public final androidx.appcompat.widget.Toolbar toolbar;
    public final android.widget.TextView tv;
    public final android.widget.TextView tvCoin1;
    public final android.widget.TextView tvCoin3;
    public final android.widget.TextView tvCoin5;
    public final android.widget.TextView toolbarSearch;
    public final android.widget.TextView tvStarCoinsAmount;
    public final android.widget.TextView secondActionText;
    /**
     * Protected so that a subclass's setter implementations can write these fields; the getters
     * below read them directly, with no copy or null check.
     */
    protected com.android.star.activity.mine.star_coins.StarCoinsActivity activity;
    protected com.android.star.jetpack.live.star_coins.StarCoinsViewModel viewModel;
    protected com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel userViewModel;

    /**
     * _localFieldCount goes straight to ViewDataBinding, which uses it to size its table of
     * observed fields. The other parameters are assigned by position, so callers must list all 25
     * views in exactly this order.
     */
    protected ActivityStarCoinsLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button actionButton
        , android.widget.TextView textView24
        , android.widget.FrameLayout frYtInstantRecharge
        , android.widget.ImageButton imageButton7
        , android.widget.TextView firstActionText
        , android.widget.ImageView imgTopBcg
        , android.widget.LinearLayout layoutCoins1
        , android.widget.LinearLayout layoutCoins3
        , android.widget.LinearLayout layoutCoins5
        , android.widget.LinearLayout layoutCoins
        , android.widget.EditText editText23
        , android.widget.RadioButton radioButton22
        , android.widget.RadioButton radioButton19
        , android.widget.RadioButton radioButton16
        , android.widget.TextView rechargeStarCoins
        , android.widget.RelativeLayout starCoinsLayout
        , android.widget.TextView thirdActionText
        , androidx.appcompat.widget.Toolbar toolbar
        , android.widget.TextView tv
        , android.widget.TextView tvCoin1
        , android.widget.TextView tvCoin3
        , android.widget.TextView tvCoin5
        , android.widget.TextView toolbarSearch
        , android.widget.TextView tvStarCoinsAmount
        , android.widget.TextView secondActionText
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.actionButton = actionButton;
        this.textView24 = textView24;
        this.frYtInstantRecharge = frYtInstantRecharge;
        this.imageButton7 = imageButton7;
        this.firstActionText = firstActionText;
        this.imgTopBcg = imgTopBcg;
        this.layoutCoins1 = layoutCoins1;
        this.layoutCoins3 = layoutCoins3;
        this.layoutCoins5 = layoutCoins5;
        this.layoutCoins = layoutCoins;
        this.editText23 = editText23;
        this.radioButton22 = radioButton22;
        this.radioButton19 = radioButton19;
        this.radioButton16 = radioButton16;
        this.rechargeStarCoins = rechargeStarCoins;
        this.starCoinsLayout = starCoinsLayout;
        this.thirdActionText = thirdActionText;
        this.toolbar = toolbar;
        this.tv = tv;
        this.tvCoin1 = tvCoin1;
        this.tvCoin3 = tvCoin3;
        this.tvCoin5 = tvCoin5;
        this.toolbarSearch = toolbarSearch;
        this.tvStarCoinsAmount = tvStarCoinsAmount;
        this.secondActionText = secondActionText;
    }

    /**
     * Abstract, so storing the activity and any rebind it causes are left to the concrete
     * subclass. SplashGuideLayoutBinding's setters, by contrast, store the value and call
     * invalidateAll themselves.
     */
    public abstract void setActivity(com.android.star.activity.mine.star_coins.StarCoinsActivity Activity);

    /**
     * Returns the field as it stands, with no lazy creation or fallback, so it is null until
     * something assigns it.
     */
    public com.android.star.activity.mine.star_coins.StarCoinsActivity getActivity() {
        return activity;
    }

    /**
     * Abstract like setActivity; how a new view model marks bindings as changed depends entirely
     * on the subclass.
     */
    public abstract void setViewModel(com.android.star.jetpack.live.star_coins.StarCoinsViewModel ViewModel);

    public com.android.star.jetpack.live.star_coins.StarCoinsViewModel getViewModel() {
        return viewModel;
    }

    /**
     * Abstract, and independent of setViewModel: setting one view model neither clears nor
     * replaces the other.
     */
    public abstract void setUserViewModel(com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel UserViewModel);

    public com.android.star.jetpack.live.star_coins.UserStarCoinsViewModel getUserViewModel() {
        return userViewModel;
    }
}
