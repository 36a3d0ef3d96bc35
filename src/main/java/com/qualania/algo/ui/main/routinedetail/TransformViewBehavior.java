/*
 * CoordinatorLayout behavior that marks every other child as a dependency of its own view; it
 * overrides no dependency-change callback.
 */
package com.qualania.algo.ui.main.routinedetail;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

public final class TransformViewBehavior extends CoordinatorLayout.Behavior<View> {

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return true;
    }
}
