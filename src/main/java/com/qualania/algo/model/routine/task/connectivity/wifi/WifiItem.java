/*
 * Declares the shared subtype enum and its accessors, which the Wi-Fi action, condition and
 * trigger items implement.
 */
package com.qualania.algo.model.routine.task.connectivity.wifi;

public interface WifiItem {

    public static enum SubType {
        ENABLE,
        DISABLE,
        CONNECTION,
        DISCONNECTION,
        AP_CONNECTION,
        AP_DISCONNECTION
    }

    public SubType getSubType();

    public void setSubType(SubType subType);

}
