/*
 * Shared contract through which the Bluetooth action, condition and trigger items expose their
 * sub-type, one of six constants.
 */
package com.qualania.algo.model.routine.task.connectivity.bluetooth;

public interface BluetoothItem {
    BluetoothItem.SubType getSubType();

    void setSubType(BluetoothItem.SubType subType);

    public static enum SubType {
        ENABLE,
        DISABLE,
        CONNECTION,
        DISCONNECTION,
        DEVICE_CONNECTION,
        DEVICE_DISCONNECTION
    }
}
