/*
 * Represents a power-source trigger of a routine: a TriggerItem tagged with the POWER task type
 * and one PowerItem.SubType. It parcels the base class fields first and then the subtype by enum
 * name. It unparcels in the same order, starting from a null subtype that readFromParcel replaces.
 */
package com.qualania.algo.model.routine.task.powerandbattery.power;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;

public final class PowerTriggerItem extends TriggerItem implements PowerItem {
    private PowerItem.SubType subType;
    private TaskItem.Type type;

    public PowerTriggerItem(PowerItem.SubType subType) {
        super();
        this.subType = subType;
        type = TaskItem.Type.POWER;
    }

    /**
     * this(subType) sets the POWER type before readFromParcel fills in the base fields and the
     * subtype.
     */
    public PowerTriggerItem(PowerItem.SubType subType, Parcel source) {
        this(subType);

        readFromParcel(source);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////////////////
    
    public static final Parcelable.Creator<PowerTriggerItem> CREATOR = new Parcelable.Creator<PowerTriggerItem>() {
        public PowerTriggerItem createFromParcel(Parcel source) {
            return new PowerTriggerItem(null, source);
        }

        public PowerTriggerItem[] newArray(int size) {
            return new PowerTriggerItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(getSubType() == null ? null : getSubType().name());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        // Must follow the order used in writeToParcel; an unknown name makes valueOf throw
        // IllegalArgumentException.
        setSubType(PowerItem.SubType.valueOf(source.readString()));
    }

    @Override
    public TaskItem.Type getType() {
        return type;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }
    
    @Override
    public PowerItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public void setSubType(PowerItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    public String getSubTypeString() {
        // Requires a non-null subtype, since name() is called on it directly.
        return getSubType().name();
    }
}
