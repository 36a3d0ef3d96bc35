/*
 * Models a routine action that sets the screen-off timeout, holding a sub type, an optional time
 * in milliseconds and the task type, and moves them through an Android Parcel. The parcel
 * constructor applies defaults through the plain constructor, then readFromParcel reads the
 * superclass data, the sub type name and one int, in the order writeToParcel writes them. A null
 * time is encoded as -1 on write and decoded back to null on read. The transient permission list
 * is never parcelled and is rebuilt from the SDK level in the constructor.
 */
package com.qualania.algo.model.routine.task.screen.screenofftimeout;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class ScreenOffTimeoutActionItem extends ActionItem implements ScreenOffTimeoutItem {

    public static final Parcelable.Creator<ScreenOffTimeoutActionItem> CREATOR = new Parcelable.Creator<ScreenOffTimeoutActionItem>() {

		@Override
		public ScreenOffTimeoutActionItem createFromParcel(Parcel source) {
			// The null sub type is replaced by readFromParcel with the name stored in the parcel.
			return new ScreenOffTimeoutActionItem(null, source);
        }

		@Override
		public ScreenOffTimeoutActionItem[] newArray(int size) {
			return new ScreenOffTimeoutActionItem[size];
        }
    };
    public static final Companion Companion = new Companion();
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private ScreenOffTimeoutItem.SubType subType;
    /**
     * Boxed so that an unset time can be null; this null is what the -1 parcel encoding preserves.
     */
    private Integer timeInMillis;
    private TaskItem.Type type;

    public TaskItem.Type getType() {
        return this.type;
    }

    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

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

    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    public final Integer getTimeInMillis() {
        return this.timeInMillis;
    }

    public final void setTimeInMillis(Integer timeInMillis) {
        this.timeInMillis = timeInMillis;
    }

    public ScreenOffTimeoutActionItem(ScreenOffTimeoutItem.SubType subType) {
        this.subType = subType;
        this.type = TaskItem.Type.SCREEN_OFF_TIMEOUT;
        // From API 23 (M) the action needs WRITE_SETTINGS; below that it needs NO_PERMISSION.
        this.needTaskPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.WRITE_SETTINGS)) : new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
    }

    public ScreenOffTimeoutActionItem(ScreenOffTimeoutItem.SubType subType, Parcel src) {
        this(subType);
        this.readFromParcel(src);
    }

    public int describeContents() {
        return 0;
    }

    protected void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        String subTypeName = src.readString();
        // A null name, which writeToParcel writes for a null sub type, throws here; an unknown
        // name makes valueOf throw IllegalArgumentException.
        Objects.requireNonNull(subTypeName);

        ScreenOffTimeoutItem.SubType subType = ScreenOffTimeoutItem.SubType.valueOf(subTypeName);
        this.setSubType(subType);
        this.setTimeInMillis(src.readInt());
        // -1 in the parcel stands for an unset time
        Integer timeInMillis = this.getTimeInMillis();
        if (timeInMillis != null && timeInMillis == -1) {
            this.setTimeInMillis(null);
        }
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        ScreenOffTimeoutItem.SubType subType = this.getSubType();
        dest.writeString(subType == null ? null : subType.name());
        Integer timeInMillis = this.getTimeInMillis();
        // Example: a null time is written as -1 and read back as null; 30000 round-trips
        // unchanged, while a stored -1 also reads back as null.
        dest.writeInt(timeInMillis == null ? -1 : timeInMillis.intValue());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
