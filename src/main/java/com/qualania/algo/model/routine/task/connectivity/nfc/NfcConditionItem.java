/*
 * Models an NFC condition. It holds one of the NfcItem subtypes and the task type NFC, and passes
 * through Android parcels. Parcelling writes the ConditionItem fields and then the subtype name.
 * The parcel constructor reads both back in that order after the single-argument constructor has
 * fixed the type.
 */
package com.qualania.algo.model.routine.task.connectivity.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

public final class NfcConditionItem extends ConditionItem implements NfcItem {
	private SubType subType;
	private TaskItem.Type type;
	
	public NfcConditionItem(SubType subType) {
		this.subType = subType;
		// Fixing the type here keeps it out of the parcel.
		setType(TaskItem.Type.NFC);
	}
	
	@Override
	public SubType getSubType() {
		return this.subType;
	}
	
	@Override
	public void setSubType(SubType subType) {
		this.subType = subType;
	}
	
	public NfcConditionItem(SubType subType, Parcel source) {
		this(subType);
		readFromParcel(source);		
	}
	
	@Override
	public String getSubTypeString() {
		// Throws NullPointerException if called before a subtype is set.
		return getSubType().name();
	}

	@Override
	public TaskItem.Type getType() {
		return this.type;
	}

	@Override
	protected void setType(TaskItem.Type type) {
		this.type = type;
	}

	@Override
	protected void readFromParcel(Parcel source) {
		super.readFromParcel(source);
		String subTypeName = source.readString();
		// Must come after the base read; valueOf throws IllegalArgumentException for an unknown
		// name.
		setSubType(SubType.valueOf(subTypeName));
	}
	
	public static final Parcelable.Creator<NfcConditionItem>  CREATOR = new Parcelable.Creator<NfcConditionItem>() {

		@Override
		public NfcConditionItem createFromParcel(Parcel source) {
			// The null subtype is replaced during readFromParcel before the item is returned.
			return new NfcConditionItem(null, source);	
		}

		@Override
		public NfcConditionItem[] newArray(int size) {
			return new NfcConditionItem[size];
		}	
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Null is written for a missing subtype instead of throwing here.
		dest.writeString(getSubType() == null ? null : getSubType().name());		
	}

	@Override
	public int describeContents() {
		return 0;
	}	
}
