/*
 * Lists the power-connection events a power task can name, and the accessors for the chosen one.
 */
package com.qualania.algo.model.routine.task.powerandbattery.power;

public interface PowerItem {
    public enum SubType {
    	PLUG,
    	UNPLUG,
    	PLUG_AC,
    	AC_PLUG,
    	AC_UNPLUG,
    	PLUG_USB,
    	USB_PLUG,
    	USB_UNPLUG,
    	PLUG_WIRELESS,
    	WIRELESS_PLUG,
    	WIRELESS_UNPLUG
    }
    
    public SubType getSubType();
    
    public void setSubType(SubType subType);
}
