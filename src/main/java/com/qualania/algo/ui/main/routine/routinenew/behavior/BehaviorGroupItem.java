/*
 * Group row of the behavior list: it holds a fixed order, an expanded flag that callers can flip,
 * and a list of child behavior items that starts empty.
 */
package com.qualania.algo.ui.main.routine.routinenew.behavior;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.ArrayList;

public final class BehaviorGroupItem extends BehaviorItem {

    private int order;

    private ArrayList<ChildBehaviorItem> children;

    private boolean expanded;

    public BehaviorGroupItem(int orderValue, boolean expandedValue) {
        order = orderValue;
        expanded = expandedValue;
        children = new ArrayList<>();
    }

    // Default-argument variant: bit 2 of the mask selects the default for expanded (false).
    public BehaviorGroupItem(int orderValue, boolean expandedValue, int defaultsMask, DefaultConstructorMarker marker) {
        // For example, mask 2 with expandedValue true gives expanded false, while mask 0 keeps
        // true.
        this(orderValue, (defaultsMask & 2) != 0 ? false : expandedValue);
    }

    @Override
    public int getOrder() {
        return order;
    }

    public final ArrayList<ChildBehaviorItem> getChildren() {
        // Returns the list itself, so callers add or remove children on this group directly.
        return children;
    }

    public final boolean getExpanded() {
        return expanded;
    }

    public final void setExpanded(boolean newValue) {
        this.expanded = newValue;
    }

}
