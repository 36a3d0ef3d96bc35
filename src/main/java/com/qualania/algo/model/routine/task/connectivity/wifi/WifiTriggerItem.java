/*
 * Models a Wi-Fi trigger with a SubType, a fixed WIFI task type and an optional connected SSID,
 * and can be passed between Android components as a Parcelable. Each constructor ends with
 * initialize, which maps the subtype and the device API level to the permissions the trigger
 * needs. When unparceling, it builds with a null subtype and reads the subtype and SSID after the
 * base fields. It then runs initialize again so the permissions match the restored subtype.
 */
package com.qualania.algo.model.routine.task.connectivity.wifi;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiTriggerItem extends TriggerItem implements WifiItem {
    public static final Parcelable.Creator<WifiTriggerItem> CREATOR = new Parcelable.Creator<WifiTriggerItem>() {
        @Override
        public WifiTriggerItem createFromParcel(Parcel source) {
            // readFromParcel replaces the null subtype given here with the one stored in the
            // Parcel.
            return new WifiTriggerItem(null, source);
        }

        @Override
        public WifiTriggerItem[] newArray(int size) {
            return new WifiTriggerItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);
    /**
     * Nullable; it travels through the Parcel after the subtype name.
     */
    private String connectedSsid;
    private SubType subType;
    private TaskItem.Type type;

    public WifiTriggerItem(SubType subType) {
        type = TaskItem.Type.WIFI;
        this.subType = subType;
        initialize();
    }

    public WifiTriggerItem(SubType subType, Parcel source) {
        this(subType);
        // Without this second initialize, an unparceled trigger would keep the NO_PERMISSION list
        // computed while its subtype was still null.
        readFromParcel(source);
        initialize();
    }

    // Access point triggers also need the fine location permission from API 29 on.
    private void initialize() {
        SubType subType = getSubType();
        if (subType == null) {
            setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
            return;
        } else {
            // Worked cases: AP_CONNECTION yields [IGNORE_BATTERY_OPTIMIZATIONS,
            // ACCESS_FINE_LOCATION] on API 29, only [IGNORE_BATTERY_OPTIMIZATIONS] on API 26, and
            // [NO_PERMISSION] on API 22; ENABLE and DISABLE reach the default branch.
            switch (subType) {
                // Plain connection changes need only the battery-optimization exemption, from API
                // 23 on.
                case CONNECTION:
                case DISCONNECTION:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
                    } else {
                        setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
                    }
                    break;
                case AP_CONNECTION:
                case AP_DISCONNECTION:
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION));
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
                    } else {
                        setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
                    }
                    break;
                default:
                    setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
                    break;
            }
        }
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
        // Throws NullPointerException when the subtype is null.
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
        // Reads the subtype name and then the SSID, the order writeToParcel uses; a null name
        // fails the check, and an unknown name makes valueOf throw IllegalArgumentException.
        String readString = source.readString();
        Intrinsics.checkNotNull(readString);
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
        // The base class writes its fields first, so the subtype and SSID always follow them in
        // the Parcel.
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
