/*
 * Notification items expose a subtype, which has one value, DISPLAY.
 */
package com.qualania.algo.model.routine.task.notification.notification;

public interface NotificationItem {
    enum SubType {
        DISPLAY
    }
    
    SubType getSubType();

    void setSubType(SubType subType);
}
