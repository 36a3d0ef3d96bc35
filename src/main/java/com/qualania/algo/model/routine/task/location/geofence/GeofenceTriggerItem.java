/*
 * Models a trigger that watches one geofence, identified by triggerId, for either an enter or an
 * exit transition around a latitude, longitude and radius. The lifecycle methods move the
 * inherited state among values such as DISABLED, READY, WAITING, PAUSED, DONE and STOPPED. Moving
 * into WAITING registers the geofence through TaskManager.Geofence, and every move out of WAITING
 * removes it. The item is written to and rebuilt from a Parcel, with base-class fields first and
 * this class's fields after in a fixed order. The permissions it reports depend on the device SDK
 * level at construction.
 */
package com.qualania.algo.model.routine.task.location.geofence;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.util.PermissionUtils;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Objects;

public final class GeofenceTriggerItem extends TriggerItem implements GeofenceItem {

    public static final Companion Companion = new Companion();

    /**
     * Passes a null subtype and trigger id because readFromParcel replaces both with the parcelled
     * values right after the delegated constructor has set the type and permission list.
     */
    public static final Parcelable.Creator<GeofenceTriggerItem> CREATOR = new Parcelable.Creator<GeofenceTriggerItem>() {
        @Override
        public GeofenceTriggerItem createFromParcel(Parcel source) {
            return new GeofenceTriggerItem(null, null, source);
        }

        @Override
        public GeofenceTriggerItem[] newArray(int size) {
            return new GeofenceTriggerItem[size];
        }
    };

