/*
 * Models a Wi-Fi condition holding a SubType, a fixed WIFI task type and an optional connected
 * SSID, and can be passed between Android components as a Parcelable. Unlike the action and
 * trigger items, it sets no permission list of its own. In the Parcel the base class fields come
 * first, then the subtype name, then the SSID string, and readFromParcel reads them back in that
 * same order.
 */
package com.qualania.algo.model.routine.task.connectivity.wifi;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiConditionItem extends ConditionItem implements WifiItem {
    public static final Parcelable.Creator<WifiConditionItem> CREATOR = new Parcelable.Creator<WifiConditionItem>() {
        @Override
        public WifiConditionItem createFromParcel(Parcel source) {
            // readFromParcel overwrites the subtype given here with the one stored in the Parcel.
            return new WifiConditionItem(null, source);
        }

        @Override
        public WifiConditionItem[] newArray(int size) {
            return new WifiConditionItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);
    /**
     * May be null; it is written and read as a nullable string, so a null value survives a Parcel
     * round trip.
     */
    private String connectedSsid;
    private SubType subType;
    private TaskItem.Type type;

    public WifiConditionItem(SubType subType) {
        type = TaskItem.Type.WIFI;
        this.subType = subType;
    }

    public WifiConditionItem(SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public final String getConnectedSsid() {
        return connectedSsid;
    }

    @Override
    public SubType getSubType() {
        return subType;
    }

    @Override
    public String getSubTypeString() {
        // Throws NullPointerException if no subtype has been set.
        return getSubType().name();
    }

    @Override
    public TaskItem.Type getType() {
        return type;
    }

    @Override
    protected void readFromParcel(Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        super.readFromParcel(source);
        String readString = source.readString();
        Intrinsics.checkNotNull(readString);
        // The subtype has to be read before the SSID because writeToParcel writes them in that
        // order; if either side swapped them, the SSID would be passed to SubType.valueOf.
        setSubType(SubType.valueOf(readString));
        setConnectedSsid(source.readString());
    }

    public final void setConnectedSsid(String connectedSsid) {
        this.connectedSsid = connectedSsid;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        Intrinsics.checkNotNullParameter(type, "<set-?>");
        this.type = type;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());
        dest.writeString(getConnectedSsid());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
