/*
 * Adds vertical gaps around RecyclerView rows: the first row gets the spacing above it, and every
 * row gets it below, so each pair of adjacent rows is separated by one gap rather than two.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class PermissionItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Offset in pixels, applied as both the top and bottom inset.
     */
    private final int spacing;


    public PermissionItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        // Spacing above the first item and below every item
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = this.spacing;
        }
        outRect.bottom = this.spacing;
    }
}
