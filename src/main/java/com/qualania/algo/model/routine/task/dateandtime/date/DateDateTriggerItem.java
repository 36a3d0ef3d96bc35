package com.qualania.algo.model.routine.task.dateandtime.date;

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

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Trigger that registers a monthly alarm at a stored date, hour, minute and second. Each state
 * change below accepts only certain current states and returns false otherwise.
 */
public final class DateDateTriggerItem extends DateTimeTriggerItem
    implements DateItem {
    public static final Companion Companion = new Companion();
    public static final Parcelable.Creator<DateDateTriggerItem> CREATOR =
        new Parcelable.Creator<DateDateTriggerItem>() {
            @Override
            public DateDateTriggerItem createFromParcel(Parcel parcel) {
                // All nulls are placeholders: readFromParcel in the constructor replaces subType,
                // triggerId and time, while type and permissions keep their constructor values.
                return new DateDateTriggerItem(null, null,
                    null, null, null, parcel);
            }

            @Override
            public DateDateTriggerItem[] newArray(int size) {
                return new DateDateTriggerItem[size];
            }
        };

    private Integer triggerId;
    /**
     * Not written to the parcel; every constructor path rebuilds it from the running SDK level.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private TaskItem.Type type;
    private DateItem.SubType subType;
    private DateTimeTriggerItem.BaseTime time;

    public DateDateTriggerItem(Integer triggerId,
                               Integer date, Integer hour, Integer min, Integer sec) {
        this.triggerId = triggerId;
        // From API 23 the trigger needs the battery-optimization exemption; older levels get
        // NO_PERMISSION so the list is never empty.
        needTaskPermissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
            ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS)
            : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
        type = TaskItem.Type.DATE;
        subType = DateItem.SubType.DATE;
        time = new DateTime(date, hour, min, sec);
    }

    public DateDateTriggerItem(Integer triggerId,
                               Integer date, Integer hour, Integer min, Integer sec,
                               Parcel parcel) {
        this(triggerId, date, hour, min, sec);
        // Runs after this(...) so values from the parcel overwrite the constructor defaults.
        readFromParcel(parcel);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Disable this task.
     * @param context Android context
     * @return Whether disabling this task is successful or not.
     */
    @Override
    public boolean disable(Context context) {
        // Allowed from every state except DISABLED; only WAITING has a pending alarm to cancel.
        if (getState() != TriggerItem.State.DISABLED) {
            if (getState() == TriggerItem.State.WAITING) {
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                // The alarm is cancelled only if it is still registered.
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                    dateTime.unregisterAlarm(context,
                        DateTimeTriggerReceiver.class, getTriggerId());
                }
            }
            setState(TriggerItem.State.DISABLED);
            return true;
        }
        return false;
    }

    /**
     * The task is successful.
     * @param context Android context
     * @return Whether confirming this task is successful or not.
     */
    @Override
    public boolean done(Context context) {
        // Only a WAITING trigger can complete, and its alarm is cancelled first.
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context,
                    DateTimeTriggerReceiver.class, getTriggerId());
            }
            setState(TriggerItem.State.DONE);
            return true;
        }
        return false;
    }

    /**
     * Enable disabled this task.
     * @param context Android context
     * @return Whether enabling this task is successful or not.
     */
    @Override
    public boolean enable(Context context) {
        // Returns to READY, not WAITING; wait() must be called again to re-register the alarm.
        if (getState() == TriggerItem.State.DISABLED) {
            setState(TriggerItem.State.READY);
            return true;
        }
        return false;
    }

    /**
     * The task is executed but failed.
     * @param context Android context
     * @return Whether confirming this task is successful or not.
     */
    @Override
    public boolean fail(Context context) {
        // Same rule as done(), but ends in FAILED.
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context,
                    DateTimeTriggerReceiver.class, getTriggerId());
            }
            setState(TriggerItem.State.FAILED);
            return true;
        }
        return false;
    }

    /**
     * Get permission list needed when this task is executed.
     * @return Permission list needed for this task.
     */
    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return needTaskPermissions;
    }

    /**
     * Get its sub-type of this task.
     * @return Its sub-type
     */
    @Override
    public DateItem.SubType getSubType() {
        return subType;
    }

    /**
     * Get its string of sub-type of this task.
     * @return Its string of sub-type
     */
    @Override
    public String getSubTypeString() {
        return getSubType().name();
    }

    /**
     * Get a time instance of this task.
     * @return BaseTime instance.
     */
    @Override
    public DateTimeTriggerItem.BaseTime getTime() {
        return time;
    }

    /**
     * Get a time instance of this task.
     * @return DateTime instance.
     */
    public final DateTime getTimeDate() {
        // Throws ClassCastException if setTime was given a BaseTime other than DateTime.
        return (DateTime) getTime();
    }

    /**
     * Get an global identifier of this task.
     * @return ID
     */
    @Override
    public Integer getTriggerId() {
        return triggerId;
    }

    /**
     * Get its type of this task.
     * @return Its type
     */
    @Override
    public TaskItem.Type getType() {
        return type;
    }

    /**
     * Pause this task. This is used for temporarily stopping the task.
     * @param context Android context
     * @return Whether pausing this task is successful or not.
     */
    @Override
    public boolean pause(Context context) {
        // Recorded only when the pause is accepted, so a refused pause keeps it.
        // play() reads it to decide whether to re-register the alarm.
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context,
                    DateTimeTriggerReceiver.class, getTriggerId());
            }
        } else if (getState() != TriggerItem.State.READY) {
            return false;
        }
        // Reached only from WAITING, after its alarm is cancelled, or from READY.
        setStatusBeforePause(getState());
        setState(TriggerItem.State.PAUSED);
        return true;
    }

    /**
     * Re-execute this task.
     * @param context Android context
     * @return Whether executing this task is successful or not.
     */
    @Override
    public boolean play(Context context) {
        // These states restart in READY without registering an alarm.
        if (getState() == TriggerItem.State.STOPPED || getState() == TriggerItem.State.FAILED
            || getState() == TriggerItem.State.DONE) {
            setState(TriggerItem.State.READY);
            return true;
        } else if (getState() == TriggerItem.State.PAUSED) {
            if (getStatusBeforePause() == TriggerItem.State.WAITING) {
                // wait() accepts PAUSED, so the alarm is registered again and the state becomes
                // WAITING.
                wait(context);
            } else {
                setState(TriggerItem.State.READY);
            }
            return true;
        }
        return false;
    }

    /**
     * Read data from a specific serialized Parcel
     * @param parcel Parcel that is serialized to an object of this.
     */
    @Override
    protected void readFromParcel(Parcel parcel) {
        // Read order must match writeToParcel: superclass fields, sub-type name, trigger id, then
        // time.
        super.readFromParcel(parcel);
        // Expects the name of a SubType constant; a null or unknown string makes valueOf throw.
        setSubType(DateItem.SubType.valueOf(parcel.readString()));
        setTriggerId(parcel.readInt());
        DateTimeTriggerItem.BaseTime readTime =
            parcel.readParcelable(DateTime.class.getClassLoader());
        // Fails fast if the parcel held no time.
        setTime(Objects.requireNonNull(readTime));
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    @Override
    public void setSubType(DateItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setTime(DateTimeTriggerItem.BaseTime time) {
        this.time = time;
    }

    @Override
    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    /**
     * Stop this task.
     * @param context Android context
     * @return Whether stopping this task is successful or not.
     */
    @Override
    public boolean stop(Context context) {
        // Allowed from WAITING, READY, PAUSED and DONE. Only WAITING still has an alarm, because
        // pause() and done() already cancel theirs.
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context,
                    DateTimeTriggerReceiver.class, getTriggerId());
            }
        } else if (getState() != TriggerItem.State.READY
            && getState() != TriggerItem.State.PAUSED && getState() != TriggerItem.State.DONE) {
            return false;
        }
        setState(TriggerItem.State.STOPPED);
        return true;
    }

    /**
     * Wait for the executable.
     * @param context Android context
     * @return Whether waiting this task is successful or not.
     */
    @Override
    public boolean wait(Context context) {
        if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.PAUSED) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            // Unboxing throws NullPointerException if the trigger id or any time field is null.
            int trigger = getTriggerId();
            int date = getTimeDate().getDate();
            int hour = getTimeDate().getHour();
            int min = getTimeDate().getMin();
            int sec = getTimeDate().getSec();
            // Registers a repeating monthly alarm under the trigger id. The id is also used to
            // check for and cancel the alarm.
            dateTime.registerMonthlyAlarm(context, DateTimeTriggerReceiver.class,
                trigger, date, hour, min, sec);
            // Set only after the alarm has been registered.
            setState(TriggerItem.State.WAITING);
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        DateItem.SubType currentSubType = getSubType();
        parcel.writeString(currentSubType == null ? null : currentSubType.name());
        // Unboxed, so the trigger id must be non-null when written.
        parcel.writeInt(getTriggerId());
        parcel.writeParcelable(getTime(), 0);
    }

    /**
     * Adds the date to BaseTime's fields and writes it to the parcel after them.
     */
    public static final class DateTime extends DateTimeTriggerItem.BaseTime implements Parcelable {
        public static final Companion Companion = new Companion();
        public static final Parcelable.Creator<DateTime> CREATOR =
            new Parcelable.Creator<DateTime>() {
                @Override
                public DateTime createFromParcel(Parcel parcel) {
                    // The nulls are replaced by readFromParcel in the constructor.
                    return new DateTime(null, null, null, null, parcel);
                }

                @Override
                public DateTime[] newArray(int size) {
                    return new DateTime[size];
                }
            };

        private Integer date;
        private Integer hour;
        private Integer min;
        private Integer sec;

        public DateTime(Integer date, Integer hour, Integer min, Integer sec) {
            this.date = date;
            this.hour = hour;
            this.min = min;
            this.sec = sec;
        }

        public DateTime(Integer date, Integer hour, Integer min, Integer sec,
                        Parcel parcel) {
            this(date, hour, min, sec);
            readFromParcel(parcel);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Get a date of this date time trigger task.
         * @return A date value
         */
        public final Integer getDate() {
            return date;
        }

        /**
         * Get a hour of this date time trigger task.
         * @return A hour value
         */
        @Override
        public Integer getHour() {
            return hour;
        }

        /**
         * Get a min of this date time trigger task.
         * @return A min value
         */
        @Override
        public Integer getMin() {
            return min;
        }

        /**
         * Get a sec of this date time trigger task.
         * @return A sec value
         */
        @Override
        public Integer getSec() {
            return sec;
        }

        /**
         * Read data from a specific serialized Parcel
         * @param parcel Parcel that is serialized to an object of this.
         */
        @Override
        protected void readFromParcel(Parcel parcel) {
            super.readFromParcel(parcel);
            // Read after the superclass fields, matching the order in writeToParcel.
            setDate(parcel.readInt());
        }

        /**
         * Set a date of time trigger task.
         * @param date Date value to be set
         */
        public final void setDate(Integer date) {
            this.date = date;
        }

        /**
         * Set a hour of time trigger task.
         * @param hour Hour value to be set
         */
        @Override
        public void setHour(Integer hour) {
            this.hour = hour;
        }

        /**
         * Set a min of time trigger task.
         * @param min Min value to be set
         */
        @Override
        public void setMin(Integer min) {
            this.min = min;
        }

        /**
         * Set a sec of time trigger task.
         * @param sec Sec value to be set
         */
        @Override
        public void setSec(Integer sec) {
            this.sec = sec;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            // Unboxed, so the date must be non-null when written.
            dest.writeInt(getDate());
        }

        public static final class Companion {
            private Companion() {}
        }
    }

    public static final class Companion {
        private Companion() {}
    }
}
