/*
 * Declares NFC subtype accessors and the four states: public tag, private tag, enabled and
 * disabled.
 */
package com.qualania.algo.model.routine.task.connectivity.nfc;

public interface NfcItem {
	public SubType getSubType();
	public void setSubType(SubType subType);

	public static enum SubType{
		TAG_PUBLIC,
		TAG_PRIVATE,
		ENABLE,
		DISABLE
	};
}
