// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): BaseMultiItemQuickAdapter, a
// BaseQuickAdapter whose rows pick their layout by MultiItemEntity.getItemType(), each type's layout
// registered with addItemType.
package com.chad.library.adapter.base;

import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    /** Rows whose getItemType() is type are inflated from layoutResId. */
    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    @Override
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        int layoutResId = layouts.get(viewType, 0);
        if (layoutResId == 0) {
            throw new IllegalStateException("No layout added with addItemType for item type " + viewType);
        }
        return createHolder(parent, layoutResId);
    }
}
