/*
 * Models a routine action that keeps the screen on, and carries its sub type, a keep-on duration
 * in milliseconds and the task type through an Android Parcel. The parcel constructor first runs
 * the plain constructor to set defaults, then readFromParcel overwrites the sub type and duration.
 * writeToParcel and readFromParcel must keep the same field order after the superclass data: sub
 * type name, then duration. The permission list is transient and never parcelled, so every
 * construction rebuilds it from the running SDK level.
 */
package com.qualania.algo.model.routine.task.screen.screenkeepon;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class ScreenKeepOnActionItem extends ActionItem implements ScreenKeepOnItem {

    public static final Parcelable.Creator<ScreenKeepOnActionItem> CREATOR = new Parcelable.Creator<ScreenKeepOnActionItem>() {

		@Override
		public ScreenKeepOnActionItem createFromParcel(Parcel source) {
			// Passes a null sub type because readFromParcel sets it from the parcel right after
			// the constructor's defaults are applied.
			return new ScreenKeepOnActionItem(null, source);
        }

		@Override
		public ScreenKeepOnActionItem[] newArray(int size) {
			return new ScreenKeepOnActionItem[size];
        }
    };
    public static final Companion Companion = new Companion();
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private SubType subType;
    private long screenKeepOnTimeInMillis;
    private TaskItem.Type type;

    public int describeContents() {
        return 0;
    }

    public TaskItem.Type getType() {
        return this.type;
    }

    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    public SubType getSubType() {
        return this.subType;
    }

    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    public String getSubTypeString() {
        SubType subType = this.getSubType();
        // Throws NullPointerException when no sub type is set, for example on an item built with a
        // null sub type.
        Objects.requireNonNull(subType);
        return subType.name();
    }

    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    public final long getScreenKeepOnTimeInMillis() {
        return this.screenKeepOnTimeInMillis;
    }

    public final void setScreenKeepOnTimeInMillis(long screenKeepOnTimeInMillis) {
        this.screenKeepOnTimeInMillis = screenKeepOnTimeInMillis;
    }

    public ScreenKeepOnActionItem(SubType subType) {
        this.subType = subType;
        // From API 23 (M) the action needs WRITE_SETTINGS; below that it needs NO_PERMISSION.
        this.needTaskPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.WRITE_SETTINGS)) : new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        this.type = TaskItem.Type.SCREEN_KEEP_ON;
        // -1 means no keep-on time has been set
        this.screenKeepOnTimeInMillis = -1L;
    }

    public ScreenKeepOnActionItem(SubType subType, Parcel src) {
        // Runs first so type, permissions and the -1 duration are in place; the parcel then
        // overwrites only sub type and duration.
        this(subType);
        this.readFromParcel(src);
    }

    protected void readFromParcel(Parcel src) {
        super.readFromParcel(src);
        String subTypeName = src.readString();
        // A null name, which writeToParcel writes for a null sub type, throws here; valueOf throws
        // IllegalArgumentException for a name not in SubType.
        Objects.requireNonNull(subTypeName);
        SubType subType = ScreenKeepOnItem.SubType.valueOf(subTypeName);
        this.setSubType(subType);
        this.setScreenKeepOnTimeInMillis(src.readLong());
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        SubType subType = this.getSubType();
        dest.writeString(subType == null ? null : subType.name());
        // The long is written as stored, so an unset -1 comes back as -1.
        dest.writeLong(this.getScreenKeepOnTimeInMillis());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
