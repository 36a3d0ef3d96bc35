/*
 * Adds a bottom margin, in pixels, under the last item of a RecyclerView. It skips this when the
 * adapter is a RoutineListAdapter that reports itself empty.
 */
package com.qualania.algo.ui.main.more.purchase.contract;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.ui.main.list.RoutineListAdapter;

import kotlin.jvm.internal.Intrinsics;

public final class SpaceItemDecoration extends RecyclerView.ItemDecoration {
    private final int bottomMargin;

    public SpaceItemDecoration(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Intrinsics.checkNotNullParameter(outRect, "outRect");
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(parent, "parent");
        Intrinsics.checkNotNullParameter(state, "state");
        super.getItemOffsets(outRect, view, parent, state);
        RecyclerView.Adapter<?> adapter = parent.getAdapter();
        RoutineListAdapter routineListAdapter = null;
        if (adapter instanceof RoutineListAdapter) {
            routineListAdapter = (RoutineListAdapter) adapter;
        }
        // valueOf is null for any other adapter type, so those adapters never take the early
        // return.
        Boolean valueOf = routineListAdapter != null ? Boolean.valueOf(routineListAdapter.isEmpty()) : null;
        Boolean bool = Boolean.TRUE;
        if (Intrinsics.areEqual(valueOf, bool)) {
            return;
        }
        // Only the last item gets the bottom margin
        if (parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = this.bottomMargin;
        }
    }
}
