/*
 * Represents a routine action that marks an if, else-if or else clause: an ActionItem with the
 * ROUTINE_CONDITION task type and one RoutineConditionItem.SubType. Parceling writes the base
 * class fields and then the subtype name. The Parcel constructor starts with a null subtype, and
 * readFromParcel restores both in that same order.
 */
package com.qualania.algo.model.routine.task.routine.routinecondition;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;

public final class RoutineConditionActionItem extends ActionItem implements RoutineConditionItem {
    private RoutineConditionItem.SubType subType;
    private TaskItem.Type type;

    public RoutineConditionActionItem(RoutineConditionItem.SubType subType) {
        super();
        this.subType = subType;
        // Fixed at construction; only the protected setType can change it, and this class does not
        // write it to the parcel.
        type = TaskItem.Type.ROUTINE_CONDITION;
    }

    public RoutineConditionActionItem(RoutineConditionItem.SubType subType, Parcel source) {
        this(subType);

        readFromParcel(source);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////////////////

    public static final Parcelable.Creator<RoutineConditionActionItem> CREATOR = new Parcelable.Creator<RoutineConditionActionItem>() {
        public RoutineConditionActionItem createFromParcel(Parcel source) {
            return new RoutineConditionActionItem(null, source);
        }

        public RoutineConditionActionItem[] newArray(int size) {
            return new RoutineConditionActionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The subtype goes after the base fields, by name, or as a null string when unset.
        dest.writeString(getSubType() == null ? null : getSubType().name());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        // Must read in the same order as writeToParcel; an unknown name makes valueOf throw
        // IllegalArgumentException.
        setSubType(RoutineConditionItem.SubType.valueOf(source.readString()));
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
    public RoutineConditionItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public void setSubType(RoutineConditionItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    public String getSubTypeString() {
        return getSubType().name();
    }
}
