/*
 * Models a Bluetooth routine trigger holding a sub-type and the name and address of a connected
 * device, and parcels them for transfer between Android components. The constructor sets the
 * sub-type and fixes the task type to BLUETOOTH. Parcelling first delegates to TriggerItem, then
 * writes or reads the sub-type name, the device name and the device address. Both directions must
 * keep this order, or values would be read into the wrong fields.
 */
package com.qualania.algo.model.routine.task.connectivity.bluetooth;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;

public final class BluetoothTriggerItem extends TriggerItem implements BluetoothItem {
    public static final Companion Companion;
    public static final Parcelable.Creator<BluetoothTriggerItem> CREATOR;
    private String connectedDeviceAddress;
    private String connectedDeviceName;
    private BluetoothItem.SubType subType;
    private TaskItem.Type type;

    static {
        Companion = new Companion();
        CREATOR = new Parcelable.Creator<BluetoothTriggerItem>() {
            @Override
            public BluetoothTriggerItem createFromParcel(Parcel source) {
                // CREATOR starts from a null sub-type; the Parcel constructor replaces it by
                // reading the stored name.
                return new BluetoothTriggerItem(null, source);
            }

            @Override
            public BluetoothTriggerItem[] newArray(int size) {
                return new BluetoothTriggerItem[size];
            }
        };
    }

    public BluetoothTriggerItem(BluetoothItem.SubType subType) {
        this.subType = subType;
        this.type = TaskItem.Type.BLUETOOTH;
    }

    public BluetoothTriggerItem(BluetoothItem.SubType subType, Parcel source) {
        this(subType);
        // Runs after this(subType), so the parcelled sub-type and device fields overwrite what the
        // constructor set.
        this.readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getConnectedDeviceAddress() {
        return this.connectedDeviceAddress;
    }

    public final String getConnectedDeviceName() {
        return this.connectedDeviceName;
    }

    @Override
    public BluetoothItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        BluetoothItem.SubType subType = this.getSubType();
        // Needs a non-null sub-type, since name() is called directly.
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
        // valueOf maps the stored string back to its constant; for example, "CONNECTION" becomes
        // SubType.CONNECTION.
        this.setSubType(BluetoothItem.SubType.valueOf(subTypeName));
        this.setConnectedDeviceName(source.readString());
        this.setConnectedDeviceAddress(source.readString());
    }

    public final void setConnectedDeviceAddress(String connectedDeviceAddress) {
        this.connectedDeviceAddress = connectedDeviceAddress;
    }

    public final void setConnectedDeviceName(String connectedDeviceName) {
        this.connectedDeviceName = connectedDeviceName;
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
        // Writes a null string for a missing sub-type instead of calling name() on null.
        dest.writeString(subType == null ? null : subType.name());
        dest.writeString(this.getConnectedDeviceName());
        dest.writeString(this.getConnectedDeviceAddress());
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
