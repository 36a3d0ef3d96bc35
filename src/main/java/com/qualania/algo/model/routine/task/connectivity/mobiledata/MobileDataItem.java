/*
 * Declares subtype accessors shared by mobile data condition and trigger items, plus the four
 * states they can select.
 */
package com.qualania.algo.model.routine.task.connectivity.mobiledata;

public interface MobileDataItem {
	public SubType getSubType();
	public void setSubType(SubType subType);

	public static enum SubType{
		ENABLE,
		DISABLE,
		CONNECTION,
		DISCONNECTION,
	}
}
