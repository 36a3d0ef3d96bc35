/*
 * Holds the data of a location trigger: an ENTER, EXIT or ENTER_OR_EXIT subtype, a centre given by
 * latitude and longitude, a radius and a separate prevRadius. It reports the permissions it needs,
 * chosen by SDK level at construction. It writes itself to and rebuilds itself from a Parcel after
 * the base-class fields. Its type is LOCATION.
 */
package com.qualania.algo.model.routine.task.location.location;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.util.PermissionUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;

public final class LocationTriggerItem extends TriggerItem implements LocationItem {

    public static final Companion Companion = new Companion();

    /**
     * Passes a null subtype because readFromParcel sets it from the parcel right after the
     * delegated constructor runs.
     */
    public static final Parcelable.Creator<LocationTriggerItem> CREATOR = new Parcelable.Creator<LocationTriggerItem>() {
        @Override
        public LocationTriggerItem createFromParcel(Parcel source) {
            return new LocationTriggerItem(null, source);
        }

        @Override
        public LocationTriggerItem[] newArray(int size) {
            return new LocationTriggerItem[size];
        }
    };

    private LocationItem.SubType subType;
    private TaskItem.Type type;
    /**
     * Marked transient, so Java serialization skips it; it is not parcelled either, and the
     * constructor rebuilds it from the SDK level.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    private Double latitude;
    private Double longitude;
    /**
     * Not written by writeToParcel, so an item rebuilt from a parcel starts with prevRadius null.
     */
    private Float prevRadius;
    private Float radius;

    /**
     * Picks permissions by SDK level: API 29 and up needs battery-optimization exemption, fine
     * location and background location; API 23 to 28 needs the first two; older devices need fine
     * location only. For example, on API 21 the list holds fine location alone.
     */
    public LocationTriggerItem(LocationItem.SubType subType) {
        this.subType = subType;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Q (10)
            needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION, PermissionUtils.TaskPermission.ACCESS_BACKGROUND_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    // M (6)
            needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION);
        } else {
            needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION);
        }

        type = TaskItem.Type.LOCATION;
    }

    public LocationTriggerItem(LocationItem.SubType subType, Parcel p_in) {
        this(subType);   // location - enter or exit

        readFromParcel(p_in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // Base-class fields go first; readFromParcel must read subtype name, latitude, longitude
        // and radius in exactly this order after them, or every later value is misread.
        super.writeToParcel(dest, flags);

        // NaN marks a missing coordinate and -1 a missing radius
        dest.writeString(getSubType() == null ? null : getSubType().name());
        dest.writeDouble(getLatitude() == null ? Double.NaN : getLatitude());
        dest.writeDouble(getLongitude() == null ? Double.NaN : getLongitude());
        dest.writeFloat(getRadius() == null ? -1 : getRadius());
    }

    @Override
    protected void readFromParcel(@NotNull Parcel source) {
        super.readFromParcel(source);
        String subTypeName = source.readString();
        // A null name restores a null subtype; a name that matches no SubType constant makes
        // valueOf throw IllegalArgumentException.
        setSubType(subTypeName == null ? null : LocationItem.SubType.valueOf(subTypeName));
        setLatitude(source.readDouble());   // latitude
        if (Double.isNaN(getLatitude())) {
            setLatitude(null);
        }
        setLongitude(source.readDouble());  // longitude
        if (Double.isNaN(getLongitude())) {
            setLongitude(null);
        }
        setRadius(source.readFloat());      // radius
        // A radius that really was -1 cannot be told apart from the missing-radius marker and
        // comes back as null.
        if (getRadius() == -1.0f) {
            setRadius(null);
        }
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Float getPrevRadius() {
        return prevRadius;
    }

    public Float getRadius() {
        return radius;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setPrevRadius(Float prevRadius) {
        this.prevRadius = prevRadius;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    public LocationItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public void setSubType(LocationItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    public String getSubTypeString() {
        // Throws NullPointerException if no subtype is set.
        return getSubType().name();
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        // Returns the held list itself, so a caller's changes alter this item's permissions.
        return needTaskPermissions;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
