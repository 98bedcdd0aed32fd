// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served): BaseQuickAdapter, a RecyclerView adapter
// over a list that inflates one row layout and binds each item through convert, with a header row,
// a footer row, an empty view, item clicks, grid span sizes and expand/collapse of IExpandable rows.
package com.chad.library.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.chad.library.adapter.base.entity.IExpandable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    static final int HEADER_VIEW = 0x00000111;
    static final int FOOTER_VIEW = 0x00000333;
    static final int EMPTY_VIEW = 0x00000555;

    protected Context mContext;
    protected int mLayoutResId;
    protected List<T> mData;

    private LinearLayout mHeaderLayout;
    private LinearLayout mFooterLayout;
    private FrameLayout mEmptyLayout;
    private View mEmptyView;
    private RecyclerView mRecyclerView;
    private OnItemClickListener mOnItemClickListener;
    private SpanSizeLookup mSpanSizeLookup;

    /** Called when a data row is tapped; position is the item's index in getData(). */
    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    /** Span of the data row at position (index in getData()) in a grid; header, footer and empty view take the full width. */
    public interface SpanSizeLookup {
        int getSpanSize(GridLayoutManager gridLayoutManager, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        if (layoutResId != 0) {
            this.mLayoutResId = layoutResId;
        }
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    /** Binds one data row. */
    protected abstract void convert(K helper, T item);

    // ---- data ----

    /** The list shown (the same list object that was passed in, never null). */
    public List<T> getData() {
        return mData;
    }

    /** The item at this index of the data, or null outside it. */
    public T getItem(int position) {
        return position >= 0 && position < mData.size() ? mData.get(position) : null;
    }

    /** Shows this list instead (null = empty) and redraws everything. */
    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        notifyDataSetChanged();
    }

    /** Appends these items at the end. */
    public void addData(Collection<? extends T> newData) {
        if (newData == null || newData.isEmpty()) {
            return;
        }
        boolean emptyWasShown = isEmptyViewShown();
        mData.addAll(newData);
        if (emptyWasShown) {
            notifyDataSetChanged();
        } else {
            notifyItemRangeInserted(getHeaderLayoutCount() + mData.size() - newData.size(), newData.size());
        }
    }

    /** Appends this one item at the end. */
    public void addData(T data) {
        addData(java.util.Collections.singletonList(data));
    }

    /** Removes the item at this index of getData(). */
    public void remove(int position) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        mData.remove(position);
        if (isEmptyViewShown()) {
            notifyDataSetChanged();
            return;
        }
        int adapterPosition = position + getHeaderLayoutCount();
        notifyItemRemoved(adapterPosition);
        notifyItemRangeChanged(adapterPosition, mData.size() - position);
    }

    // ---- RecyclerView ----

    /** Sets this adapter on the RecyclerView and remembers it. */
    public void bindToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
        recyclerView.setAdapter(this);
    }

    RecyclerView getRecyclerView() {
        return mRecyclerView;
    }

    /**
     * In the library this turns the load-more row off when the items don't fill the screen. This
     * stand-in has no load-more row (the app never sets a load-more listener), so there is nothing
     * to turn off.
     */
    public void disableLoadMoreIfNotFullPage() {
    }

    // ---- empty view, header, footer ----

    /** Shown alone in place of the rows while getData() is empty. */
    public void setEmptyView(View emptyView) {
        boolean wasShown = isEmptyViewShown();
        if (mEmptyLayout == null) {
            mEmptyLayout = new FrameLayout(emptyView.getContext());
            mEmptyLayout.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        // The container takes the empty view's own size, if it has one. Its LayoutParams object
        // is kept (RecyclerView keeps its holder in it), only the size is changed.
        ViewGroup.LayoutParams own = emptyView.getLayoutParams();
        ViewGroup.LayoutParams container = mEmptyLayout.getLayoutParams();
        container.width = own != null ? own.width : ViewGroup.LayoutParams.MATCH_PARENT;
        container.height = own != null ? own.height : ViewGroup.LayoutParams.MATCH_PARENT;
        mEmptyLayout.removeAllViews();
        detach(emptyView);
        mEmptyLayout.addView(emptyView);
        mEmptyView = emptyView;
        if (wasShown || isEmptyViewShown()) {
            notifyDataSetChanged();
        }
    }

    public View getEmptyView() {
        return mEmptyView;
    }

    /** Adds a view to the header row shown above the items; returns its index in that row. */
    public int addHeaderView(View header) {
        if (mHeaderLayout == null) {
            mHeaderLayout = newFixedLayout(header.getContext());
        }
        detach(header);
        mHeaderLayout.addView(header);
        if (mHeaderLayout.getChildCount() == 1 && !isEmptyViewShown()) {
            notifyItemInserted(0);
        }
        return mHeaderLayout.getChildCount() - 1;
    }

    /** Adds a view to the footer row shown below the items; returns its index in that row. */
    public int addFooterView(View footer) {
        if (mFooterLayout == null) {
            mFooterLayout = newFixedLayout(footer.getContext());
        }
        detach(footer);
        mFooterLayout.addView(footer);
        if (mFooterLayout.getChildCount() == 1 && !isEmptyViewShown()) {
            notifyItemInserted(getHeaderLayoutCount() + mData.size());
        }
        return mFooterLayout.getChildCount() - 1;
    }

    /** 1 while the header row holds a view, else 0. */
    int getHeaderLayoutCount() {
        return mHeaderLayout == null || mHeaderLayout.getChildCount() == 0 ? 0 : 1;
    }

    /** 1 while the footer row holds a view, else 0. */
    public int getFooterLayoutCount() {
        return mFooterLayout == null || mFooterLayout.getChildCount() == 0 ? 0 : 1;
    }

    private boolean isEmptyViewShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    private static LinearLayout newFixedLayout(Context context) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setLayoutParams(new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return layout;
    }

    private static void detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
    }

    // ---- listeners ----

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public OnItemClickListener getOnItemClickListener() {
        return mOnItemClickListener;
    }

    public void setSpanSizeLookup(SpanSizeLookup spanSizeLookup) {
        mSpanSizeLookup = spanSizeLookup;
    }

    // ---- expandable rows ----

    /**
     * Opens the IExpandable row at this adapter position: its sub-items (and theirs, where already
     * expanded) are inserted below it. Returns how many rows were inserted.
     */
    public int expand(int position) {
        int index = position - getHeaderLayoutCount();
        IExpandable<?> expandable = expandableAt(index);
        if (expandable == null || expandable.isExpanded()) {
            return 0;
        }
        List<T> rows = new ArrayList<>();
        collectVisibleSubItems(expandable, rows);
        expandable.setExpanded(true);
        mData.addAll(index + 1, rows);
        notifyItemChanged(position);
        notifyItemRangeInserted(position + 1, rows.size());
        return rows.size();
    }

    /** Closes the expanded row at this adapter position, removing the rows under it. Returns how many. */
    public int collapse(int position) {
        int index = position - getHeaderLayoutCount();
        IExpandable<?> expandable = expandableAt(index);
        if (expandable == null || !expandable.isExpanded()) {
            return 0;
        }
        List<T> rows = new ArrayList<>();
        collectVisibleSubItems(expandable, rows);
        int count = 0;
        while (count < rows.size() && index + 1 < mData.size() && mData.get(index + 1) == rows.get(count)) {
            mData.remove(index + 1);
            count++;
        }
        expandable.setExpanded(false);
        notifyItemChanged(position);
        notifyItemRangeRemoved(position + 1, count);
        return count;
    }

    private IExpandable<?> expandableAt(int index) {
        if (index < 0 || index >= mData.size()) {
            return null;
        }
        T item = mData.get(index);
        return item instanceof IExpandable ? (IExpandable<?>) item : null;
    }

    @SuppressWarnings("unchecked")
    private void collectVisibleSubItems(IExpandable<?> expandable, List<T> out) {
        List<?> subItems = expandable.getSubItems();
        if (subItems == null) {
            return;
        }
        for (Object sub : subItems) {
            out.add((T) sub);
            if (sub instanceof IExpandable && ((IExpandable<?>) sub).isExpanded()) {
                collectVisibleSubItems((IExpandable<?>) sub, out);
            }
        }
    }

    // ---- RecyclerView.Adapter ----

    @Override
    public int getItemCount() {
        if (isEmptyViewShown()) {
            return 1;
        }
        return getHeaderLayoutCount() + mData.size() + getFooterLayoutCount();
    }

    /** The row's position: distinct ids for the adapters that turn stable ids on. */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        if (isEmptyViewShown()) {
            return EMPTY_VIEW;
        }
        int headers = getHeaderLayoutCount();
        if (position < headers) {
            return HEADER_VIEW;
        }
        int index = position - headers;
        if (index < mData.size()) {
            return getDefItemViewType(index);
        }
        return FOOTER_VIEW;
    }

    /** View type of the data row at this index of getData(). */
    int getDefItemViewType(int index) {
        return 0;
    }

    /** Whether rows of this type span the whole width of a grid. */
    boolean isFullSpanType(int viewType) {
        return viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW;
    }

    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        switch (viewType) {
            case HEADER_VIEW:
                return fixedHolder(mHeaderLayout);
            case FOOTER_VIEW:
                return fixedHolder(mFooterLayout);
            case EMPTY_VIEW:
                return fixedHolder(mEmptyLayout);
            default:
                final K holder = onCreateDefViewHolder(parent, viewType);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = holder.getAdapterPosition();
                        if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                            mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - getHeaderLayoutCount());
                        }
                    }
                });
                return holder;
        }
    }

    /** Holder for a data row of this type. */
    K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, mLayoutResId);
    }

    K createHolder(ViewGroup parent, int layoutResId) {
        return newHolder(LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false));
    }

    private K fixedHolder(View view) {
        detach(view);
        return newHolder(view);
    }

    /** The app's adapters all use BaseViewHolder itself as K. */
    @SuppressWarnings("unchecked")
    private K newHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == HEADER_VIEW || viewType == FOOTER_VIEW || viewType == EMPTY_VIEW) {
            return;
        }
        bindItem(holder, mData.get(position - getHeaderLayoutCount()));
    }

    /** Binds one data row (the section adapter routes header rows to convertHead). */
    void bindItem(K holder, T item) {
        convert(holder, item);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        if (mRecyclerView == null) {
            mRecyclerView = recyclerView;
        }
        if (mContext == null) {
            mContext = recyclerView.getContext();
        }
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isFullSpanType(getItemViewType(position))) {
                        return grid.getSpanCount();
                    }
                    if (mSpanSizeLookup != null) {
                        return mSpanSizeLookup.getSpanSize(grid, position - getHeaderLayoutCount());
                    }
                    return 1;
                }
            });
        }
    }

    @Override
    public void onViewAttachedToWindow(K holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams && isFullSpanType(holder.getItemViewType())) {
            ((StaggeredGridLayoutManager.LayoutParams) params).setFullSpan(true);
        }
    }
}
