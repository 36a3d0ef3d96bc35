/*
 * Immutable holder of three nullable Integer fields and a title. It can be written into a Parcel
 * and rebuilt through CREATOR.
 */
package com.qualania.algo.ui.main.routine.routinenew.child.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One task type in the task sheet: minValue is its position in the group, maxValue the group (tab)
 * index, stepValue its icon resource and title its name. It travels in the page arguments.
 */
public final class VolumeRangeInfo implements Parcelable {
    private final Integer minValue;
    private final Integer maxValue;
    private final Integer stepValue;
    private final String title;

    /**
     * Any argument may be null, and nothing is checked here.
     */
    public VolumeRangeInfo(Integer minValue, Integer maxValue, Integer stepValue, String title) {
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.stepValue = stepValue;
        this.title = title;
    }

    public Integer getMinValue() {
        return minValue;
    }

    public Integer getMaxValue() {
        return maxValue;
    }

    public Integer getStepValue() {
        return stepValue;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        // Zero, because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each Integer with its type, so a null field round-trips, where writeInt
        // would fail unboxing it.
        dest.writeValue(minValue);
        dest.writeValue(maxValue);
        dest.writeValue(stepValue);
        dest.writeString(title);
    }

    public static final Creator<VolumeRangeInfo> CREATOR = new Creator<VolumeRangeInfo>() {
        @Override
        public VolumeRangeInfo createFromParcel(Parcel in) {
            // Reads must follow the write order above: minValue, maxValue, stepValue, then title.
            // Reordering either side swaps fields.
            ClassLoader loader = Integer.class.getClassLoader();
            return new VolumeRangeInfo((Integer) in.readValue(loader), (Integer) in.readValue(loader),
                    (Integer) in.readValue(loader), in.readString());
        }

        @Override
        public VolumeRangeInfo[] newArray(int size) {
            // Sized array used when a Parcel reads an array of these.
            return new VolumeRangeInfo[size];
        }
    };
}
