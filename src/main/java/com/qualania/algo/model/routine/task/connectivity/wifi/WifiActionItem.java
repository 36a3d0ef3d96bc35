/*
 * Models a Wi-Fi task action with one SubType, a fixed WIFI task type, and a permission list that
 * can travel through an Android Parcel. Both constructors end in initialize, which works out the
 * permission list from the subtype and the running API level. The Parcel constructor first builds
 * with a null subtype, then reads the stored subtype and runs initialize again. In the Parcel the
 * base class fields come first and the subtype name after them, so read and write must keep that
 * order.
 */
package com.qualania.algo.model.routine.task.connectivity.wifi;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class WifiActionItem extends ActionItem implements WifiItem {
    /**
     * Builds from a Parcel with a null subtype, because readFromParcel sets the subtype stored in
     * the Parcel.
     */
    public static final Parcelable.Creator<WifiActionItem> CREATOR = new Parcelable.Creator<WifiActionItem>() {
        @Override
        public WifiActionItem createFromParcel(Parcel source) {
            return new WifiActionItem(null, source);
        }

        @Override
        public WifiActionItem[] newArray(int size) {
            return new WifiActionItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);

    /**
     * Transient, so it is not written to the Parcel; each new instance, unparceled ones included,
     * starts at 28 until setMinSdkVersion changes it.
     */
    private transient int minSdkVersion;
    private SubType subType;
    private TaskItem.Type type;

    public WifiActionItem(SubType subType) {
        minSdkVersion = 28;
        type = TaskItem.Type.WIFI;
        this.subType = subType;
        initialize();
    }

    public WifiActionItem(SubType subType, Parcel source) {
        // This first pass runs initialize with a null subtype, which gives NO_PERMISSION; the
        // second initialize call below replaces that list once the parceled subtype is known.
        this(subType);
        readFromParcel(source);
        initialize();
    }

    // Toggling Wi-Fi needs the write-settings permission from API 23 on.
    private void initialize() {
        SubType subType = getSubType();
        if (subType == null) {
            setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
            return;
        }
        // For example, ENABLE on API 23 or later yields [WRITE_SETTINGS] and on API 22 yields
        // [NO_PERMISSION]; CONNECTION and the other subtypes take the default branch and yield
        // [NO_PERMISSION].
        switch (subType) {
            case ENABLE:
            case DISABLE:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS));
                } else {
                    setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
                }
                break;
            default:
                setNeedTaskPermissions(CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    @Override
    public SubType getSubType() {
        return subType;
    }

    @Override
    public String getSubTypeString() {
        // Throws NullPointerException while the subtype is still null.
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
        // A missing subtype name fails this check, and SubType.valueOf throws
        // IllegalArgumentException for a name that matches no enum constant.
        Intrinsics.checkNotNull(readString);
        setSubType(SubType.valueOf(readString));
    }

    @Override
    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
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
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
