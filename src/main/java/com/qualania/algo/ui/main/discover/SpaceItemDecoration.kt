package com.qualania.algo.ui.main.discover

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Spacing along a linear list in either orientation: firstSpace before the first item, lastSpace
 * after the last, space between items, and startSpace on the start side across the list.
 */
class SpaceItemDecoration(
    private val firstSpace: Int,
    private val lastSpace: Int,
    private val space: Int,
    private val startSpace: Int
) : RecyclerView.ItemDecoration() {

    /** The same edgeSpace at both ends and space between items. */
    constructor(edgeSpace: Int, space: Int) : this(edgeSpace, edgeSpace, space, 0)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return

        val before = if (position == 0) firstSpace else space
        val after = if (position == state.itemCount - 1) lastSpace else 0
        if ((parent.layoutManager as? LinearLayoutManager)?.orientation == RecyclerView.HORIZONTAL) {
            outRect.set(before, startSpace, after, 0)
        } else {
            outRect.set(startSpace, before, 0, after)
        }
    }
}
