/*
 * Binds the appointment-return layout to an AppointmentReturnActivity, which becomes the click
 * handler of two views. At construction, mapBindings fills a 22-slot view array using the static
 * id table, and the private constructor hands each slot to the base class. setActivity and
 * invalidateAll set bits in mDirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits. If bit 0x1 or 0x2 is set, it puts the shared OnClickListenerImpl on
 * btnEditInfo and tvReturn, or null when no activity is set.
 */
package com.android.star.databinding;

import android.view.View;

import com.android.star.R;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActivityAppointmentReturnLayoutBindingImpl extends ActivityAppointmentReturnLayoutBinding  {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the bindings array. Slots 0, 1 and 2 are not listed: slot 0
     * is the root, and slots 1 and 2 hold tvReturn and btnEditInfo, the two views that get click
     * listeners.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_custom_layout, 3);
        sViewsWithIds.put(R.id.nestedScrollView, 4);
        sViewsWithIds.put(R.id.text_title_return_info, 5);
        sViewsWithIds.put(R.id.toBackView, 6);
        sViewsWithIds.put(R.id.title_start_point, 7);
        sViewsWithIds.put(R.id.return_start_point, 8);
        sViewsWithIds.put(R.id.title_back_point, 9);
        sViewsWithIds.put(R.id.return_back_point, 10);
        sViewsWithIds.put(R.id.liYt_star_coins, 11);
        sViewsWithIds.put(R.id.text_title_return_hint, 12);
        sViewsWithIds.put(R.id.radio_star_coins, 13);
        sViewsWithIds.put(R.id.line, 14);
        sViewsWithIds.put(R.id.liYt_profit_right, 15);
        sViewsWithIds.put(R.id.title_rent_tip, 16);
        sViewsWithIds.put(R.id.et_info_rent_tip, 17);
        sViewsWithIds.put(R.id.return_date_text, 18);
        sViewsWithIds.put(R.id.liYt_deposit_right, 19);
        sViewsWithIds.put(R.id.text_insurance_expense, 20);
        sViewsWithIds.put(R.id.insurance_expense_text, 21);
    }
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityAppointmentReturnLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 22 is the slot count: the root at 0 plus slots 1 to 21, and 21 is the highest index in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    /**
     * Receives the array filled by mapBindings. The 0 passed to super is the count of observed
     * local fields, which is why onFieldChange never has a change to handle.
     */
    private ActivityAppointmentReturnLayoutBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the base constructor's parameter order, not slot order: the Button at
        // slot 2 comes first, and the TextView at slot 1 comes later. A wrong index would either
        // fail a cast with ClassCastException or give a field the wrong view.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[2]
            , (android.view.View) bindings[17]
            , (android.widget.TextView) bindings[21]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.LinearLayout) bindings[15]
            , (android.widget.LinearLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[11]
            , (android.view.View) bindings[14]
            , (androidx.core.widget.NestedScrollView) bindings[4]
            , (android.widget.RadioButton) bindings[13]
            , (android.widget.LinearLayout) bindings[8]
            , (android.view.View) bindings[10]
            , (android.view.View) bindings[3]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[5]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[9]
            );
        // Only the root and the two listener views have their tags cleared; these are the slots
        // that sViewsWithIds does not locate by id.
        this.btnEditInfo.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.tvReturn.setTag(null);
        setRootTag(root);
        // This overwrites the all-ones initial flags with 0x2, so the first executeBindings() pass still sets
        // both listeners, to null if no activity has been given yet.
        invalidateAll();
    }

    /**
     * Sets only bit 0x2, which no other method here sets, then calls requestRebind().
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This assigns rather than ORs, so a pending 0x1 is dropped. That loses nothing,
                // because executeBindings tests 0x3 and acts on 0x2 alone the same way.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports true while any bit is pending, that is, until executeBindings() has cleared them.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setActivity(com.android.star.activity.logistics.AppointmentReturnActivity Activity) {
        // mActivity is written before the flag is set, so the pass that sees the flag also reads
        // this activity.
        this.mActivity = Activity;
        synchronized(this) {
            // Bit 0x1 records the activity change. executeBindings() acts on either 0x1 or 0x2.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        // Asks for a later executeBindings pass, which reads mActivity at that time, so the pass
        // applies the latest value.
        super.requestRebind();
    }

    /**
     * Returns true only for BR.activity; any other id is ignored and false is returned. A value of
     * the wrong type for that id throws ClassCastException at the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (com.android.star.BR.activity == variableId) {
            setActivity((com.android.star.activity.logistics.AppointmentReturnActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * No observable fields were registered (0 local fields), so there is never a change to report.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Worked trace: after construction the flags are 0x2 and mActivity is null, so both views get
     * a null listener. After setActivity(a) the flags are 0x1; the listener object is created
     * once, its setActivity(a) returns it, and both views receive it. A later setActivity(null)
     * sets 0x1 again but skips the listener, so both views are cleared to null.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Snapshot and reset happen under the lock. If setActivity sets a bit after the snapshot,
        // that bit stays set for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read after the flags are taken, so the activity that goes with a flagged change is the
        // one used.
        com.android.star.activity.logistics.AppointmentReturnActivity Activity = mActivity;
        OnClickListenerImpl activityOnClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {
                if (Activity != null) {
                    // Only one listener object is ever created; later passes reuse it and change
                    // only its target.
                    if (mActivityOnClickAndroidViewViewOnClickListener == null) {
                        mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl();
                    }
                    activityOnClickListener = mActivityOnClickAndroidViewViewOnClickListener.setActivity(Activity);
                }
                // This also runs when the activity is null, which removes any listener set by an
                // earlier pass.
                this.btnEditInfo.setOnClickListener(activityOnClickListener);
                this.tvReturn.setOnClickListener(activityOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements android.view.View.OnClickListener{
        /**
         * The activity that receives clicks; it stays null until setActivity is given a non-null
         * value.
         */
        private com.android.star.activity.logistics.AppointmentReturnActivity value;
        public OnClickListenerImpl setActivity(com.android.star.activity.logistics.AppointmentReturnActivity value) {
            this.value = value;
            // Returning null for a null activity lets executeBindings pass the result straight to
            // setOnClickListener, so no listener without a target is attached.
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View arg0) {
            // The click goes to VdsAgent.onClick first and then to the activity's onClick. Because
            // one listener serves both views, the clicked View is passed through unchanged.
            VdsAgent.onClick(this,arg0);
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
