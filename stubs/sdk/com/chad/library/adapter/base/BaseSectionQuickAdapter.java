// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): BaseSectionQuickAdapter, a
// BaseQuickAdapter over SectionEntity rows: header rows (isHeader) use the section head layout and
// are bound by convertHead (full width in a grid), the others use the item layout and convert.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public abstract class BaseSectionQuickAdapter<T extends SectionEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    static final int SECTION_HEADER_VIEW = 0x00000444;

    private final int mSectionHeadResId;

    public BaseSectionQuickAdapter(int layoutResId, int sectionHeadResId, List<T> data) {
        super(layoutResId, data);
        this.mSectionHeadResId = sectionHeadResId;
    }

    /** Binds a section header row. */
    protected abstract void convertHead(K helper, T item);

    @Override
    int getDefItemViewType(int index) {
        return mData.get(index).isHeader ? SECTION_HEADER_VIEW : 0;
    }

    @Override
    boolean isFullSpanType(int viewType) {
        return super.isFullSpanType(viewType) || viewType == SECTION_HEADER_VIEW;
    }

    @Override
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        if (viewType == SECTION_HEADER_VIEW) {
            return createHolder(parent, mSectionHeadResId);
        }
        return super.onCreateDefViewHolder(parent, viewType);
    }

    @Override
    void bindItem(K holder, T item) {
        if (holder.getItemViewType() == SECTION_HEADER_VIEW) {
            convertHead(holder, item);
        } else {
            convert(holder, item);
        }
    }
}
