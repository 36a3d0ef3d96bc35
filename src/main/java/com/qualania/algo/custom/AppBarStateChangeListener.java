/*
 * Turns the stream of AppBarLayout offset callbacks into four states and reports each change
 * through the abstract onStateChanged. The current state and the previous offset persist between
 * callbacks, so one instance tracks a single sequence of offsets.
 */
package com.qualania.algo.custom;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    private int lastOffset;
    /**
     * Starts as COLLAPSED, so the first callback at offset zero reports EXPANDED.
     */
    private AppBarState state;

    public AppBarStateChangeListener() {
        super();
        state = AppBarState.COLLAPSED;
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (verticalOffset == 0) {
            if (state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            state = AppBarState.EXPANDED;
            lastOffset = verticalOffset;
        } else {
            // Offsets run from zero down to minus the scroll range, and comparing with lastOffset
            // gives the direction; for example, lastOffset -40 and verticalOffset -70 means moving
            // toward collapse, so COLLAPSING fires once.
            if (Math.abs(verticalOffset) < appBarLayout.getTotalScrollRange()) {
                if (lastOffset > verticalOffset && state != AppBarState.COLLAPSING) {
                    onStateChanged(appBarLayout, AppBarState.COLLAPSING);
                    state = AppBarState.COLLAPSING;
                    lastOffset = verticalOffset;
                    return;
                }
                if (lastOffset < verticalOffset && state != AppBarState.EXPANDING) {
                    onStateChanged(appBarLayout, AppBarState.EXPANDING);
                    state = AppBarState.EXPANDING;
                }
                // Also reached when the direction is unchanged, so repeated COLLAPSING or
                // EXPANDING offsets still update lastOffset without firing again.
                lastOffset = verticalOffset;
            } else {
                if (state != AppBarState.COLLAPSED) {
                    onStateChanged(appBarLayout, AppBarState.COLLAPSED);
                }
                state = AppBarState.COLLAPSED;
                lastOffset = verticalOffset;
            }
        }
    }

    public enum AppBarState {
        EXPANDED,
        EXPANDING,
        COLLAPSED,
        COLLAPSING
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, AppBarState appBarStateChaneListener);
}
