/*
 * Binds the life-cycle selection layout to a SelectLifeCycleActivity, which becomes the click
 * handler of the finish button. mapBindings fills 8 slots: finish at slot 1 and the views found by
 * id at slots 2 to 7. setActivity and invalidateAll mark bits 0x1 and 0x2 in mDirtyFlags and
 * request a rebind. executeBindings takes and clears the bits and, on either bit, sets the shared
 * OnClickListenerImpl on finish, or null when no activity is set.
 */
package com.android.star.databinding;

import android.view.View;

import com.android.star.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActivitySelectLifeCycleLayoutBindingImpl extends ActivitySelectLifeCycleLayoutBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot 1 is not listed because it holds finish, the button that receives the listener; slot 0
     * is the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_custom_layout, 2);
        sViewsWithIds.put(R.id.tv_title, 3);
        sViewsWithIds.put(R.id.view3, 4);
        sViewsWithIds.put(R.id.lifeCycleTab, 5);
        sViewsWithIds.put(R.id.recyclerView, 6);
        sViewsWithIds.put(R.id.tv_deposit_order_freeze_hint, 7);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivitySelectLifeCycleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 8 slots, covering the root and indexes 1 to 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private ActivitySelectLifeCycleLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's order, so topDivider receives slot 2 (the
        // toolbar_custom_layout view) and view3 receives slot 4.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (com.example.hd.startablayout.CommonTabLayout) bindings[5]
            , (androidx.recyclerview.widget.RecyclerView) bindings[6]
            , (android.view.View) bindings[2]
            , (com.android.star.widget.TextViewDrawable) bindings[7]
            , (android.widget.TextView) bindings[3]
            , (android.view.View) bindings[4]
            );
        // Only finish and the root, the slots not in sViewsWithIds, have their tags cleared.
        this.finish.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // This swaps the all-ones initial flags for 0x2, so the first executeBindings() pass sets the listener
        // on finish.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning replaces any pending 0x1; the 0x3 test in executeBindings still reacts
                // to 0x2.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Returns true from construction until the first pass, and after each later setActivity or
        // invalidateAll until the next pass.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(com.android.star.activity.order.SelectLifeCycleActivity Activity) {
        // Written before the flag is set, so the pass that follows sees this activity.
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 marks the activity change. The 0x3 test in executeBindings() catches it.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only BR.activity is accepted; other ids return false and leave the binding unchanged. A
        // value of the wrong type throws ClassCastException.
        if (com.android.star.BR.activity == variableId) {
            setActivity((com.android.star.activity.order.SelectLifeCycleActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No fields are observed; 0 local fields were passed to super.
        return false;
    }

    /**
     * Example: flags 0x1 with activity a create the listener if needed, retarget it to a and set
     * it on finish. Flags 0x2 with no activity set null on finish.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Zeroing the flags under the lock keeps any bit set by a concurrent setActivity for the
        // next pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.android.star.activity.order.SelectLifeCycleActivity Activity = mActivity;
        OnClickListenerImpl activityOnClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
                if (Activity != null) {
                    // Created once, then reused with only its target changed.
                    if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                        mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    activityOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setActivity(Activity);
                }
                // This also runs when the activity is null, which removes any earlier listener.
                this.finish.setOnClickListener(activityOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        private com.android.star.activity.order.SelectLifeCycleActivity value;
        public OnClickListenerImpl setActivity(com.android.star.activity.order.SelectLifeCycleActivity value) {
            this.value = value;
            // A null activity yields null, so no listener without a target is attached.
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View arg0) {
            // After VdsAgent.onClick, the click is forwarded to the activity's onClick with the
            // same View.
            VdsAgent.onClick(this,arg0);
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
