package com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth.detail.item;

/**
 * One paired Bluetooth device offered on the Bluetooth detail page.
 */
public final class BluetoothDeviceItem {
    private final String name;
    private final String address;

    public BluetoothDeviceItem(String name, String address) {
        this.name = name;
        this.address = address;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }
}
