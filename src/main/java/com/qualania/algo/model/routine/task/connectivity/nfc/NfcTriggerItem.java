/*
 * Models an NFC trigger. It holds a subtype, an optional private tag id, the task type NFC, and a
 * minimum SDK version and permission list that exist only in memory. Parcelling writes the base
 * fields, then the subtype name, then the tag id, and reading consumes them in that same order.
 * The parcel constructor goes through the single-argument constructor, so an unparcelled item
 * always starts with minSdkVersion 1 and a NO_PERMISSION list. Values set on the original before
 * writing are not carried over.
 */
package com.qualania.algo.model.routine.task.connectivity.nfc;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class NfcTriggerItem extends TriggerItem implements NfcItem {
	private SubType subType;
	private String privateTagId;
	/**
	 * Both transient fields are left out of Java serialization and are not written to the parcel
	 * either.
	 */
	private transient int minSdkVersion;
	private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
	private TaskItem.Type type;
	
	public NfcTriggerItem(SubType subType) {
		setSubType(subType);
		this.minSdkVersion = 1;
		// Wrapped in a new ArrayList because Arrays.asList returns a fixed-size list, and callers
		// may add or remove permissions.
		this.needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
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
	
	public String getPrivateTagId() {
		return privateTagId;
	}

	public void setPrivateTagId(String privateTagId) {
		this.privateTagId = privateTagId;
	}

	@Override
	public int getMinSdkVersion() {
		return minSdkVersion;
	}

	@Override
	public void setMinSdkVersion(int sdkVersion) {
		this.minSdkVersion = sdkVersion;		
	}

	@Override
	public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
		// Returns the stored list itself, so caller changes affect this item.
		return this.needTaskPermissions;		
	}

	@Override
	public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
		this.needTaskPermissions = needTaskPermissions;
	}

	public NfcTriggerItem(SubType subType, Parcel source) {
		this(subType);
		readFromParcel(source);		
	}
	
	@Override
	public String getSubTypeString() {
		// Requires a non-null subtype; name() on null throws NullPointerException.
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
		// Base fields first, then the subtype name, then the tag id, which is the exact
		// writeToParcel order.
		super.readFromParcel(source);
		String subTypeName = source.readString();
		setSubType(SubType.valueOf(subTypeName));
		// The tag id may be null; Parcel carries a null string through writeString and readString
		// unchanged.
		setPrivateTagId(source.readString());
	}
	
	public static final Parcelable.Creator<NfcTriggerItem>  CREATOR = new Parcelable.Creator<NfcTriggerItem>() {

		@Override
		public NfcTriggerItem createFromParcel(Parcel source) {
			// Null is only a placeholder; readFromParcel sets the subtype and tag id from the
			// parcel.
			return new NfcTriggerItem(null, source);	
		}

		@Override
		public NfcTriggerItem[] newArray(int size) {
			return new NfcTriggerItem[size];
		}	
	};

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(getSubType() == null ? null : getSubType().name());
		// Written last, so any field added later must go after it on both the write and read
		// sides.
		dest.writeString(getPrivateTagId());
	}

	@Override
	public int describeContents() {
		return 0;
	}



}
