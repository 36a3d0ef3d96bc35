/*
 * Declares the subtype accessors for hotspot items and their two states, enabled and disabled.
 */
package com.qualania.algo.model.routine.task.connectivity.mobilehotspot;

public interface MobileHotspotItem {
	public SubType getSubType();
	public void setSubType(SubType subType);

	public static enum SubType {
		ENABLE,
		DISABLE
	}
}
