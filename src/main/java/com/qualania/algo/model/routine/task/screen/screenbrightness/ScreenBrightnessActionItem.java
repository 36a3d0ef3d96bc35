/*
 * Holds a screen-brightness action: a subtype, a brightness value that is -1 until set, and the
 * list of permissions the action needs. The constructor picks the permission list by platform
 * level, and the list is not parcelled. writeToParcel adds only the subtype name and brightness
 * after the base ActionItem fields, and readFromParcel reads them in that same order. A rebuilt
 * item therefore gets its permissions worked out again on the device that rebuilds it.
 */
package com.qualania.algo.model.routine.task.screen.screenbrightness;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class ScreenBrightnessActionItem extends ActionItem implements ScreenBrightnessItem {

    private ScreenBrightnessItem.SubType subType;
    /**
     * This list is left out of the parcel. When the item is unparcelled, any list passed to
     * setNeedTaskPermissions is replaced by the constructor's choice.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private TaskItem.Type type;
    private int brightness;

    public ScreenBrightnessActionItem(ScreenBrightnessItem.SubType subType) {
        super();

        this.subType = subType;

        // From Android 6.0 (API 23), changing system settings needs the WRITE_SETTINGS grant;
        // older versions list NO_PERMISSION instead. For example, on API 22 the list holds just
        // NO_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.WRITE_SETTINGS));
        } else {
            this.needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        }

        this.type = TaskItem.Type.SCREEN_BRIGHTNESS;

        brightness = -1;
    }

    public ScreenBrightnessActionItem(ScreenBrightnessItem.SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
    }

    @Override
    public ScreenBrightnessItem.SubType getSubType() {
        return subType;
    }

    @Override
    public String getSubTypeString() {
        return getSubType().name();
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        // Returns the stored list itself, not a copy, so changes a caller makes show up in this
        // item.
        return needTaskPermissions;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    @Override
    public void setSubType(ScreenBrightnessItem.SubType subType) {
        this.subType = subType;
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
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Stores the subtype by name, then the brightness. readFromParcel must read them in
        // exactly this order after the base fields.
        dest.writeString(this.getSubType() != null ? this.getSubType().name() : null);
        dest.writeInt(this.getBrightness());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        this.setSubType(ScreenBrightnessItem.SubType.valueOf(source.readString()));
        this.setBrightness(source.readInt());
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<ScreenBrightnessActionItem> CREATOR = new Parcelable.Creator<ScreenBrightnessActionItem>() {
        @Override
        public ScreenBrightnessActionItem createFromParcel(Parcel source) {
            // Null is replaced during readFromParcel by the subtype stored in the parcel; the
            // permission list comes from the constructor.
            return new ScreenBrightnessActionItem(null, source);
        }

        @Override
        public ScreenBrightnessActionItem[] newArray(int size) {
            return new ScreenBrightnessActionItem[size];
        }
    };

    public static final class Companion {
        private Companion() {}
    }
}
