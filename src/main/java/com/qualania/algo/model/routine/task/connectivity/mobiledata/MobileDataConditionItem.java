/*
 * Models a mobile data condition for a routine. It holds a subtype from MobileDataItem and the
 * fixed task type MOBILE_DATA, and carries the subtype across Android parcels. The parcel
 * constructor chains to the single-argument constructor to set the type. It then reads the base
 * class fields, followed by the subtype name, in the same order writeToParcel writes them.
 */
package com.qualania.algo.model.routine.task.connectivity.mobiledata;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

public final class MobileDataConditionItem extends ConditionItem implements MobileDataItem {
	private SubType subType;
	private TaskItem.Type type;
	
	public MobileDataConditionItem(SubType subType) {
		this.subType = subType;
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
	
	/**
	 * CREATOR calls this with a null subtype, which readFromParcel then overwrites with the value
	 * stored in the parcel.
	 */
	public MobileDataConditionItem(SubType subType, Parcel source) {
		this(subType);
		readFromParcel(source);		
	}
	
	@Override
	public String getSubTypeString() {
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
		// The subtype name sits after the base fields. valueOf throws IllegalArgumentException if
		// the stored name matches no constant, for example after a constant is renamed.
		String subTypeName = source.readString();
		setSubType(SubType.valueOf(subTypeName));
	}
	
	public static final Parcelable.Creator<MobileDataConditionItem>  CREATOR = new Parcelable.Creator<MobileDataConditionItem>() {

		@Override
		public MobileDataConditionItem createFromParcel(Parcel source) {
			return new MobileDataConditionItem(null, source);
		}

		@Override
		public MobileDataConditionItem[] newArray(int size) {
			return new MobileDataConditionItem[size];
		}	
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		// A null subtype is written as a null string instead of failing here.
		dest.writeString(getSubType() == null ? null : getSubType().name());		
	}

	@Override
	public int describeContents() {
		// 0 declares that the parcel holds no file descriptors.
		return 0;
	}	
}
