/*
 * Connects a StarAppDownLoadDialogFragment to an update dialog layout so that two of its views
 * forward clicks to the fragment's onClick. The public constructor has mapBindings collect the
 * layout's views into an array, and the private one hands them to the superclass.
 * setDialogFragment stores the fragment, sets dirty flag 0x1 and requests a rebind.
 * executeBindings later copies and clears the flags and attaches one shared OnClickListenerImpl to
 * btnConfirm and imgBtnCancel. The dirty flags are the only state shared between setters and the
 * binding pass, and every read or write of them holds the object's lock.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.BR;
import com.android.star.R;
import com.android.star.widget.StarAppDownLoadDialogFragment;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class DialogFragmentAppUpdateLayoutBindingImpl extends DialogFragmentAppUpdateLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each layout id to its slot in the bindings array. Slot 0 is reserved for the root, so
     * mapBindings is asked for 11 slots: the root plus these ten views.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.image_view, 1);
        sViewsWithIds.put(R.id.title_view, 2);
        sViewsWithIds.put(R.id.tv_version_name, 3);
        sViewsWithIds.put(R.id.tv_content, 4);
        sViewsWithIds.put(R.id.frame_layout, 5);
        sViewsWithIds.put(R.id.confirm_button, 6);
        sViewsWithIds.put(R.id.progress_bar, 7);
        sViewsWithIds.put(R.id.tv_percent, 8);
        sViewsWithIds.put(R.id.line, 9);
        sViewsWithIds.put(R.id.close_button, 10);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mDialogFragmentOnClickAndroidViewViewOnClickListener;

    public DialogFragmentAppUpdateLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // The array must exist before the superclass is built. Java allows no statements before
        // this(...), so mapBindings is called inside the delegating constructor call.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private DialogFragmentAppUpdateLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed out of numeric order to line up with the superclass parameters; for
        // example, slot 6, mapped from R.id.confirm_button, is cast to Button and goes first. A
        // local field count of 0 means no observable fields are watched.
        super(bindingComponent, root, 0
            , (Button) bindings[6]
            , (FrameLayout) bindings[5]
            , (ImageView) bindings[1]
            , (ImageButton) bindings[10]
            , (View) bindings[9]
            , (ProgressBar) bindings[7]
            , (TextView) bindings[2]
            , (TextView) bindings[4]
            , (TextView) bindings[3]
            , (TextView) bindings[8]
            );
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the root's tag once mapping is done. setRootTag then records this binding on the
        // root view so the binding can be found again from that view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns instead of ORing. Flag 0x2 alone means rebind everything and already
                // passes the 0x3 test in executeBindings, so a pending 0x1 adds nothing.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero flag means a change is still waiting for executeBindings to consume it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the dialogFragment id is recognised; any other id changes nothing and returns
        // false. A value of the wrong type throws ClassCastException at the cast.
        if (BR.dialogFragment == variableId) {
            setDialogFragment((StarAppDownLoadDialogFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setDialogFragment(StarAppDownLoadDialogFragment DialogFragment) {
        this.dialogFragment = DialogFragment;
        synchronized(this) {
            // ORing keeps a pending 0x2 from invalidateAll. notifyPropertyChanged tells observers
            // of this binding about the change, and requestRebind schedules executeBindings
            // instead of running it here.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.dialogFragment);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 there is nothing to observe, so this always returns false.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing happen in one locked step. A setter that runs during the
            // binding pass then raises fresh flags for the next pass, and its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener dialogFragmentOnClickAndroidViewViewOnClickListener = null;
        StarAppDownLoadDialogFragment dialogFragment = this.dialogFragment;

        // Example: after construction the flags are 0x2, and 0x2 & 0x3 is nonzero, so listeners
        // are rebuilt. With no fragment set the listener stays null, and both views get a null
        // click listener.
        if ((dirtyFlags & 0x3L) != 0) {



                // The listener object is created once and reused, with setValue pointing it at the
                // current fragment. Inside this branch the fragment is non-null, so setValue
                // returns the listener itself.
                if (dialogFragment != null) {
                    // read dialogFragment::onClick
                    dialogFragmentOnClickAndroidViewViewOnClickListener = (((mDialogFragmentOnClickAndroidViewViewOnClickListener == null) ? (mDialogFragmentOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mDialogFragmentOnClickAndroidViewViewOnClickListener).setValue(dialogFragment));
                }
        }
        // batch finished
        if ((dirtyFlags & 0x3L) != 0) {
            // api target 1

            this.btnConfirm.setOnClickListener(dialogFragmentOnClickAndroidViewViewOnClickListener);
            // Both views share the same listener, so the fragment's onClick receives clicks from
            // both, and only its View argument tells them apart.
            this.imgBtnCancel.setOnClickListener(dialogFragmentOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private StarAppDownLoadDialogFragment value;
        /**
         * Returns null for a null fragment, so the caller clears the click listener rather than
         * installing one whose onClick would hit a null value.
         */
        public OnClickListenerImpl setValue(StarAppDownLoadDialogFragment value) {
            this.value = value;
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View arg0) {
            // VdsAgent.onClick is called first with this listener and the clicked view; only then
            // is the click forwarded to the stored fragment.
            VdsAgent.onClick(this,arg0);
            this.value.onClick(arg0);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): dialogFragment
        flag 1 (0x2L): null
    flag mapping end*/
    //end
}
