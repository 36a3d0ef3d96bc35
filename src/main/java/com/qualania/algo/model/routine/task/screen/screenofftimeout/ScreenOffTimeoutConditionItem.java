/*
 * Models a routine condition on the screen-off timeout, holding a sub type, a time in milliseconds
 * and the task type, and moves them through an Android Parcel. The parcel constructor sets the
 * type through the plain constructor, then readFromParcel reads the superclass data, the sub type
 * name and one int in the order writeToParcel writes them. Unlike the matching action, it keeps no
 * permission list and does not map -1 to null.
 */
package com.qualania.algo.model.routine.task.screen.screenofftimeout;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import java.util.Objects;

public final class ScreenOffTimeoutConditionItem extends ConditionItem implements ScreenOffTimeoutItem {

    public static final Parcelable.Creator<ScreenOffTimeoutConditionItem> CREATOR = new Parcelable.Creator<ScreenOffTimeoutConditionItem>() {

		@Override
		public ScreenOffTimeoutConditionItem createFromParcel(Parcel source) {
			// The null sub type is replaced by readFromParcel with the name read from the parcel.
			return new ScreenOffTimeoutConditionItem(null, source);
        }

		@Override
		public ScreenOffTimeoutConditionItem[] newArray(int size) {
			return new ScreenOffTimeoutConditionItem[size];
        }
    };
    public static final Companion Companion = new Companion();
    private ScreenOffTimeoutItem.SubType subType;
    /**
     * Null until set or read from a parcel; writeToParcel needs it non-null.
     */
    private Integer timeInMillis;
    private TaskItem.Type type;

    public ScreenOffTimeoutItem.SubType getSubType() {
        return this.subType;
    }

    public void setSubType(ScreenOffTimeoutItem.SubType subType) {
        this.subType = subType;
    }

    public String getSubTypeString() {
        ScreenOffTimeoutItem.SubType subType = this.getSubType();
        // Throws NullPointerException when no sub type has been set.
        Objects.requireNonNull(subType);
        return subType.name();
    }

    public final Integer getTimeInMillis() {
        return this.timeInMillis;
    }

    public final void setTimeInMillis(Integer timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType subType) {
        this.subType = subType;
        this.type = TaskItem.Type.SCREEN_OFF_TIMEOUT;
    }

    public ScreenOffTimeoutConditionItem(ScreenOffTimeoutItem.SubType subType, Parcel src) {
        this(subType);
        this.readFromParcel(src);
    }

    public TaskItem.Type getType() {
        return this.type;
    }

    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        String subTypeName = src.readString();
        // A null name, written for a null sub type, throws here; valueOf rejects names not in
        // SubType.
        Objects.requireNonNull(subTypeName);

        ScreenOffTimeoutItem.SubType subType;

        subType = ScreenOffTimeoutItem.SubType.valueOf(subTypeName);
        this.setSubType(subType);
        // Every int is kept as read, so -1 stays -1 here.
        this.setTimeInMillis(src.readInt());
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ScreenOffTimeoutItem.SubType subType = this.getSubType();
        dest.writeString(subType == null ? null : subType.name());
        Integer timeInMillis = this.getTimeInMillis();
        // Parcelling a condition whose time was never set throws NullPointerException, so set the
        // time first.
        Objects.requireNonNull(timeInMillis);
        dest.writeInt(timeInMillis.intValue());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
