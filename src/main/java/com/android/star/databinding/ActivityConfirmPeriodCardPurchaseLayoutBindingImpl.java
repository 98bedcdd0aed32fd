/*
 * Binds the period-card purchase confirmation layout to a ConfirmPeriodCardPurchaseActivity, which
 * becomes the click handler of three text views. Construction maps 8 slots through mapBindings
 * using the static id table and passes them to the base class. setActivity and invalidateAll mark
 * bits in mDirtyFlags and request a rebind. executeBindings takes and clears the bits; when 0x1 or
 * 0x2 is set, it attaches the shared OnClickListenerImpl, or null with no activity, to
 * confirmText, payText and titleText.
 */
package com.android.star.databinding;

import android.view.View;

import com.android.star.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActivityConfirmPeriodCardPurchaseLayoutBindingImpl extends ActivityConfirmPeriodCardPurchaseLayoutBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 1 to 3 are not listed because they hold payText, titleText and confirmText, the views
     * that receive listeners; slot 0 is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_custom_layout, 4);
        sViewsWithIds.put(R.id.recycler_view, 5);
        sViewsWithIds.put(R.id.action_layout, 6);
        sViewsWithIds.put(R.id.price_text, 7);
    }
    // views
    private final android.widget.RelativeLayout mboundView0;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityConfirmPeriodCardPurchaseLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots: the root plus indexes 1 to 7, where 7 (price_text) is the highest.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivityConfirmPeriodCardPurchaseLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base constructor's parameter order. For example, confirmText
        // takes slot 3, and divider takes slot 4, which is the toolbar_custom_layout view.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[6]
            , (androidx.recyclerview.widget.RecyclerView) bindings[5]
            , (android.view.View) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[7]
            );
        // Tags are cleared only on the root and the three listener views, which are the slots not
        // listed in sViewsWithIds.
        this.confirmText.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.payText.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // This replaces the all-ones initial flags with 0x2, so the first executeBindings() pass sets the
        // listeners even before an activity is given.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so any pending 0x1 is replaced; the 0x3 test in
                // executeBindings still fires on 0x2 alone.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first executeBindings pass, and again after
        // each setActivity or invalidateAll until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity Activity) {
        // Assigned before the flag is set, so the pass triggered next reads the new activity.
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 marks the activity change for executeBindings().
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is accepted; for other ids the value is ignored and false is returned.
        // A value that isn't a ConfirmPeriodCardPurchaseActivity throws ClassCastException.
        if (com.android.star.BR.activity == variableId) {
            setActivity((com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered, so there is never a field change to handle.
        return false;
    }

    /**
     * Example: with flags 0x1 and a non-null activity a, the shared listener is created if absent,
     * pointed at a, and set on all three views. With flags 0x2 and no activity, all three views
     * get null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means that a setActivity call racing with
        // this pass leaves its bit set for the next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        OnClickListenerImpl activityOnClickListener = null;
        com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity Activity = mActivity;
        if ((dirtyFlags & 0x3L) != 0) {
                if (Activity != null) {
                    // Created once and reused; later passes only retarget it.
                    if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                        mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    activityOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setActivity(Activity);
                }
                // This also runs when the activity is null, which removes listeners set by earlier
                // passes.
                this.confirmText.setOnClickListener(activityOnClickListener);
                this.payText.setOnClickListener(activityOnClickListener);
                this.titleText.setOnClickListener(activityOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity value;
        /**
         * Returns null for a null activity, so callers attach no listener.
         */
        public OnClickListenerImpl setActivity(com.android.star.activity.order.ConfirmPeriodCardPurchaseActivity value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View arg0) {
            // The click goes to VdsAgent.onClick and then to the activity's onClick. The clicked
            // View is passed on unchanged, since one listener serves three views.
            VdsAgent.onClick(this,arg0);
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
