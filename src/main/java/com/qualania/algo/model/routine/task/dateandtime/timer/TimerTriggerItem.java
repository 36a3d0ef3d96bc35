/*
 * Models a countdown trigger whose alarm fires after a set duration and can be paused and resumed
 * with the time left. The constructor stores a CountTime built from hour, minute and second.
 * CountTime totals these in seconds and keeps a separate remaining-seconds count. wait registers
 * the alarm for either the full total or the remaining count and stamps registeredTimeInMillis.
 * pause and stop from WAITING cancel the alarm and use that stamp to update the remaining count.
 * enable, disable, fail and done only check the state and cancel the alarm when leaving WAITING,
 * and the parcel form adds the remaining count and the stamp.
 */
package com.qualania.algo.model.routine.task.dateandtime.timer;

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
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class TimerTriggerItem extends DateTimeTriggerItem implements TimerItem{

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Wall-clock milliseconds at which wait last registered the alarm. pause and stop from WAITING
     * need it non-null to work out the time left. It is null until the first wait and is parceled
     * with writeValue so null survives.
     */
    private Long registeredTimeInMillis;

    /**
     * Transient and not parceled, so the constructor sets it on every instance, including one
     * rebuilt through CREATOR.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    /**
     * Keys the alarm with DateTimeTriggerReceiver. Every alarm call and writeToParcel unwrap it
     * with requireNonNull.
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

    private TimerItem.SubType subType;

    public TimerItem.SubType getSubType() {
        return this.subType;
    }

    public void setSubType(TimerItem.SubType subType) {
        this.subType = subType;
    }

    private BaseTime time;

    public BaseTime getTime() {
        return this.time;
    }

    /**
     * Casts the stored time, so it throws ClassCastException if anything other than a CountTime
     * was set or read from a parcel. pause, stop and wait all read the duration through it.
     */
    public final TimerTriggerItem.CountTime getTimeCount() {
        return (CountTime) getTime();
    }

    protected void setTime(BaseTime time) {
        this.time = time;
    }

    /**
     * For example, (7, 1, 30, 0) stores a CountTime totalling 5400 seconds with 5400 left. Null
     * parts count as zero. The permission list depends on the platform level as in the other
     * date-time triggers.
     */
    public TimerTriggerItem(Integer triggerId, Integer hour, Integer min, Integer sec) {
        super();
        this.triggerId = triggerId;
        ArrayList<PermissionUtils.TaskPermission> arrayList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            arrayList = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        } else {
            arrayList = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        }
        this.needTaskPermissions = arrayList;
        this.type = TaskItem.Type.TIMER;
        this.subType = TimerItem.SubType.TIMER;
        this.time = new CountTime(hour, min, sec);
    }

    /**
     * Throws NullPointerException when the subtype is null.
     */
    public String getSubTypeString() {
        TimerItem.SubType subType = getSubType();
        Objects.requireNonNull(subType);
        return subType.name();
    }

    /**
     * This must read in the order writeToParcel writes: base fields, subtype name, triggerId, a
     * CountTime, then the start stamp. A null subtype name throws NullPointerException.
     */
    protected void readFromParcel(Parcel parcel) {
        super.readFromParcel(parcel);
        String readString = parcel.readString();
        Objects.requireNonNull(readString);
        setSubType(TimerItem.SubType.valueOf(readString));
        setTriggerId(Integer.valueOf(parcel.readInt()));
        Parcelable readParcelable = parcel.readParcelable(CountTime.class.getClassLoader());
        Objects.requireNonNull(readParcelable);
        setTime((BaseTime) readParcelable);
        // The stamp is read with readValue to match writeValue, so a stamp that was never set
        // comes back as null.
        this.registeredTimeInMillis = (Long) parcel.readValue(Long.class.getClassLoader());
    }

    @Override
    public boolean play(Context context) {
        // Stopped, failed or finished timers return to READY without touching the remaining count.
        // READY, WAITING and DISABLED are refused.
        if (getState() == TriggerItem.State.STOPPED || getState() == TriggerItem.State.FAILED || getState() == TriggerItem.State.DONE) {
            setState(TriggerItem.State.READY);
            return true;
        } else if (getState() != TriggerItem.State.PAUSED) {
            return false;
        } else {
            // A timer paused while WAITING resumes through wait, which accepts PAUSED and
            // registers only the seconds left rather than the full duration.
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
        // Only READY and WAITING can pause. The state is saved only when the pause is accepted.
        if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.WAITING) {
            setStatusBeforePause(getState());
            if (getState() == TriggerItem.State.WAITING) {
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = getTriggerId();
                Objects.requireNonNull(triggerId);
                // Cancelled only if still registered, so the pause goes on even if the alarm has
                // already fired or been removed.
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
                }
                // Keep the remaining time so the timer can resume from it
                CountTime timeCount = getTimeCount();
                Long registeredTimeInMillis = this.registeredTimeInMillis;
                Objects.requireNonNull(registeredTimeInMillis);
                // The helper receives the stamp from wait and the count registered then, and its
                // result replaces that count. A null stamp throws NullPointerException after the
                // alarm is already cancelled.
                timeCount.setLeftTimeInSeconds(dateTime.getCurrentLeftTimeInSeconds(registeredTimeInMillis.longValue(), getTimeCount().getLeftTimeInSeconds()));
            }
        } else {
            return false;
        }
        setState(TriggerItem.State.PAUSED);
        return true;
    }

    @Override
    public boolean stop(Context context) {
        // A stop from WAITING also cancels the alarm and saves the seconds left. A later play
        // returns to READY, and wait from READY resets the count to the full duration.
        if (getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            Integer triggerId = getTriggerId();
            Objects.requireNonNull(triggerId);
            if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId)) {
                dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId);
            }
            CountTime timeCount = getTimeCount();
            Long registeredTimeInMillis = this.registeredTimeInMillis;
            Objects.requireNonNull(registeredTimeInMillis);
            timeCount.setLeftTimeInSeconds(dateTime.getCurrentLeftTimeInSeconds(registeredTimeInMillis.longValue(), getTimeCount().getLeftTimeInSeconds()));
        } else if (getState() != TriggerItem.State.READY && getState() != TriggerItem.State.PAUSED && getState() != TriggerItem.State.DONE) {
            return false;
        }
        setState(TriggerItem.State.STOPPED);
        return true;
    }

    @Override
    public boolean wait(Context context) {
        // The start time is stamped only when the call is accepted.
        // A paused timer resumes with the time left, a ready one starts from the full duration
        if (getState() == TriggerItem.State.PAUSED) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            Integer triggerId = getTriggerId();
            Objects.requireNonNull(triggerId);
            // Registers the saved remaining seconds without resetting them, so a timer paused with
            // 400 of 5400 seconds left fires after 400.
            dateTime.registerTimerAlarm(context, DateTimeTriggerReceiver.class, triggerId.intValue(), getTimeCount().getLeftTimeInSeconds());
        } else if (getState() != TriggerItem.State.READY) {
            return false;
        } else {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
            Integer triggerId = getTriggerId();
            Objects.requireNonNull(triggerId);
            // Sets the count back to the full total and registers it, for example 5400 seconds for
            // 1 h 30 min.
            dateTime.registerTimerAlarm(context, DateTimeTriggerReceiver.class, triggerId.intValue(), getTimeCount().resetLeftTimeInSeconds());
        }
        // The next pause or stop measures elapsed time from this stamp, taken right after
        // registration.
        this.registeredTimeInMillis = Long.valueOf(GregorianCalendar.getInstance().getTimeInMillis());
        setState(TriggerItem.State.WAITING);
        return true;
    }

    @Override
    public boolean enable(Context context) {
        // Only DISABLED can be enabled, and it always comes back as READY.
        if (getState() != TriggerItem.State.DISABLED) {
            return false;
        }
        setState(TriggerItem.State.READY);
        return true;
    }

    @Override
    public boolean disable(Context context) {
        // Any state but DISABLED can be disabled. Only WAITING cancels the alarm, and unlike pause
        // and stop, the remaining count is left as it was.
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
        // Only WAITING can fail. The alarm is cancelled but the remaining count is not updated.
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
        // Only WAITING can finish. The alarm is cancelled and the count is left for the next wait
        // from READY to reset.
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
     * The field order must match readFromParcel. A null triggerId throws here, and a null subtype
     * is written as a null string that readFromParcel then rejects.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        super.writeToParcel(parcel, flags);
        TimerItem.SubType subType = getSubType();
        parcel.writeString(subType != null ? subType.name() : null);
        Integer triggerId = getTriggerId();
        Objects.requireNonNull(triggerId);
        parcel.writeInt(triggerId.intValue());
        parcel.writeParcelable(getTime(), 0);
        parcel.writeValue(this.registeredTimeInMillis);
    }

    /**
     * Builds defaults through the main constructor, then overwrites them from the parcel.
     * needTaskPermissions keeps the constructor's value.
     */
    public TimerTriggerItem(Integer triggerId, Integer hour, Integer min, Integer sec, Parcel parcel) {
        this(triggerId, hour, min, sec);
        readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Holds a duration as optional hour, minute and second parts plus a mutable remaining-seconds
     * count. The parts define the full total, and the count is what wait hands to the timer alarm.
     */
    public static final class CountTime extends BaseTime implements Parcelable {
        private Integer hour;
        private Integer min;
        private Integer sec;
        /**
         * Starts equal to the total. Only setLeftTimeInSeconds, resetLeftTimeInSeconds and the
         * parcel change it, so editing hour, min or sec has no effect on it until a reset.
         */
        private long leftTimeInSeconds;

        public CountTime(Integer hour, Integer min, Integer sec) {
            this.hour = hour;
            this.min = min;
            this.sec = sec;
            this.leftTimeInSeconds = getTimeInSeconds();
        }

        public Integer getHour() {
            return this.hour;
        }

        public void setHour(Integer hour) {
            this.hour = hour;
        }

        public Integer getMin() {
            return this.min;
        }

        public void setMin(Integer min) {
            this.min = min;
        }

        public Integer getSec() {
            return this.sec;
        }

        public void setSec(Integer sec) {
            this.sec = sec;
        }

        public final long getLeftTimeInSeconds() {
            return this.leftTimeInSeconds;
        }

        public final void setLeftTimeInSeconds(long leftTimeInSeconds) {
            this.leftTimeInSeconds = leftTimeInSeconds;
        }

        /**
         * Sums the parts in seconds, treating a null part as 0. For example, hour 1, min null and
         * sec 15 give 3600 + 15 = 3615. TimeUnit widens each part to long, so large hour values do
         * not overflow int.
         */
        public final long getTimeInSeconds() {
            long seconds = 0;
            if (getHour() != null) {
                TimeUnit timeUnit = TimeUnit.HOURS;
                Integer hour = getHour();
                seconds = 0 + timeUnit.toSeconds(hour.intValue());
            }
            if (getMin() != null) {
                TimeUnit timeUnit = TimeUnit.MINUTES;
                Integer min = getMin();
                seconds += timeUnit.toSeconds(min.intValue());
            }
            if (getSec() == null) {
                return seconds;
            }
            Integer sec = getSec();
            return seconds + sec.intValue();
        }

        /**
         * Used by wait when starting from READY. It returns the new count so the caller can
         * register it directly.
         */
        public final long resetLeftTimeInSeconds() {
            long timeInSeconds = getTimeInSeconds();
            this.leftTimeInSeconds = timeInSeconds;
            return timeInSeconds;
        }

        /**
         * The count is first set to the total of the given parts, which is 0 when all are null as
         * in CREATOR. readFromParcel then replaces it.
         */
        public CountTime(Integer hour, Integer min, Integer sec, Parcel parcel) {
            this(hour, min, sec);
            readFromParcel(parcel);
        }

        @Override // com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem.BaseTime
        protected void readFromParcel(Parcel parcel) {
            super.readFromParcel(parcel);
            setLeftTimeInSeconds(parcel.readLong());
        }

        @Override // com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem.BaseTime
        public void writeToParcel(Parcel parcel, int flags) {
            super.writeToParcel(parcel, flags);
            parcel.writeLong(getLeftTimeInSeconds());
        }

        public int describeContents() {
            return 0;
        }

        public static final class Companion {
            private Companion() {
            }
        }

        public static final Companion Companion = new Companion();

        public static final Parcelable.Creator<CountTime> CREATOR = new Parcelable.Creator<CountTime>() {
            @Override
            public CountTime createFromParcel(Parcel source) {
                // The null parts are overwritten by readFromParcel.
                return new CountTime(null, null, null, source);
            }

            @Override
            public CountTime[] newArray(int size) {
                return new CountTime[size];
            }
        };
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<TimerTriggerItem> CREATOR = new Parcelable.Creator<TimerTriggerItem>() {
        @Override
        public TimerTriggerItem createFromParcel(Parcel source) {
            // The null arguments are overwritten by readFromParcel.
            return new TimerTriggerItem(null, null, null, null, source);
        }

        @Override
        public TimerTriggerItem[] newArray(int size) {
            return new TimerTriggerItem[size];
        }
    };
}
