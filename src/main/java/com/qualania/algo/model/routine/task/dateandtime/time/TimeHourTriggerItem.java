/*
 * Models a trigger that fires at a fixed hour, minute and second, as a state machine over
 * TriggerItem states in which WAITING means an alarm is registered with TaskManager.DateTime for
 * DateTimeTriggerReceiver under the trigger id. wait() registers that alarm from READY or PAUSED.
 * done, fail, stop, disable and pause take the alarm down when they leave WAITING, checking first
 * that it is registered. pause stores the prior state so that play can return to WAITING,
 * registering the alarm again, or to READY. Every transition method returns false and changes
 * nothing when called from a state it does not accept.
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

public final class TimeHourTriggerItem extends DateTimeTriggerItem implements TimeItem {

    /**
     * Key under which the alarm is registered, checked and unregistered; writeToParcel writes it
     * as a primitive int.
     */
    private Integer triggerId;

    /**
     * Not written to the parcel; the constructor fills it, and the parcel constructor runs that
     * constructor, so an unparcelled item gets the list for the current SDK level.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    private TaskItem.Type type;

    private SubType subType;

    private BaseTime time;

    /**
     * Sets no state, so the starting state comes from the superclass; the given hour, minute and
     * second are kept in a Time that wait() later reads.
     */
    public TimeHourTriggerItem(Integer triggerId, Integer hour, Integer min, Integer sec) {
        this.triggerId = triggerId;

        // VERSION_CODES.M is API level 23; from there on the trigger asks for
        // IGNORE_BATTERY_OPTIMIZATIONS, below it for NO_PERMISSION.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        } else {
            needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        }

        this.type = TaskItem.Type.TIME;
        this.subType = SubType.HOUR;
        this.time = new Time(hour, min, sec);
    }

    @Override
    public boolean pause(Context context) {
        // This is recorded only when the pause is accepted, so a refused pause keeps it. play()
        // reads it to decide whether to re-arm the alarm.
        if (getState() == TriggerItem.State.READY) {
            // No alarm registered yet, nothing to unregister
        } else if (getState() == TriggerItem.State.WAITING) {
            // Checked first so unregisterAlarm runs only for an alarm that is present.
            if (TaskManager.DateTime.INSTANCE.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                TaskManager.DateTime.INSTANCE.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }
        } else {
            // A second pause lands here, so statusBeforePause keeps READY or WAITING instead of
            // being overwritten with PAUSED.
            return false;
        }

        // Only READY and WAITING reach this point, so the stored state is always one of those two.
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
                // wait() accepts PAUSED, registers the alarm again from the stored time and sets
                // WAITING; for a time of 7, 30, 0 the alarm is registered with those same three
                // values.
                wait(context);
            } else {
                setState(TriggerItem.State.READY);
            }
        } else if (getState() == TriggerItem.State.DONE ||
                getState() == TriggerItem.State.FAILED) {
            // DONE and FAILED go to READY, not WAITING, so the alarm comes back only with a later
            // wait().
            setState(TriggerItem.State.READY);
        } else {
            // READY, WAITING and DISABLED end here; a disabled item must go through enable()
            // first.
            return false;
        }

        return true;
    }

    @Override
    public boolean wait(Context context) {
        if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.PAUSED) {
            // Hour, minute and second all go to registerDailyAlarm; accepting PAUSED is what lets
            // play() re-arm a paused trigger.
            TaskManager.DateTime.INSTANCE.registerDailyAlarm(context, DateTimeTriggerReceiver.class,
                    getTriggerId(),
                    getTime().getHour(),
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
        // Only a waiting trigger can complete; its alarm is removed before the state moves to
        // DONE.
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
        // Same shape as done(): only from WAITING, alarm removed, then FAILED.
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
            // Only WAITING holds a registered alarm here; a PAUSED item already had it removed by
            // pause().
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
            // Returns to READY, not to the state held before disabling, so wait() is needed to
            // register the alarm again.
            setState(TriggerItem.State.READY);

            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean stop(Context context) {
        // WAITING, READY, PAUSED and DONE are accepted, while FAILED, DISABLED and STOPPED return
        // false; only WAITING needs its alarm removed.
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
        // Returns the enum constant's name, "HOUR" for items built by the public constructor; a
        // null subtype makes this throw NullPointerException.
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
    public TimeHourTriggerItem(Integer triggerId, Integer hour, Integer min, Integer sec, Parcel in) {
        // Runs the main constructor first so type and needTaskPermissions get values the parcel
        // does not carry, then overwrites subtype, trigger id and time from the parcel.
        this(triggerId, hour, min, sec);

        readFromParcel(in);
    }

    @Override
    protected void readFromParcel(Parcel in) {
        // Superclass fields come first in the parcel because writeToParcel writes them first.
        super.readFromParcel(in);

        // Read order must mirror writeToParcel: subtype name, then trigger id, then the time.
        setSubType(SubType.valueOf(in.readString()));
        setTriggerId(in.readInt());
        // Time's class loader is passed so the nested parcelable can be instantiated.
        setTime((BaseTime) in.readParcelable(DateTimeTriggerItem.Time.class.getClassLoader()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // The subtype travels as its enum name, so HOUR is written as "HOUR" and SubType.valueOf
        // turns it back into HOUR.
        dest.writeString(getSubType() == null ? null : getSubType().name());
        dest.writeInt(getTriggerId());
        dest.writeParcelable(getTime(), 0);
    }

    public static final Parcelable.Creator<TimeHourTriggerItem> CREATOR = new Parcelable.Creator<TimeHourTriggerItem>() {
        public TimeHourTriggerItem createFromParcel(Parcel source) {
            // All four arguments are null because readFromParcel replaces the trigger id, subtype
            // and time right after construction.
            return new TimeHourTriggerItem(null, null, null, null, source);
        }

        public TimeHourTriggerItem[] newArray(int size) {
            return new TimeHourTriggerItem[size];
        }
    };
}
