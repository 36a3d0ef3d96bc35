/*
 * Vibrate items expose a subtype, whose only value is VIBRATE.
 */
package com.qualania.algo.model.routine.task.notification.vibrate;

public interface VibrateItem {
    enum SubType {
        VIBRATE
    }
    
    SubType getSubType();

    void setSubType(SubType subType);
}
