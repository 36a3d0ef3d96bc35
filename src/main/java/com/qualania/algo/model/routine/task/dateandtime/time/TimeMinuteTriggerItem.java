/*
 * Models a trigger set by a minute and second, with the hour fixed at zero, as a state machine
 * over TriggerItem states where WAITING means an alarm is registered through registerHourlyAlarm
 * for DateTimeTriggerReceiver under the trigger id. wait() registers the alarm from READY or
 * PAUSED. pause, done, fail, stop and disable remove it when leaving WAITING, after confirming it
 * is registered. pause records the state it left so play can either re-register the alarm or go
 * back to READY. Each transition returns false and leaves the state untouched when the current
 * state is not one it accepts.
 */
package com.qualania.algo.model.routine.task.dateandtime.time;

import android.content.Context;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem;
import com.qualania.algo.receiver.DateTimeTriggerReceiver;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class TimeMinuteTriggerItem extends DateTimeTriggerItem implements TimeItem {

    /**
     * Identifies the alarm for registering, checking and unregistering; it is written to the
     * parcel as a primitive int.
     */
    private Integer triggerId;

    /**
     * Left out of the parcel; the parcel constructor runs the main constructor, which rebuilds it
     * from the current SDK level.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    private TaskItem.Type type;

    private SubType subType;

    private BaseTime time;

    /**
     * The hour is fixed at 0 because wait() passes only minute and second on; no state is set
     * here, so the initial state is the superclass's.
     */
    public TimeMinuteTriggerItem(Integer triggerId, Integer min, Integer sec) {
        this.triggerId = triggerId;

        // API level 23 (VERSION_CODES.M) and above need IGNORE_BATTERY_OPTIMIZATIONS; older levels
        // get NO_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        } else {
            needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        }

        this.type = TaskItem.Type.TIME;
        this.subType = SubType.MINUTE;
        this.time = new Time(0, min, sec);
    }

    @Override
    public boolean pause(Context context) {
        // This is recorded only when the pause is accepted. play() uses it to decide whether to
        // re-register the alarm.
        if (getState() == TriggerItem.State.READY) {
            // No alarm registered yet, nothing to unregister
        } else if (getState() == TriggerItem.State.WAITING) {
            // Unregistering is done only after confirming the alarm exists.
            if (TaskManager.DateTime.INSTANCE.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                TaskManager.DateTime.INSTANCE.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }
        } else {
            // Any other state, including an item already PAUSED, is refused, so a repeated pause
            // cannot replace the recorded WAITING with PAUSED.
            return false;
        }

        // Only READY or WAITING can be stored here, since every other state returned above.
        setStatusBeforePause(getState());
        setState(TriggerItem.State.PAUSED);

        return true;
    }

    @Override
    public boolean play(Context context) {
        if (getState() == TriggerItem.State.STOPPED) {
            setState(TriggerItem.State.READY);
        } else if (getState() == TriggerItem.State.PAUSED) {
            if (getStatusBeforePause() == TriggerItem.State.WAITING) {
                // wait() takes PAUSED, registers the alarm again with the stored minute and second
                // and sets WAITING; play returns true either way.
                wait(context);
            } else {
                setState(TriggerItem.State.READY);
            }
        } else if (getState() == TriggerItem.State.DONE ||
                getState() == TriggerItem.State.FAILED) {
            // DONE and FAILED restart at READY, so the alarm is only registered again by a later
            // wait().
            setState(TriggerItem.State.READY);
        } else {
            // READY, WAITING and DISABLED are refused; DISABLED must be cleared by enable().
            return false;
        }

        return true;
    }

    @Override
    public boolean wait(Context context) {
        if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.PAUSED) {
            // Only minute and second are passed; for min 15 and sec 30 registerHourlyAlarm
            // receives 15 and 30, and the stored hour of 0 is not used.
            TaskManager.DateTime.INSTANCE.registerHourlyAlarm(context, DateTimeTriggerReceiver.class,
                    getTriggerId(),
                    getTime().getMin(),
                    getTime().getSec());

            setState(TriggerItem.State.WAITING);
        } else {
            return false;
        }

        return true;
    }

    @Override
    public boolean done(Context context) {
        // Completing is allowed only from WAITING, and the alarm is taken down before the state
        // becomes DONE.
        if (getState() == TriggerItem.State.WAITING) {
            if (TaskManager.DateTime.INSTANCE.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                TaskManager.DateTime.INSTANCE.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }

            setState(TriggerItem.State.DONE);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean fail(Context context) {
        // Like done(), but the end state is FAILED.
        if (getState() == TriggerItem.State.WAITING) {
            if (TaskManager.DateTime.INSTANCE.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                TaskManager.DateTime.INSTANCE.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }

            setState(TriggerItem.State.FAILED);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean disable(Context context) {
        if (getState() != TriggerItem.State.DISABLED) {
            // A PAUSED item needs no unregistering here because pause() already removed its alarm.
            if (getState() == TriggerItem.State.WAITING) {
                if (TaskManager.DateTime.INSTANCE.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                    TaskManager.DateTime.INSTANCE.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
                }
            }

            setState(TriggerItem.State.DISABLED);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean enable(Context context) {
        if (getState() == TriggerItem.State.DISABLED) {
            // Goes to READY rather than back to the state before disabling, so a new wait() is
            // needed to arm the alarm.
            setState(TriggerItem.State.READY);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean stop(Context context) {
        // Accepts WAITING, READY, PAUSED and DONE; FAILED, DISABLED and STOPPED return false, and
        // only WAITING has an alarm to remove.
        if (getState() == TriggerItem.State.WAITING) {
            if (TaskManager.DateTime.INSTANCE.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                TaskManager.DateTime.INSTANCE.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }
        } else if (getState() != TriggerItem.State.READY &&
                getState() != TriggerItem.State.PAUSED && getState() != TriggerItem.State.DONE) {
            return false;
        }

        setState(TriggerItem.State.STOPPED);

        return true;
    }

    @Override
    public Integer getTriggerId() {
        return triggerId;
    }

    @Override
    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return needTaskPermissions;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    @Override
    public TaskItem.Type getType() {
        return type;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public SubType getSubType() {
        return subType;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    public String getSubTypeString() {
        // Gives the enum name, "MINUTE" for items built by the public constructor; throws
        // NullPointerException when the subtype is null.
        return getSubType().name();
    }

    @Override
    public BaseTime getTime() {
        return time;
    }

    @Override
    protected void setTime(BaseTime time) {
        this.time = time;
    }

    // Parcelable
    public TimeMinuteTriggerItem(Integer triggerId, Integer min, Integer sec, Parcel in) {
        // Delegates first so type and needTaskPermissions, which are not parcelled, get values;
        // readFromParcel then replaces subtype, trigger id and time.
        this(triggerId, min, sec);

        readFromParcel(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Superclass fields are read first to match the order writeToParcel writes them.
        super.readFromParcel(in);

        // Must follow writeToParcel's order: subtype name, trigger id, time.
        setSubType(SubType.valueOf(in.readString()));
        setTriggerId(in.readInt());
        // Time's class loader lets the nested parcelable be created.
        setTime((BaseTime) in.readParcelable(DateTimeTriggerItem.Time.class.getClassLoader()));
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The subtype is stored by name, so MINUTE becomes "MINUTE" and SubType.valueOf restores
        // it.
        dest.writeString(getSubType() == null ? null : getSubType().name());
        dest.writeInt(getTriggerId());
        dest.writeParcelable(getTime(), 0);
    }

    public static final Parcelable.Creator<TimeMinuteTriggerItem> CREATOR = new Parcelable.Creator<TimeMinuteTriggerItem>() {
        public TimeMinuteTriggerItem createFromParcel(Parcel source) {
            // Nulls are enough because readFromParcel overwrites trigger id, subtype and time
            // immediately after construction.
            return new TimeMinuteTriggerItem(null, null, null, source);
        }

        public TimeMinuteTriggerItem[] newArray(int size) {
            return new TimeMinuteTriggerItem[size];
        }
    };
}
