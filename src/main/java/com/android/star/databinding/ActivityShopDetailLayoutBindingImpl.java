/*
 * Binds the shop detail layout to a ShopDetailActivity. mapBindings fills a four-slot array from
 * the inflated tree, the parent receives the container, recycler view and toolbar, and the binding
 * starts fully dirty. Setting the ShopDetailActivity records a dirty bit and requests a rebind.
 * executeBindings then points one reused click listener at that activity and installs it on the
 * container frame. The dirty bits are the state shared between the setters and the rebind, and
 * both touch them under the binding's lock.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.star.R;
import com.android.star.activity.main.home.ShopDetailActivity;
import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

public class ActivityShopDetailLayoutBindingImpl extends ActivityShopDetailLayoutBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Only the toolbar (slot 2) and the recycler view (slot 3) are found by id; the root and
        // the container, slots 0 and 1, are found by their binding tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar_custom_layout, 2);
        sViewsWithIds.put(R.id.recyclerView, 3);
    }
    // views
    private final LinearLayout mboundView0;
    // listeners
    private OnClickListenerImpl mShopDetailActivityOnClickAndroidViewViewOnClickListener;

    public ActivityShopDetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Array size 4 covers slots 0 through 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private ActivityShopDetailLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[1]
            , (RecyclerView) bindings[3]
            , (View) bindings[2]
            );
        // The container's binding tag is cleared once it has been located.
        this.container.setTag(null);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Leaves the flags at 0x2 and requests a rebind, so the container gets its listener state
        // on the first pass.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit remains, including the all-ones start value before invalidateAll
            // runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setShopDetailActivity(ShopDetailActivity ShopDetailActivity) {
        this.shopDetailActivity = ShopDetailActivity;
        synchronized(this) {
            // Marks bit 0x1; notifyPropertyChanged runs before the rebind is requested.
            mDirtyFlags |= 0x1L;
        }
        // id of the bound variable
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Dispatches only the shopDetailActivity id; callers get false for any other id.
        if (com.android.star.BR.shopDetailActivity == variableId) {
            setShopDetailActivity((com.android.star.activity.main.home.ShopDetailActivity) variable);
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
            // Taking and zeroing the flags in one locked step means a concurrent setter's bit is
            // kept for the following pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        View.OnClickListener shopDetailActivityOnClickAndroidViewViewOnClickListener = null;
        ShopDetailActivity shopDetailActivity = this.shopDetailActivity;
        if ((dirtyFlags & 0x3L) != 0) {



                // A null activity leaves the listener null, which clears the container's click
                // listener below.
                if (shopDetailActivity != null) {
                    // read shopDetailActivity::onClick(android.view.View)
                    shopDetailActivityOnClickAndroidViewViewOnClickListener = (((mShopDetailActivityOnClickAndroidViewViewOnClickListener == null) ? (mShopDetailActivityOnClickAndroidViewViewOnClickListener = new OnClickListenerImpl()) : mShopDetailActivityOnClickAndroidViewViewOnClickListener).setValue(shopDetailActivity));
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Runs for flags 0x1, 0x2 or 0x3; with 0x0 the container keeps whatever listener
                // it had.
                this.container.setOnClickListener(shopDetailActivityOnClickAndroidViewViewOnClickListener);
        }
    }
    // Listener Stub Implementations
    public static class OnClickListenerImpl implements View.OnClickListener{
        private ShopDetailActivity value;
        public OnClickListenerImpl setValue(ShopDetailActivity value) {
            this.value = value;
            // The null result for a null target is what lets setOnClickListener detach the
            // listener.
            return value == null ? null : this;
        }
        @Override
        @Instrumented
        public void onClick(View view) {
            VdsAgent.onClick(this,view);
            // The click goes through VdsAgent.onClick first and is then forwarded to the
            // activity's onClick.
            value.onClick(view); 
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shopDetailActivity
        flag 1 (0x2L): null
    flag mapping end*/
}
