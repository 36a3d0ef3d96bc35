/*
 * Abstract base for routine tasks. Each task is classed by a Type and a BehaviorType and is driven
 * through play, pause and stop with a Context. It extends Item's parcel layout by writing the type
 * and behavior type names after the id. It also holds transient defaults for feature availability,
 * minimum SDK version, edition and required permissions, which subclasses may override.
 */
package com.qualania.algo.model.routine.task;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.Item;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Objects;

public abstract class TaskItem extends Item implements Parcelable {

    protected TaskItem() {
        super();
    }

    /**
     * These four fields are transient, so Gson and Java serialization skip them, and the parcel
     * methods here do not write them either; they hold only constructor defaults or setter values.
     */
    private transient boolean hasFeature = true;
    private transient int minSdkVersion = 1;
    private transient InAppBillingManager.EditionType editionType = InAppBillingManager.EditionType.FREE;
    /**
     * Defaults to a one-element list holding NO_PERMISSION. The getter returns this list itself,
     * so changes made by a caller alter this item.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions =
            new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));

    public enum BehaviorType {
        TRIGGER, CONDITION, ACTION;
    }

    /**
     * Constant names are written to parcels and read back with valueOf, so renaming or removing
     * one breaks reading any parcel that holds the old name.
     */
    public enum Type {
        WIFI, BLUETOOTH, MOBILE_DATA, MOBILE_HOTSPOT, NFC, HEADSET, GEOFENCING, LOCATION,
        GOOGLE_GEOFENCING, GEOFENCE,
        POWER, BATTERY,
        SCREEN_BRIGHTNESS, SCREEN_ON_OFF, SCREEN_OFF_TIMEOUT, SCREEN_KEEP_ON, SCREEN_ROTATION,
        NOTIFICATION, VIBRATE, SOUND_MODE, SOUND_VOLUME,
        APP_TOGGLE,
        TIME, WEEK, DATE, TIMER,
        ROUTINE_LOGIC, ROUTINE_STATUS, ROUTINE_MOVE, ROUTINE_CONDITION;
    }

    public abstract Type getType();

    public abstract BehaviorType getBehaviorType();

    public abstract String getSubTypeString();

    public abstract String getStateString();

    public abstract boolean isIncomplete();

    public abstract boolean pause(Context context);

    public abstract boolean play(Context context);

    public abstract boolean stop(Context context);

    protected abstract void setType(Type type);

    protected abstract void setBehaviorType(BehaviorType behaviorType);

    public boolean getHasFeature() {
        return hasFeature;
    }

    public void setHasFeature(boolean hasFeature) {
        this.hasFeature = hasFeature;
    }

    public int getMinSdkVersion() {
        return minSdkVersion;
    }

    public void setMinSdkVersion(int minSdkVersion) {
        this.minSdkVersion = minSdkVersion;
    }

    public InAppBillingManager.EditionType getEditionType() {
        return editionType;
    }

    public void setEditionType(
            InAppBillingManager.EditionType editionType) {
        this.editionType = editionType;
    }

    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return needTaskPermissions;
    }

    public void setNeedTaskPermissions(
            ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        String typeName = source.readString();
        // The parcel order is id, type name, then behavior type name. A null name fails here, and
        // an unknown one makes valueOf throw IllegalArgumentException.
        Objects.requireNonNull(typeName);
        setType(Type.valueOf(typeName));
        String behaviorTypeName = source.readString();
        Objects.requireNonNull(behaviorTypeName);
        setBehaviorType(BehaviorType.valueOf(behaviorTypeName));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // getType and getBehaviorType must be non-null here, since name() is called on their
        // results.
        dest.writeString(getType().name());
        dest.writeString(getBehaviorType().name());
    }
}
