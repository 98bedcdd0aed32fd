/*
 * Holds typed references to the views of the appointment-return layout and to the
 * AppointmentReturnActivity bound to them. The constructor receives each view already found and
 * stores it in a public final field, so screen code reads views as fields instead of looking them
 * up. setActivity is abstract, and getActivity returns the protected mActivity field, which stays
 * null until something assigns it.
 */
package com.android.star.databinding;

import androidx.databinding.ViewDataBinding;

/**
 * btnEditInfo and tvReturn are wired to the activity. The parameter order must match the arguments the Impl passes.
 */
public abstract class ActivityAppointmentReturnLayoutBinding extends ViewDataBinding {
    /**
     * Every view field is final and set once in the constructor, with no null check here.
     */
    public final android.widget.Button btnEditInfo;
    /**
     * etInfoRentTip, line, returnBackPoint and toolbarLayout are typed only as View, so code that
     * needs more than the View methods has to cast them.
     */
    public final android.view.View etInfoRentTip;
    /**
     * insuranceExpenseText and textInsuranceExpense are two separate TextViews; check which one a
     * change is meant for.
     */
    public final android.widget.TextView insuranceExpenseText;
    public final android.widget.LinearLayout toBackView;
    public final android.widget.LinearLayout liYtProfitRight;
    public final android.widget.LinearLayout liYtDepositRight;
    public final android.widget.LinearLayout liYtStarCoins;
    public final android.view.View line;
    /**
     * nestedScrollView is the scrolling container, so scroll position calls go to it rather than
     * to the views inside.
     */
    public final androidx.core.widget.NestedScrollView nestedScrollView;
    public final android.widget.RadioButton radioStarCoins;
    public final android.widget.LinearLayout returnStartPoint;
    public final android.view.View returnBackPoint;
    public final android.view.View toolbarLayout;
    public final android.widget.TextView tvReturn;
    public final android.widget.TextView textTitleReturnInfo;
    public final android.widget.TextView titleStartPoint;
    public final android.widget.TextView titleRentTip;
    public final android.widget.TextView returnDateText;
    public final android.widget.TextView textTitleReturnHint;
    public final android.widget.TextView textInsuranceExpense;
    public final android.widget.TextView titleBackPoint;
    /**
     * Protected so the implementing subclass can write it; it holds the last activity stored, or
     * null.
     */
    protected com.android.star.activity.logistics.AppointmentReturnActivity mActivity;

    /**
     * _localFieldCount tells ViewDataBinding how many observable variables it tracks for change
     * notifications; the view arguments follow in the same order as the fields.
     */
    protected ActivityAppointmentReturnLayoutBinding(androidx.databinding.DataBindingComponent _bindingComponent, android.view.View _root, int _localFieldCount
        , android.widget.Button btnEditInfo
        , android.view.View etInfoRentTip
        , android.widget.TextView insuranceExpenseText
        , android.widget.LinearLayout toBackView
        , android.widget.LinearLayout liYtProfitRight
        , android.widget.LinearLayout liYtDepositRight
        , android.widget.LinearLayout liYtStarCoins
        , android.view.View line
        , androidx.core.widget.NestedScrollView nestedScrollView
        , android.widget.RadioButton radioStarCoins
        , android.widget.LinearLayout returnStartPoint
        , android.view.View returnBackPoint
        , android.view.View toolbarLayout
        , android.widget.TextView tvReturn
        , android.widget.TextView textTitleReturnInfo
        , android.widget.TextView titleStartPoint
        , android.widget.TextView titleRentTip
        , android.widget.TextView returnDateText
        , android.widget.TextView textTitleReturnHint
        , android.widget.TextView textInsuranceExpense
        , android.widget.TextView titleBackPoint
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        // Each argument is copied straight into its field with no checks or conversion.
        this.btnEditInfo = btnEditInfo;
        this.etInfoRentTip = etInfoRentTip;
        this.insuranceExpenseText = insuranceExpenseText;
        this.toBackView = toBackView;
        this.liYtProfitRight = liYtProfitRight;
        this.liYtDepositRight = liYtDepositRight;
        this.liYtStarCoins = liYtStarCoins;
        this.line = line;
        this.nestedScrollView = nestedScrollView;
        this.radioStarCoins = radioStarCoins;
        this.returnStartPoint = returnStartPoint;
        this.returnBackPoint = returnBackPoint;
        this.toolbarLayout = toolbarLayout;
        this.tvReturn = tvReturn;
        this.textTitleReturnInfo = textTitleReturnInfo;
        this.titleStartPoint = titleStartPoint;
        this.titleRentTip = titleRentTip;
        this.returnDateText = returnDateText;
        this.textTitleReturnHint = textTitleReturnHint;
        this.textInsuranceExpense = textInsuranceExpense;
        this.titleBackPoint = titleBackPoint;
    }

    /**
     * Left abstract: getActivity reflects a call only if the implementing subclass stores the
     * value in mActivity.
     */
    public abstract void setActivity(com.android.star.activity.logistics.AppointmentReturnActivity Activity);

    /**
     * Returns mActivity as it is, with no default, so it is null before an activity has been
     * stored.
     */
    public com.android.star.activity.logistics.AppointmentReturnActivity getActivity() {
        return mActivity;
    }
}
