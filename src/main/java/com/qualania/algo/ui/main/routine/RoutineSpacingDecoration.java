package com.qualania.algo.ui.main.routine;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.ui.main.list.RoutineListAdapter;

import java.util.Objects;

public final class RoutineSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int sideSpacing;
    private final int edgeSpacing;
    private final int verticalSpacing;

    public RoutineSpacingDecoration(int sideSpacing, int edgeSpacing, int verticalSpacing) {
        this.sideSpacing = sideSpacing;
        this.edgeSpacing = edgeSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The base implementation zeroes outRect, so any side not set below stays 0.
        super.getItemOffsets(outRect, view, parent, state);

        RoutineListAdapter adapter = null;
        RecyclerView.Adapter<?> parentAdapter = parent.getAdapter();
        if (parentAdapter instanceof RoutineListAdapter) {
            adapter = (RoutineListAdapter) parentAdapter;
        }

        // No offsets while the list shows its empty state
        if (Objects.equals(adapter != null ? adapter.isEmpty() : null, true)) {
            return;
        }

        // Only the view for which getChildAdapterPosition returns 0 gets top spacing. Every view gets
        // bottom and side spacing, so space between rows is a single verticalSpacing.
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = verticalSpacing;
        }

        outRect.bottom = verticalSpacing;

        outRect.right = sideSpacing;
        outRect.left = sideSpacing;
    }

}
