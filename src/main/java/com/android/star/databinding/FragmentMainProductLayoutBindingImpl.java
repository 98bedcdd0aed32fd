/*
 * Concrete binding for the product layout: it finds the fourteen views that have ids, plus the
 * root, passes them to the superclass and otherwise binds nothing. The public constructor has
 * mapBindings fill a 15-slot array, and the private constructor casts each slot to its view type
 * and then calls invalidateAll, which sets the single dirty flag. executeBindings only clears that
 * flag, because the layout declares no variables or observable fields.
 */
package com.android.star.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.android.star.R;

public class FragmentMainProductLayoutBindingImpl extends FragmentMainProductLayoutBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * These slot numbers drive the casts in the private constructor. Slot 0 is the root
     * FrameLayout and slots 1 to 14 hold the views with ids, hence the array size of 15.
     */
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.role_select_layout, 1);
        sViewsWithIds.put(R.id.star_user_layout, 2);
        sViewsWithIds.put(R.id.no_star_user_layout, 3);
        sViewsWithIds.put(R.id.product_list_layout, 4);
        sViewsWithIds.put(R.id.role_back_layout, 5);
        sViewsWithIds.put(R.id.btn_back, 6);
        sViewsWithIds.put(R.id.slidingTabLayout, 7);
        sViewsWithIds.put(R.id.img_btn_add_shopping_bag, 8);
        sViewsWithIds.put(R.id.tv_sort, 9);
        sViewsWithIds.put(R.id.tv_screening, 10);
        sViewsWithIds.put(R.id.rlYt_set_default_available, 11);
        sViewsWithIds.put(R.id.check_set_available, 12);
        sViewsWithIds.put(R.id.viewpager, 13);
        sViewsWithIds.put(R.id.frYt_content, 14);
    }
    // views
    private final android.widget.FrameLayout mboundView0;

    public FragmentMainProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private FragmentMainProductLayoutBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Example: R.id.btn_back maps to slot 6, so bindings[6] is cast to ImageButton and passed
        // first, becoming btnBack. If the view in a slot is not of its cast type, creating the
        // binding throws ClassCastException.
        super(bindingComponent, root, 0
            , (android.widget.ImageButton) bindings[6]
            , (android.widget.CheckBox) bindings[12]
            , (android.widget.FrameLayout) bindings[14]
            , (android.widget.ImageButton) bindings[8]
            , (android.widget.RelativeLayout) bindings[3]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[4]
            , (android.widget.FrameLayout) bindings[11]
            , (android.widget.RelativeLayout) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (com.example.hd.startablayout.SlidingTabLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[2]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[13]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag after mapping; setRootTag then stores this binding on the root so
        // it can be looked up from the view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // listeners
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag. Setting it makes hasPendingBindings report true until the
                // next binding pass clears it.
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
    public boolean setVariable(int variableId, Object variable)  {
        // The layout declares no variables, so nothing is stored and true is returned for every
        // id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are consumed and nothing else happens, since no expression depends on
            // them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // batch finished
    }
    // Listener Stub Implementations
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
    //end
}
