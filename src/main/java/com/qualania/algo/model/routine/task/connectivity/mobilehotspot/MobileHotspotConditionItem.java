/*
 * Models a mobile hotspot condition. It pairs an ENABLE or DISABLE subtype with the task type
 * MOBILE_HOTSPOT and supports Android parcelling. writeToParcel appends the subtype name after the
 * ConditionItem fields, and readFromParcel consumes the same two parts in the same order. CREATOR
 * passes a null subtype to the parcel constructor, which then fills it from the parcel.
 */
package com.qualania.algo.model.routine.task.connectivity.mobilehotspot;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

public final class MobileHotspotConditionItem extends ConditionItem implements MobileHotspotItem {	
	private SubType subType;
	private TaskItem.Type type;
	
	public MobileHotspotConditionItem(SubType subType) {
		this.subType = subType;
		// Runs on every construction path, so the type never needs to be parcelled.
		setType(TaskItem.Type.MOBILE_HOTSPOT);
	}
	
	@Override
	public SubType getSubType() {
		return this.subType;
	}
	
	@Override
	public void setSubType(SubType subType) {
		this.subType = subType;
	}
	
	public MobileHotspotConditionItem(SubType subType, Parcel source) {
		this(subType);
		readFromParcel(source);		
	}
	
	@Override
	public String getSubTypeString() {
		// Only valid once a subtype is set; with null, name() throws NullPointerException.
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
		// valueOf accepts only ENABLE or DISABLE here; any other stored name throws
		// IllegalArgumentException.
		String subTypeName = source.readString();
		setSubType(SubType.valueOf(subTypeName));
	}
	
	public static final Parcelable.Creator<MobileHotspotConditionItem>  CREATOR = new Parcelable.Creator<MobileHotspotConditionItem>() {

		@Override
		public MobileHotspotConditionItem createFromParcel(Parcel source) {
			// The subtype argument is overwritten by readFromParcel, so null is only a placeholder
			// until the read completes.
			return new MobileHotspotConditionItem(null, source);
		}

		@Override
		public MobileHotspotConditionItem[] newArray(int size) {
			return new MobileHotspotConditionItem[size];
		}	
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Enum names are stored, so renaming a constant breaks reading items written under the old
		// name.
		dest.writeString(getSubType() == null ? null : getSubType().name());		
	}

	@Override
	public int describeContents() {
		return 0;
	}	
}
