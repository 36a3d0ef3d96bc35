/*
 * Battery conditions and triggers share these six subtypes, read and set through this interface.
 */
package com.qualania.algo.model.routine.task.powerandbattery.battery;

public interface BatteryItem {
    enum SubType {
        FULL,
        LOW,
        NORMAL,
        BELOW,
        ABOVE,
        EQUALS
    }
    
    SubType getSubType();

    void setSubType(SubType subType);
}
