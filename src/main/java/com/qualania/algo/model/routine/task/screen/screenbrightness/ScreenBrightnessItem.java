/*
 * Lists the subtypes shared by the screen-brightness action and condition items, which parcel them
 * by name rather than by position.
 */
package com.qualania.algo.model.routine.task.screen.screenbrightness;

public interface ScreenBrightnessItem {

    public enum SubType {
        BRIGHTNESS_BELOW, BRIGHTNESS_ABOVE, BRIGHTNESS_EQUALS, BRIGHTNESS_EQUALS_NOT, BRIGHTNESS, MODE_AUTO, MODE_MANUAL
    }

    public SubType getSubType();
    public void setSubType(SubType subType);
}
