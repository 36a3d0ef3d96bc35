/*
 * Models a headset trigger for plug or unplug events that can travel between Android components as
 * a Parcelable. The constructor stores the sub-type and fixes the task type to HEADSET, and
 * parcelling adds only the sub-type name after the TriggerItem fields.
 */
package com.qualania.algo.model.routine.task.connectivity.headset;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;

public final class HeadsetTriggerItem extends TriggerItem implements HeadsetItem {
    public static final Companion Companion;
    public static final Parcelable.Creator<HeadsetTriggerItem> CREATOR;
    private HeadsetItem.SubType subType;
    private TaskItem.Type type;

    static {
        Companion = new Companion();
        CREATOR = new Parcelable.Creator<HeadsetTriggerItem>() {
            @Override
            public HeadsetTriggerItem createFromParcel(Parcel source) {
                // The null sub-type is temporary; readFromParcel, called in the Parcel
                // constructor, sets the stored one.
                return new HeadsetTriggerItem(null, source);
            }

            @Override
            public HeadsetTriggerItem[] newArray(int size) {
                return new HeadsetTriggerItem[size];
            }
        };
    }

    public HeadsetTriggerItem(HeadsetItem.SubType subType) {
        this.subType = subType;
        this.type = TaskItem.Type.HEADSET;
    }

    public HeadsetTriggerItem(HeadsetItem.SubType subType, Parcel source) {
        this(subType);
        this.readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public HeadsetItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        HeadsetItem.SubType subType = this.getSubType();
        // Needs a non-null sub-type, as name() is called without a check.
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        String subTypeName = source.readString();
        // Reads the name written by writeToParcel, such as "UNPLUG", and turns it back into
        // SubType.UNPLUG with valueOf.
        this.setSubType(HeadsetItem.SubType.valueOf(subTypeName));
    }

    @Override
    public void setSubType(HeadsetItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        HeadsetItem.SubType subType = this.getSubType();
        // A null sub-type is written as a null string. This must stay the last value written so
        // that readFromParcel reads it right after the TriggerItem fields.
        dest.writeString(subType == null ? null : subType.name());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
