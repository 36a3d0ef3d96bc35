/*
 * Maps RecyclerView scroll callbacks to ScrollState values and reports them through the abstract
 * onScrollStateChanged(ScrollState) overload. onScrolled reports direction from dy, while the idle
 * callback reports whether the list rests at the top, at the bottom or in between. The shared
 * state field suppresses most repeats.
 */
package com.qualania.algo.custom;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ScrollStateListener extends androidx.recyclerview.widget.RecyclerView.OnScrollListener {
    private ScrollState state;

    public ScrollStateListener() {
        super();
        // Starting at TOP means the first scroll with positive dy reports SCROLLING_UP_BEGIN
        // before SCROLLING_UP.
        state = ScrollState.TOP;
    }

    public enum ScrollState {
        IDLE,
        SCROLLING_UP_BEGIN,
        SCROLLING_UP,
        SCROLLING_DOWN_BEGIN,
        SCROLLING_DOWN,
        TOP,
        BOTTOM
    }

    public abstract void onScrollStateChanged(ScrollState scrollState);

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (!recyclerView.canScrollVertically(-1)) {
                if (state == ScrollState.TOP) {
                    return;
                }

                onScrollStateChanged(ScrollState.TOP);
                state = ScrollState.TOP;
            } else if (recyclerView.canScrollVertically(1)) {
                // Unlike TOP and BOTTOM, IDLE is reported on every settle in the middle of the
                // list, even when the state is already IDLE.
                onScrollStateChanged(ScrollState.IDLE);
                state = ScrollState.IDLE;
            } else {
                if (state == ScrollState.BOTTOM) {
                    return;
                }

                onScrollStateChanged(ScrollState.BOTTOM);
                state = ScrollState.BOTTOM;
            }
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
        if (dy > 0) {
            if (state == ScrollState.SCROLLING_UP) {
                return;
            }

            // A BEGIN event fires only when leaving an edge: from TOP, a dy of +12 reports
            // SCROLLING_UP_BEGIN and then SCROLLING_UP, and later positive dy values return early.
            if (state == ScrollState.TOP) {
                onScrollStateChanged(ScrollState.SCROLLING_UP_BEGIN);
            }

            onScrollStateChanged(ScrollState.SCROLLING_UP);
            state = ScrollState.SCROLLING_UP;
        } else if (dy < 0) {
            if (state == ScrollState.SCROLLING_DOWN) {
                return;
            }

            if (state == ScrollState.BOTTOM) {
                onScrollStateChanged(ScrollState.SCROLLING_DOWN_BEGIN);
            }

            onScrollStateChanged(ScrollState.SCROLLING_DOWN);
            state = ScrollState.SCROLLING_DOWN;
        }

    }
}
