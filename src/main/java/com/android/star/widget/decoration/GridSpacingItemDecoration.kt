/*
 * Gives each grid item offsets so the spacing is shared evenly between columns, and adds top
 * spacing either to the first row only (with outer edges) or to every row after the first. It
 * assumes each item takes exactly one span.
 */
package com.android.star.widget.decoration

import android.graphics.Rect
import android.view.View

import androidx.recyclerview.widget.RecyclerView

class GridSpacingItemDecoration(private val spanCount: Int, private val spacing: Int , private val includeEdge: Boolean) :RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val column = position % spanCount
        if (includeEdge) {
            // Example with spanCount 3 and spacing 30: columns 0, 1 and 2 get left 30, 20, 10 and
            // right 10, 20, 30. Every item's insets total 40, and each gap between columns comes
            // to 30.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
            if (position < spanCount) {
                outRect.top = spacing
            }
            outRect.bottom = spacing
        } else {
            // Without edges, the same numbers give left 0, 10, 20 and right 20, 10, 0, so inner
            // gaps stay 30 and the outer sides get none.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            if (position >= spanCount) {
                outRect.top = spacing
            }
        }
    }
}
