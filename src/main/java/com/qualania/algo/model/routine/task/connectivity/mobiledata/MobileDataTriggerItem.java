/*
 * Models a mobile data trigger. It mirrors the condition variant but extends TriggerItem instead
 * of ConditionItem. Each instance is tagged with task type MOBILE_DATA and parcels one extra
 * value, the subtype name. This value is written after whatever the base class writes and read
 * back at the same position. Unparcelling starts from a null subtype and replaces it with the name
 * read from the parcel.
 */
package com.qualania.algo.model.routine.task.connectivity.mobiledata;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;

public final class MobileDataTriggerItem extends TriggerItem implements MobileDataItem {	
	private SubType subType;	
	private TaskItem.Type type;

	public MobileDataTriggerItem(SubType subType) {
		this.subType = subType;
		// The type is fixed here, so every construction path, including the parcel one, ends up as
		// MOBILE_DATA.
		setType(TaskItem.Type.MOBILE_DATA);		
	}
	
	@Override
	public SubType getSubType() {
		return this.subType;
	}
	
	@Override
	public void setSubType(SubType subType) {
		this.subType = subType;
	}
	
	public MobileDataTriggerItem(SubType subType, Parcel source) {
		this(subType);
		readFromParcel(source);		
	}
	
	@Override
	public String getSubTypeString() {
		// Throws NullPointerException while the subtype is still null.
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
		// Base fields must be consumed first so the next string read is the subtype name.
		super.readFromParcel(source);
		String subTypeName = source.readString();
		// Any name that is not an exact constant name makes valueOf throw
		// IllegalArgumentException.
		setSubType(SubType.valueOf(subTypeName));
	}
	
	public static final Parcelable.Creator<MobileDataTriggerItem>  CREATOR = new Parcelable.Creator<MobileDataTriggerItem>() {

		@Override
		public MobileDataTriggerItem createFromParcel(Parcel source) {
			// The null subtype is temporary; readFromParcel sets the real one before the item is
			// returned.
			return new MobileDataTriggerItem(null, source);
		}

		@Override
		public MobileDataTriggerItem[] newArray(int size) {
			return new MobileDataTriggerItem[size];
		}	
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Writes the enum name rather than the ordinal, so reordering the constants does not
		// change what is read back.
		dest.writeString(getSubType() == null ? null : getSubType().name());		
	}

	@Override
	public int describeContents() {
		return 0;
	}	
}
