/*
 * Binds the star VIP layout to a StarVipActivity. mapBindings fills a six-slot array, the parent
 * receives the two frames, gif image, image view and toolbar, and the binding begins fully dirty.
 * Setting the StarVipActivity raises bit 0x1 and requests a rebind. executeBindings then aims one
 * reused click listener at the activity and installs it on both frames. The dirty bits are shared
 * between the setter and the rebind and are touched under the binding's lock.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.R;
import com.android.star.activity.main.home.StarVipActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import pl.droidsonroids.gif.GifImageView;

public class ActivityStarVipLayoutBindingImpl extends ActivityStarVipLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The frames in slots 1 and 2 are missing here because they are found by binding tag, as
        // is the root at slot 0.
        sViewsWithIds.put(R.id.toolbar_custom_layout, 3);
        sViewsWithIds.put(R.id.gifImage, 4);
        sViewsWithIds.put(R.id.imageView6, 5);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mActivityOnClickAndroidViewViewOnClickListener;

    public ActivityStarVipLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Six slots: indices 0 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private ActivityStarVipLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[2]
            , (GifImageView) bindings[4]
            , (ImageView) bindings[5]
            , (View) bindings[3]
            );
        // Only the tag-located views, both frames and the root, have their binding tags cleared.
        this.leftFrame.setTag(null);
        this.rightFrame.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Resets to the single full-rebind bit, which the 0x3 test in executeBindings
                // accepts.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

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
    public void setStarVipActivity(StarVipActivity StarVipActivity) {
        this.activity = StarVipActivity;
        synchronized(this) {
            // Bit 0x1 belongs to the activity; a later executeBindings sees it through the 0x3
            // mask.
            mDirtyFlags |= 0x1L;
        }
        // id of the bound variable
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Only the starVipActivity id is accepted; any other id returns false.
        if (com.android.star.BR.starVipActivity == variableId) {
            setStarVipActivity((com.android.star.activity.main.home.StarVipActivity) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Read and cleared as one locked step, so a concurrent setter's bit is not lost.
            mDirtyFlags = 0;
        }
        StarVipActivity starVipActivity = this.activity;
        View.OnClickListener activityOnClickAndroidViewViewOnClickListener = null;
        if ((dirtyFlags & 0x3L) != 0) {



                // With no activity the listener is null, and both frames lose their click
                // listener.
                if (starVipActivity != null) {
                    // read starVipActivity::onClick(android.view.View)
                    activityOnClickAndroidViewViewOnClickListener = (((mActivityOnClickAndroidViewViewOnClickListener == null) ? (mActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mActivityOnClickAndroidViewViewOnClickListener).setValue(starVipActivity));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both frames share one listener, so the activity's onClick receives whichever frame
            // was tapped as its View argument.
            this.leftFrame.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
            this.rightFrame.setOnClickListener(activityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private StarVipActivity value;
        public OnClickListenerImpl setValue(StarVipActivity value) {
            this.value = value;
            // Returning null for a null target lets the single assignment in executeBindings also
            // clear the listener.
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View view) {
            // VdsAgent.onClick runs first, then the activity's handler.
            VdsAgent.onClick(this,view);
            value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): starVipActivity
        flag 1 (0x2L): null
    flag mapping end*/
}
