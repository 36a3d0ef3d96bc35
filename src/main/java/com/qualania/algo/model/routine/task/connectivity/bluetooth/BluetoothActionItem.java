/*
 * Models a Bluetooth routine action that carries a sub-type and an optional device name and can be
 * passed between Android components as a Parcelable. Construction stores the sub-type, derives the
 * list of task permissions from it, and fixes the task type to BLUETOOTH. writeToParcel and
 * readFromParcel first delegate to ActionItem, then handle the sub-type name and then the device
 * name, so both must keep the same order. When an item is rebuilt from a parcel, the permissions
 * are derived a second time, because the real sub-type is known only after the parcel has been
 * read.
 */
package com.qualania.algo.model.routine.task.connectivity.bluetooth;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;

public final class BluetoothActionItem extends ActionItem implements BluetoothItem {
    public static final Companion Companion;
    public static final Parcelable.Creator<BluetoothActionItem> CREATOR;
    private String deviceName;
    private BluetoothItem.SubType subType;
    private TaskItem.Type type;

    static {
        Companion = new Companion();
        // The creator passes a null sub-type because the constructor reads the real one from the
        // parcel.
        CREATOR = new Parcelable.Creator<BluetoothActionItem>() {
            @Override
            public BluetoothActionItem createFromParcel(Parcel source) {
                return new BluetoothActionItem(null, source);
            }

            @Override
            public BluetoothActionItem[] newArray(int size) {
                return new BluetoothActionItem[size];
            }
        };
    }

    public BluetoothActionItem(BluetoothItem.SubType subType) {
        this.subType = subType;
        this.initialize();
        this.type = TaskItem.Type.BLUETOOTH;
    }

    public BluetoothActionItem(BluetoothItem.SubType subType, Parcel source) {
        // this(subType) runs initialize with the passed sub-type, which is null from CREATOR and
        // so gives NO_PERMISSION. The second initialize call after reading replaces that list with
        // one matching the parcelled sub-type; for example, ENABLE on API 23+ becomes
        // WRITE_SETTINGS.
        this(subType);
        this.readFromParcel(source);
        this.initialize();
    }

    // Switching Bluetooth on or off needs WRITE_SETTINGS from API 23 on.
    private final void initialize() {
        BluetoothItem.SubType subType = this.getSubType();
        // Maps ENABLE to 1, DISABLE to 2, and any other constant or null to 0, so only the two
        // switching sub-types reach the API-level check below.
        int subTypeCase = 0;
        if (subType != null) {
            switch (subType) {
                case ENABLE:
                    subTypeCase = 1;
                    break;
                case DISABLE:
                    subTypeCase = 2;
                    break;
                default:
                    subTypeCase = 0;
            }
        }

        if (subTypeCase != 1 && subTypeCase != 2) {
            this.setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS));
        } else {
            this.setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        }

    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getDeviceName() {
        return this.deviceName;
    }

    @Override
    public BluetoothItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        BluetoothItem.SubType subType = this.getSubType();
        // Requires a non-null sub-type; unlike writeToParcel, this does not handle null.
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
        this.setSubType(BluetoothItem.SubType.valueOf(subTypeName));
        this.setDeviceName(source.readString());
    }

    public final void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void setSubType(BluetoothItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        BluetoothItem.SubType subType = this.getSubType();
        // A null sub-type is written as a null string instead of calling name() on it.
        dest.writeString(subType == null ? null : subType.name());
        dest.writeString(this.getDeviceName());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