    private TaskItem.Type type;
    private GeofenceItem.SubType subType;
    /**
     * Marked transient, so Java serialization skips it; it is not parcelled either, and the
     * constructor rebuilds it from the SDK level.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    private String triggerId;
    private Double latitude;
    private Double longitude;
    private Float radius;

    /**
     * Picks permissions by SDK level: API 29 and up needs battery-optimization exemption, fine
     * location and background location; API 23 to 28 needs the first two; older devices need fine
     * location only. For example, on API 26 the list holds two entries.
     */
    public GeofenceTriggerItem(GeofenceItem.SubType subType, String triggerId) {
        this.subType = subType;
        this.triggerId = triggerId;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {  // Q (10)
            needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION, PermissionUtils.TaskPermission.ACCESS_BACKGROUND_LOCATION);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {    // M (6)
            needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS, PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION);
        } else {
            needTaskPermissions = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.ACCESS_FINE_LOCATION);
        }

        this.type = TaskItem.Type.GEOFENCE;
    }

    /**
     * Runs the main constructor first so type and permissions are set, then overwrites subtype and
     * trigger id and fills the coordinates from the parcel.
     */
    public GeofenceTriggerItem(GeofenceItem.SubType subType, String triggerId, Parcel p_in) {
        this(subType, triggerId);

        readFromParcel(p_in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NotNull Parcel dest, int flags) {
        // Base-class fields go first; readFromParcel must read subtype name, trigger id, latitude,
        // longitude and radius in exactly this order after the base fields, or every later value
        // is misread.
        super.writeToParcel(dest, flags);

        // NaN marks a missing coordinate and -1 a missing radius
        dest.writeString(getSubType() == null ? null : getSubType().name());
        dest.writeString(getTriggerId());
        // For example, a null latitude goes out as NaN and comes back as null.
        dest.writeDouble(getLatitude() == null ? Double.NaN : getLatitude());
        dest.writeDouble(getLongitude() == null ? Double.NaN : getLongitude());
        dest.writeFloat(getRadius() == null ? -1 : getRadius());
    }

    @Override
    protected void readFromParcel(@NotNull Parcel source) {
        super.readFromParcel(source);

        // A null name restores a null subtype; a name that matches no SubType constant makes
        // valueOf throw IllegalArgumentException.
        String subTypeName = source.readString();
        setSubType(subTypeName == null ? null : GeofenceItem.SubType.valueOf(subTypeName));
        setTriggerId(source.readString());                        // trigger id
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

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public boolean enable(@NotNull Context context) {
        // Only a DISABLED trigger can be enabled; it moves to READY without registering anything,
        // and any other state returns false with no change.
        if (getState() == TriggerItem.State.DISABLED) {
            setState(TriggerItem.State.READY);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean disable(@NotNull Context context) {
        // Any state but DISABLED can be disabled; the geofence is removed first only when WAITING,
        // since only that state has one registered.
        if (getState() != TriggerItem.State.DISABLED) {
            if (getState() == TriggerItem.State.WAITING) {
                removeGeofences(context);
            }

            setState(TriggerItem.State.DISABLED);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean wait(@NotNull Context context) {
        // Registers the geofence from READY or PAUSED and moves to WAITING only after addGeofences
        // returns; if it throws IllegalArgumentException the trace is printed, the state stays as
        // it was and false is returned.
        if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.PAUSED) {
            try {
                addGeofences(context);
                setState(TriggerItem.State.WAITING);
                return true;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean done(@NotNull Context context) {
        // Only a WAITING trigger can complete: its geofence is removed and the state becomes DONE.
        if (getState() == TriggerItem.State.WAITING) {
            removeGeofences(context);
            setState(TriggerItem.State.DONE);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean stop(@NotNull Context context) {
        // WAITING stops after removing the geofence; READY, PAUSED and DONE stop directly, since
        // none of them holds a registration; every other state returns false unchanged.
        if (getState() == TriggerItem.State.WAITING) {
            removeGeofences(context);
        } else {
            if (getState() != TriggerItem.State.READY && getState() != TriggerItem.State.PAUSED && getState() != TriggerItem.State.DONE)
                return false;
        }

        setState(TriggerItem.State.STOPPED);
        return true;
    }

    @Override
    public boolean play(@NotNull Context context) {
        // STOPPED, FAILED and DONE restart at READY. A pause taken from WAITING resumes by calling
        // wait, which re-registers the geofence; a pause from READY goes straight back to READY.
        // For example, pausing in WAITING and then playing re-adds the geofence under the same
        // trigger id and ends in WAITING.
        if (getState() == TriggerItem.State.STOPPED || getState() == TriggerItem.State.FAILED || getState() == TriggerItem.State.DONE) {
            setState(TriggerItem.State.READY);
            return true;
        } else if (getState() == TriggerItem.State.PAUSED) {
            if (getStatusBeforePause() == TriggerItem.State.WAITING) {
                wait(context);
            } else {
                setState(TriggerItem.State.READY);
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean pause(@NotNull Context context) {
        // Recorded only when the pause is accepted, so a refused pause keeps the saved state.
        if (getState() == TriggerItem.State.READY) {
            setStatusBeforePause(getState());
            setState(TriggerItem.State.PAUSED);
            return true;
        } else if (getState() == TriggerItem.State.WAITING) {
            setStatusBeforePause(getState());
            removeGeofences(context);
            setState(TriggerItem.State.PAUSED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Builds a single geofence keyed by triggerId from the stored centre and radius; a null
     * triggerId or subtype makes requireNonNull throw NullPointerException before anything is
     * registered.
     */
    private void addGeofences(@NotNull Context context) {
        ArrayList geofenceList = new ArrayList<>();

        // transition type: 1 = enter, 2 = exit
        geofenceList.add(TaskManager.Geofence.INSTANCE.newGeofence(Objects.requireNonNull(triggerId), latitude, longitude, radius, Objects.requireNonNull(getSubType()) == GeofenceItem.SubType.TRANSITION_ENTER ? 1 : 2));

        TaskManager.Geofence.INSTANCE.addGeofences(context, geofenceList, task -> {
        });
    }


    /**
     * Removes by the same triggerId used in addGeofences, so changing the id while WAITING would
     * leave the registered geofence under the old id.
     */
    private void removeGeofences(@NotNull Context context) {
        ArrayList<String> geofenceIdList = new ArrayList<>();

        geofenceIdList.add(Objects.requireNonNull(triggerId));

        TaskManager.Geofence.INSTANCE.removeGeofences(context, geofenceIdList, task -> {
        });
    }

    public String getTriggerId() {
        return triggerId;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public Float getRadius() {
        return radius;
    }

    public void setTriggerId(String triggerId) {
        this.triggerId = triggerId;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public void setRadius(Float radius) {
        this.radius = radius;
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    public GeofenceItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public void setSubType(GeofenceItem.SubType subType) {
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
