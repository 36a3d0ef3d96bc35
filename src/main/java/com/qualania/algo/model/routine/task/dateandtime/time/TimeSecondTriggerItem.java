/*
 * Models a time trigger set to a given second and moves its alarm through a small state machine.
 * The constructor fixes the type and subtype, picks the permission list by platform level, and
 * stores a Time with hour and minute 0 and the given second. play, pause, stop, wait, enable,
 * disable, fail and done each check the current state and return false when the move is refused.
 * Otherwise they register or cancel the alarm under triggerId and set the new state. Alarms are
 * registered only inside wait, which play reaches when resuming. writeToParcel and readFromParcel
 * must use the same field order.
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
import java.util.Objects;

public final class TimeSecondTriggerItem extends DateTimeTriggerItem implements TimeItem{

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Transient and never written by writeToParcel. Every instance, including one rebuilt through
     * CREATOR, therefore gets this list from the constructor.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    /**
     * Keys this trigger's alarm with DateTimeTriggerReceiver. Every alarm call and writeToParcel
     * unwrap it with requireNonNull, so a null id throws NullPointerException there.
     */
    private Integer triggerId;

    public Integer getTriggerId() {
        return this.triggerId;
    }

    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    private TaskItem.Type type;

    public TaskItem.Type getType() {
        return this.type;
    }

    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    private TimeItem.SubType subType;

    public TimeItem.SubType getSubType() {
        return this.subType;
    }

    public void setSubType(TimeItem.SubType subType) {
        this.subType = subType;
    }

    private DateTimeTriggerItem.BaseTime time;

    @Override
    public BaseTime getTime() {
        return this.time;
    }

    protected void setTime(BaseTime time) {
        this.time = time;
    }

    /**
     * From API 23 (M) on, the trigger asks for IGNORE_BATTERY_OPTIMIZATIONS, and below that for
     * NO_PERMISSION. For example, new TimeSecondTriggerItem(5, 30) holds Time(0, 0, 30) with id 5.
     */
    public TimeSecondTriggerItem(Integer triggerId, Integer sec) {
        super();
        this.triggerId = triggerId;
        ArrayList<PermissionUtils.TaskPermission> arrayList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayList = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        } else {
            arrayList = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        }
        this.needTaskPermissions = arrayList;
        this.type = TaskItem.Type.TIME;
        this.subType = TimeItem.SubType.SECOND;
        this.time = new Time(Integer.valueOf(0), Integer.valueOf(0), sec);
    }

    /**
     * Throws NullPointerException when no subtype is set, rather than returning null.
     */
    public String getSubTypeString() {
        TimeItem.SubType subType = getSubType();
        Objects.requireNonNull(subType);
        return subType.name();
    }

    /**
     * Reads in the order writeToParcel writes: base fields, subtype name, triggerId, then the
     * Time. A null subtype name or time throws NullPointerException, and the values read replace
     * the ones the constructor set.
     */
    protected void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        String readString = parcel.readString();
        Objects.requireNonNull(readString);
        setSubType(TimeItem.SubType.valueOf(readString));
        setTriggerId(Integer.valueOf(parcel.readInt()));
        Parcelable readParcelable = parcel.readParcelable(Time.class.getClassLoader());
        Objects.requireNonNull(readParcelable);
        setTime((BaseTime) readParcelable);
    }

    @Override
    public boolean play(Context context) {
        // Stopped, failed or finished triggers go straight back to READY without registering an
        // alarm. READY, WAITING and DISABLED are refused.
        if (getState() == TriggerItem.State.STOPPED || getState() == TriggerItem.State.FAILED || getState() == TriggerItem.State.DONE) {
            setState(TriggerItem.State.READY);
            return true;
        } else if (getState() != TriggerItem.State.PAUSED) {
            return false;
        } else {
            // A pause taken while WAITING resumes through wait, which accepts PAUSED and registers
            // the alarm again. A pause taken from READY just returns to READY. wait's result is
            // ignored because its state check always passes for PAUSED.
            if (getStatusBeforePause() == TriggerItem.State.WAITING) {
                wait(context);
            } else {
                setState(TriggerItem.State.READY);
            }
            return true;
        }
    }

    @Override
    public boolean pause(Context context) {
        if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.WAITING) {
            // Saved before the state changes, so play can later tell whether to re-register the
            // alarm or only restore READY.
            setStatusBeforePause(getState());
            if (getState() == TriggerItem.State.WAITING) {
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = getTriggerId();
                Objects.requireNonNull(triggerId);
                // The alarm is cancelled only if it is still registered, so the pause succeeds
                // even when the alarm is already gone.
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
                }
            }
        } else {
            return false;
        }
        setState(TriggerItem.State.PAUSED);
        return true;
    }

    @Override
    public boolean stop(Context context) {
        // A WAITING trigger has its alarm cancelled. READY, PAUSED and DONE move to STOPPED
        // without alarm work, because pause and done already cancel it. STOPPED, FAILED and
        // DISABLED are refused.
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            Integer triggerId = getTriggerId();
            Objects.requireNonNull(triggerId);
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
                dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
            }
        } else if (getState() != TriggerItem.State.READY && getState() != TriggerItem.State.PAUSED && getState() != TriggerItem.State.DONE) {
            return false;
        }
        setState(TriggerItem.State.STOPPED);
        return true;
    }

    @Override
    public boolean wait(Context context) {
        // Only READY or PAUSED can start waiting. The minute and second come from the stored Time,
        // so for a constructor-built trigger they are 0 and sec. A null id, minute or second
        // throws before any alarm is registered or the state changes.
        if (getState() != TriggerItem.State.READY && getState() != TriggerItem.State.PAUSED) {
            return false;
        }
        TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
        Integer triggerId = getTriggerId();
        Objects.requireNonNull(triggerId);
        Integer min = getTime().getMin();
        Objects.requireNonNull(min);
        Integer sec = getTime().getSec();
        Objects.requireNonNull(sec);
        dateTime.registerHourlyAlarm(context, DateTimeTriggerReceiver.class, triggerId.intValue(), min.intValue(), sec.intValue());
        setState(TriggerItem.State.WAITING);
        return true;
    }

    @Override
    public boolean enable(Context context) {
        // Only a DISABLED trigger can be enabled, and it always returns as READY, not in the state
        // it had before disable.
        if (getState() != TriggerItem.State.DISABLED) {
            return false;
        }
        setState(TriggerItem.State.READY);
        return true;
    }

    @Override
    public boolean disable(Context context) {
        // Any state except DISABLED can be disabled. The alarm is cancelled only from WAITING, the
        // one state this class leaves with an alarm registered.
        if (getState() == TriggerItem.State.DISABLED) {
            return false;
        }
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            Integer triggerId = getTriggerId();
            Objects.requireNonNull(triggerId);
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
                dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
            }
        }
        setState(TriggerItem.State.DISABLED);
        return true;
    }

    @Override
    public boolean fail(Context context) {
        // Only a WAITING trigger can fail. Its alarm is cancelled so it cannot fire after FAILED,
        // and play can move it back to READY.
        if (getState() != TriggerItem.State.WAITING) {
            return false;
        }
        TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
        Integer triggerId = getTriggerId();
        Objects.requireNonNull(triggerId);
        if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
            dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
        }
        setState(TriggerItem.State.FAILED);
        return true;
    }

    @Override
    public boolean done(Context context) {
        // Allowed only from WAITING, like fail. The alarm is cancelled before the state becomes
        // DONE.
        if (getState() != TriggerItem.State.WAITING) {
            return false;
        }
        TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
        Integer triggerId = getTriggerId();
        Objects.requireNonNull(triggerId);
        if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
            dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
        }
        setState(TriggerItem.State.DONE);
        return true;
    }

    /**
     * A null subtype is written as a null string, which readFromParcel rejects. A null triggerId
     * throws here, after the base fields and subtype are already written.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        TimeItem.SubType subType = getSubType();
        parcel.writeString(subType != null ? subType.name() : null);
        Integer triggerId = getTriggerId();
        Objects.requireNonNull(triggerId);
        parcel.writeInt(triggerId.intValue());
        parcel.writeParcelable(getTime(), 0);
    }

    /**
     * Builds defaults through the main constructor, then overwrites them from the parcel.
     * needTaskPermissions keeps the constructor's value.
     */
    public TimeSecondTriggerItem(Integer triggerId, Integer sec, Parcel parcel) {
        this(triggerId, sec);
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<TimeSecondTriggerItem> CREATOR = new Parcelable.Creator<TimeSecondTriggerItem>() {
        @Override
        public TimeSecondTriggerItem createFromParcel(Parcel source) {
            // The null id and second are overwritten by readFromParcel.
            return new TimeSecondTriggerItem(null, null, source);
        }

        @Override
        public TimeSecondTriggerItem[] newArray(int size) {
            return new TimeSecondTriggerItem[size];
        }
    };
}
