package com.qualania.algo.ui.main.routine.routinenew.child.model;

import java.util.ArrayList;

/**
 * One tab of the task sheet: its index and the task types listed on it.
 */
public final class VolumeRangeGroup {
    private final Integer index;
    private final ArrayList<VolumeRangeInfo> items = new ArrayList<>();

    public VolumeRangeGroup(Integer index) {
        this.index = index;
    }

    public ArrayList<VolumeRangeInfo> getItems() {
        return items;
    }
}
