/*
 * Subtype access, ENABLE or DISABLE, shared by the app-toggle task items.
 */
package com.qualania.algo.model.routine.task.apps.apptoggle;

public interface AppToggleItem {

    SubType getSubType();

    void setSubType(SubType subType);

    public enum SubType {
        ENABLE, DISABLE;
    }
}
