package com.android.star.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import com.android.star.R;

import java.util.HashSet;
import java.util.Iterator;

/**
 * A FlowLayout of tags from a TagAdapter. Tapping an enabled tag selects or unselects it and tells
 * the adapter; the selection is kept in the adapter's selected positions. max_select limits how
 * many tags can be selected at once (1: a new tap moves the selection; 0 or less: no limit).
 */
public class TagFlowLayout extends FlowLayout implements TagAdapter.OnDataChangedListener {

    private TagAdapter tagAdapter;
    private int maxSelect;

    public TagFlowLayout(Context context) {
        this(context, null);
    }

    public TagFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TagFlowLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.starFlowLayout);
        maxSelect = typedArray.getInt(0, -1);
        typedArray.recycle();
    }

    public TagAdapter getAdapter() {
        return tagAdapter;
    }

    /**
     * Builds the tags. A tag whose view comes back selected, or that the adapter calls selectable,
     * starts selected.
     */
    public void setAdapter(TagAdapter adapter) {
        tagAdapter = adapter;
        tagAdapter.setOnDataChangedListener(this);
        buildTags(true);
    }

    public void setMaxSelectCount(int count) {
        maxSelect = count;
    }

    /**
     * Builds the tags again; the adapter's selected positions decide which are selected.
     */
    @Override
    public void onDataChanged() {
        buildTags(false);
    }

    @SuppressWarnings("unchecked")
    private void buildTags(boolean keepViewSelection) {
        removeAllViews();
        HashSet<Integer> selected = tagAdapter.getSelectedPositions();
        int count = tagAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Object item = tagAdapter.getItem(i);
            View tagView = tagAdapter.getView(this, i, item);
            if (tagAdapter.isSelectable(i, item) || (keepViewSelection && tagView.isSelected())) {
                selected.add(i);
            }
            tagView.setSelected(selected.contains(i));
            tagView.setEnabled(Boolean.TRUE.equals(tagAdapter.isEnabled(item)));
            final int position = i;
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(position, v);
                }
            });
            addView(tagView);
        }
        Iterator<Integer> iterator = selected.iterator();
        while (iterator.hasNext()) {
            int position = iterator.next();
            if (position < 0 || position >= count) {
                iterator.remove();
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void toggle(int position, View tagView) {
        if (!Boolean.TRUE.equals(tagAdapter.isEnabled(tagAdapter.getItem(position)))) {
            return;
        }
        HashSet<Integer> selected = tagAdapter.getSelectedPositions();
        if (selected.contains(position)) {
            selected.remove(position);
            tagView.setSelected(false);
            tagAdapter.onUnselected(position, tagView);
            return;
        }
        if (maxSelect == 1 && selected.size() == 1) {
            int previous = selected.iterator().next();
            selected.remove(previous);
            View previousView = getChildAt(previous);
            if (previousView != null) {
                previousView.setSelected(false);
                tagAdapter.onUnselected(previous, previousView);
            }
        } else if (maxSelect > 0 && selected.size() >= maxSelect) {
            return;
        }
        selected.add(position);
        tagView.setSelected(true);
        tagAdapter.onSelected(position, tagView);
    }
}
