/*
 * Models a mobile hotspot action for a routine. It holds an enable or disable subtype from
 * MobileHotspotItem and the task type MOBILE_HOTSPOT. For parcelling, the base ActionItem fields
 * go first, then the subtype name as a string. The parcel constructor reads them back in that
 * order after the single-argument constructor has set the type. CREATOR builds instances through
 * that path, starting from a null subtype.
 */
package com.qualania.algo.model.routine.task.connectivity.mobilehotspot;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;

public final class MobileHotspotActionItem extends ActionItem implements MobileHotspotItem {	
	private SubType subType;	
	private TaskItem.Type type;

	public MobileHotspotActionItem(SubType subType) {
		this.subType = subType;
		// Setting the type in the constructor means the parcel path also gets MOBILE_HOTSPOT
		// without reading it.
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
	
	public MobileHotspotActionItem(SubType subType, Parcel source) {
		this(subType);
		readFromParcel(source);		
	}
	
	@Override
	public String getSubTypeString() {
		// Needs a non-null subtype; otherwise name() throws NullPointerException.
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
		// The read order must match writeToParcel: base fields, then this name.
		String subTypeName = source.readString();
		setSubType(SubType.valueOf(subTypeName));
	}
	
	public static final Parcelable.Creator<MobileHotspotActionItem>  CREATOR = new Parcelable.Creator<MobileHotspotActionItem>() {

		@Override
		public MobileHotspotActionItem createFromParcel(Parcel source) {
			return new MobileHotspotActionItem(null, source);
		}

		@Override
		public MobileHotspotActionItem[] newArray(int size) {
			return new MobileHotspotActionItem[size];
		}	
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// Null is written when no subtype is set, so writing never fails here.
		dest.writeString(getSubType() == null ? null : getSubType().name());		
	}

	@Override
	public int describeContents() {
		// No file descriptors are included in the parcel.
		return 0;
	}	

	public enum ActionSubType{
		ENABLE,
		DISABLE,
		TOGGLE
    }
}
