/*
 * Holds a battery condition, one of the battery subtypes plus an optional level ratio, and carries
 * it across an Android Parcel. writeToParcel stores the superclass fields, the subtype name and
 * the ratio as an int with -1 for none; readFromParcel reads them back in that order and turns -1
 * into null. The parcel constructor runs the plain constructor first, which sets the BATTERY type.
 */
package com.qualania.algo.model.routine.task.powerandbattery.battery;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class BatteryConditionItem extends ConditionItem implements BatteryItem {
    public static final Parcelable.Creator<BatteryConditionItem> CREATOR = new Parcelable.Creator<BatteryConditionItem>() {
        @Override
        public BatteryConditionItem createFromParcel(Parcel source) {
            return new BatteryConditionItem(null, source);
        }

        @Override
        public BatteryConditionItem[] newArray(int size) {
            return new BatteryConditionItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);

    public BatteryConditionItem(SubType subType) {
        super();
        this.subType = subType;
        this.type = TaskItem.Type.BATTERY;
    }

    public BatteryConditionItem(SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null when no ratio was set or when -1 was read from the parcel.
     */
    public final Integer getBatteryLevelRatio() {
        return this.batteryLevelRatio;
    }

    @Override
    public SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SubType subType = getSubType();
        // Calls name() directly, so a subtype must be set; BELOW, for instance, gives "BELOW".
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override

    protected void readFromParcel(Parcel source) {
        // Read order must match writeToParcel: superclass fields, subtype name, then the level
        // ratio as an int, with -1 standing for null.
        super.readFromParcel(source);

        String readString = source.readString();
        // The name must match a constant exactly, such as LOW; valueOf throws on anything else.
        setSubType(SubType.valueOf(readString));

        setBatteryLevelRatio(Integer.valueOf(source.readInt()));
        // Integer.valueOf never returns null here, so intValue can be called directly; because -1
        // is the marker, a ratio actually set to -1 also reads back as null.
        if (getBatteryLevelRatio().intValue() == -1) {
            setBatteryLevelRatio(null);
        }
    }

    public final void setBatteryLevelRatio(Integer batteryLevelRatio) {
        this.batteryLevelRatio = batteryLevelRatio;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());

        // Subtypes without a level ratio are written as -1.
        Integer batteryLevelRatio = getBatteryLevelRatio();
        // A ratio of 20 is written as 20; a missing one becomes -1.
        dest.writeInt(batteryLevelRatio == null ? -1 : batteryLevelRatio.intValue());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private Integer batteryLevelRatio;
    private SubType subType;
    private TaskItem.Type type;
}
