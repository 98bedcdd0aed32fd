/*
 * Binds the splash layout, which has no bound variables. The constructor maps the root and the
 * guide ViewStub, wraps the stub in a ViewStubProxy tied to this binding, and marks the binding
 * dirty. executeBindings has nothing of its own to set. It only runs the pending bindings of the
 * layout inflated from the stub, and only once that layout exists.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.android.star.R;

public class ActivitySplashBindingImpl extends ActivitySplashBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The guide stub takes slot 1 and the root FrameLayout slot 0, giving the size 2 passed to
        // mapBindings.
        sViewsWithIds.put(R.id.guide_view, 1);
    }
    // views
    private final FrameLayout mboundView0;

    public ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private ActivitySplashBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , new ViewStubProxy((ViewStub) bindings[1])
            );
        // Tells the proxy which binding contains it; this happens before anything can inflate the
        // stub.
        guideViewStub.setContainingBinding(this);
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses.
                mDirtyFlags = 0x1L;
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
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are cleared although no bit is tested below; clearing them is what makes
            // hasPendingBindings turn false.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // the stub's binding exists only once it has been inflated
        if (guideViewStub.getBinding() != null) {
            executeBindingsOn(guideViewStub.getBinding());
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // No variables are declared, yet any id is reported as set while nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
