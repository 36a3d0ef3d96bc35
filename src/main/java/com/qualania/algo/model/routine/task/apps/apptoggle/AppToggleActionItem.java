/*
 * Action that pairs an app name and a package name with an ENABLE or DISABLE subtype under task
 * type APP_TOGGLE. After TaskItem's fields it parcels the subtype name, the app name and the
 * package name in that order. CREATOR rebuilds an item by reading them back in the same order.
 */
package com.qualania.algo.model.routine.task.apps.apptoggle;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.base.ActionItem;

import java.util.Objects;

public final class AppToggleActionItem extends ActionItem implements AppToggleItem {

    private String appName;
    private String packageName;
    private SubType subType;
    private Type type;

    /**
     * Sets the given subtype and APP_TOGGLE first; readFromParcel then overwrites the subtype and,
     * through TaskItem, the type.
     */
    public AppToggleActionItem(SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
    }

    public AppToggleActionItem(SubType subType) {
        super();
        this.subType = subType;
        this.type = Type.APP_TOGGLE;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public SubType getSubType() {
        return subType;
    }

    /**
     * Throws NullPointerException while the subtype is unset, for example on an item built with a
     * null subtype.
     */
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
     * Reading requires a subtype name in the parcel; the app and package names may come back null.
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
     * Unlike the condition and trigger items, this writes null app or package names without
     * checking them.
     */
    @Override public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());
        dest.writeString(getAppName());
        dest.writeString(getPackageName());
    }

    public static final Parcelable.Creator<AppToggleActionItem> CREATOR = new Creator<AppToggleActionItem>() {
        @Override
        public AppToggleActionItem createFromParcel(Parcel source) {
            // The null subtype is replaced by the one read from the parcel.
            return new AppToggleActionItem(null, source);
        }

        @Override
        public AppToggleActionItem[] newArray(int size) {
            return new AppToggleActionItem[size];
        }
    };

    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
            super();
        }
    }
}
