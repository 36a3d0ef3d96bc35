/*
 * Condition counterpart of the app-toggle action, with the same app name, package name and subtype
 * and the same parcel order after TaskItem's fields. It keeps its own minimum SDK version and
 * permission list and overrides TaskItem's accessors, so reads and writes go to these fields
 * instead of the inherited ones. Writing to a parcel needs both names to be set.
 */
package com.qualania.algo.model.routine.task.apps.apptoggle;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.base.ConditionItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public final class AppToggleConditionItem extends ConditionItem implements AppToggleItem {

    private String appName;
    private String packageName;
    private SubType subType;
    /**
     * Transient like TaskItem's copies, so these values are not serialized and come only from the
     * constructor or the setters.
     */
    private transient int minSdkVersion;
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private Type type;

    public AppToggleConditionItem(SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
    }

    public AppToggleConditionItem(SubType subType) {
        super();
        this.subType = subType;
        // Sets 21 where TaskItem defaults to 1. getMinSdkVersion returns this field, so the
        // inherited default is never seen through that accessor.
        this.minSdkVersion = 21;
        // A fresh list holding NO_PERMISSION; it matches TaskItem's default but is kept
        // separately.
        this.needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        this.type = Type.APP_TOGGLE;
    }

    public final String getAppName() {
        return appName;
    }

    @Override
    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    /**
     * Returns the field itself, so a caller that adds to the list changes this item's
     * requirements.
     */
    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return needTaskPermissions;
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public SubType getSubType() {
        return subType;
    }

    @Override
    public String getSubTypeString() {
        SubType subType = getSubType();
        Objects.requireNonNull(subType);
        return subType.name();
    }

    @Override
    public Type getType() {
        return type;
    }

    /**
     * Expects the subtype name after TaskItem's fields. A null name throws, and an unknown one
     * makes valueOf throw IllegalArgumentException.
     */
    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        String typeName = source.readString();
        Objects.requireNonNull(typeName);
        setSubType(SubType.valueOf(typeName));
        setAppName(source.readString());
        setPackageName(source.readString());
    }

    public final void setAppName(String appName) {
        this.appName = appName;
    }

    @Override
    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    public final void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(Type type) {
        this.type = type;
    }

    @Override public int describeContents() {
        return 0;
    }

    /**
     * The subtype may be written as null. An unset app or package name throws NullPointerException
     * before that field is written, which leaves the parcel partly filled.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());
        String appName = getAppName();
        Objects.requireNonNull(appName);
        dest.writeString(appName);
        String packageName = getPackageName();
        Objects.requireNonNull(packageName);
        dest.writeString(packageName);
    }

    public static final Parcelable.Creator<AppToggleConditionItem> CREATOR = new Creator<AppToggleConditionItem>() {
        @Override
        public AppToggleConditionItem createFromParcel(Parcel source) {
            // Passes a null subtype; the constructor's readFromParcel sets it from the parcel.
            return new AppToggleConditionItem(null, source);
        }

        @Override
        public AppToggleConditionItem[] newArray(int size) {
            return new AppToggleConditionItem[size];
        }
    };

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
            super();
        }
    }
}
