package com.qualania.algo.custom;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {
    private int lastOffset;
    private AppBarState state;

    public AppBarStateChangeListener() {
        super();
        // Starting at COLLAPSED means a first offset of 0 reports EXPANDED once.
        state = AppBarState.COLLAPSED;
    }

    /**
     * Offset 0 means EXPANDED, and an offset whose absolute value reaches getTotalScrollRange
     * means COLLAPSED. Between the two, the direction decides: from -10 to -20 reports COLLAPSING.
     * Each state is reported only on a change.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        if (i == 0) {
            if (state != AppBarState.EXPANDED) {
                onStateChanged(appBarLayout, AppBarState.EXPANDED);
            }
            state = AppBarState.EXPANDED;
            lastOffset = i;
        } else {
            if (Math.abs(i) < appBarLayout.getTotalScrollRange()) {
                if (lastOffset > i && state != AppBarState.COLLAPSING) {
                    onStateChanged(appBarLayout, AppBarState.COLLAPSING);
                    state = AppBarState.COLLAPSING;
                    // Stored before returning so the next call compares against this offset.
                    lastOffset = i;
                    return;
                }
                if (lastOffset < i && state != AppBarState.EXPANDING) {
                    onStateChanged(appBarLayout, AppBarState.EXPANDING);
                    state = AppBarState.EXPANDING;
                }
                lastOffset = i;
            } else {
                if (state != AppBarState.COLLAPSED) {
                    onStateChanged(appBarLayout, AppBarState.COLLAPSED);
                }
                state = AppBarState.COLLAPSED;
                lastOffset = i;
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
