/*
 * Holds a list of tag items for a flow layout and tracks which positions are selected. Subclasses
 * turn each item into a view and decide whether it is enabled. Every selection change calls the
 * registered listener so that the owner can refresh.
 */
package com.android.star.widget.flowlayout;

import android.util.Log;
import android.view.View;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class TagAdapter<T> {
    private List<T> tagData;
    private OnDataChangedListener dataChangedListener;

    /**
     * 选中的位置
     *
     * @deprecated
     */
    @Deprecated
    private HashSet<Integer> selectedPositions = new HashSet<>();

    public TagAdapter(List<T> data) {
        tagData = data;
    }

    interface OnDataChangedListener {
        void onDataChanged();
    }

    void setOnDataChangedListener(OnDataChangedListener listener) {
        dataChangedListener = listener;
    }

    /**
     * Repeated positions collapse into one, and the resulting set replaces the current selection
     * rather than adding to it.
     */
    public void selectPositions(int... position) {
        Set<Integer> positionSet = new HashSet<>();
        for (int i : position) {
            positionSet.add(i);
        }
        setSelectedPositions(positionSet);
    }

    public void clearSelection() {
        selectedPositions.clear();
        notifyDataChanged();
    }

    public void setSelectedPositions(Set<Integer> positionSet) {
        selectedPositions.clear();
        // A null set simply clears the selection.
        if (positionSet != null) {
            selectedPositions.addAll(positionSet);
        }
        notifyDataChanged();
    }

    HashSet<Integer> getSelectedPositions() {
        // Returns the live set, not a copy, so changes made through it skip notifyDataChanged.
        return selectedPositions;
    }

    public abstract Boolean isEnabled(T item);

    public boolean isSelectable(int position, T item) {
        return false;
    }

    /**
     * 获得数目
     */
    public int getCount() {
        // A null list counts as empty, so the adapter reports no positions to fetch.
        return tagData == null ? 0 : tagData.size();
    }

    /**
     * 数据改变
     */
    public void notifyDataChanged() {
        if (dataChangedListener != null) {
            dataChangedListener.onDataChanged();
        }
    }

    /**
     * 根据位置获取内容
     */
    public T getItem(int position) {
        return tagData.get(position);
    }

    /**
     * 获取内容视图
     */
    public abstract View getView(FlowLayout parent, int position, T t);


    public void onSelected(int position, View view) {
        Log.d("TagAdapter", "onSelected " + position);
    }

    public void onUnselected(int position, View view) {
        Log.d("TagAdapter", "unSelected " + position);
    }
}
