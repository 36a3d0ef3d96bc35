/*
 * Holds a one-shot trigger for a full year, month, date, hour, minute and second moment, and runs
 * it through a state machine. The states live in the superclass through getState and setState.
 * Entering WAITING registers a single alarm through TaskManager.DateTime, keyed by
 * DateTimeTriggerReceiver and the trigger id. Leaving WAITING through pause, done, fail, stop or
 * disable unregisters that alarm if it is still registered. For Parcelable, the item writes its
 * subtype, id and nested YearTime after the superclass data, and YearTime writes year, month and
 * date after BaseTime's data.
 */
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

import java.util.ArrayList;
import java.util.Arrays;

public final class DateYearTriggerItem extends DateTimeTriggerItem implements DateItem {
    private TaskItem.Type type;
    private DateItem.SubType subType;
    private Integer triggerId;
    private BaseTime time;
    /**
     * Parcel never writes or reads this list. The parcel constructor gets it from the delegating
     * constructor, so its content depends only on the SDK level of the running device.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;

    public DateYearTriggerItem(Integer triggerId, Integer year, Integer month, Integer date, Integer hour, Integer min, Integer sec) {
        this.triggerId = triggerId;

        //needTaskPermissions 설정
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            // Below API 23 (M) the list holds NO_PERMISSION. From M on it holds
            // IGNORE_BATTERY_OPTIMIZATIONS, so callers can check it before arming the alarm.
            needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));

        } else {

            needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        }

        this.type = TaskItem.Type.DATE;
        this.subType = DateItem.SubType.YEAR;
        // This constructor always stores a YearTime, which the cast in getTimeYear relies on until
        // setTime or readFromParcel replaces it.
        this.time = new YearTime(year, month, date, hour, min, sec);
    }

    /**
     * The CREATOR passes all nulls here, so the object starts with an empty YearTime and a null
     * id. readFromParcel then overwrites the subtype, id and time, while type keeps the DATE set
     * by the delegating constructor.
     */
    public DateYearTriggerItem(Integer triggerId, Integer year, Integer month, Integer date, Integer hour, Integer min, Integer sec, Parcel source) {
        this(triggerId, year, month, date, hour, min, sec);

        readFromParcel(source);
    }

    /**
     * STOPPED, FAILED and DONE go back to READY, and a later wait call arms the alarm again.
     * READY, WAITING and DISABLED are rejected with false.
     */
    @Override
    public boolean play(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }

        if(getState() == TriggerItem.State.STOPPED || getState() == TriggerItem.State.FAILED || getState() == TriggerItem.State.DONE) {
            setState(TriggerItem.State.READY);
            return true;
        } else if(getState() == TriggerItem.State.PAUSED) {
            // A trigger paused while WAITING had its alarm removed by pause. wait accepts PAUSED,
            // so it re-registers the alarm and moves straight to WAITING. A trigger paused from
            // READY just returns to READY.
            if(getStatusBeforePause() == TriggerItem.State.WAITING) {
                wait(context);
            } else {
                setState(TriggerItem.State.READY);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only READY or PAUSED can arm the alarm; any other state returns false without registering
     * anything. The moment comes from getTimeYear, so a time that is not a YearTime throws
     * ClassCastException here.
     */
    @Override
    public boolean wait(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }

        if(this.getState() == TriggerItem.State.READY || this.getState() == TriggerItem.State.PAUSED) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;

            dateTime.registerOnceAlarm(context, DateTimeTriggerReceiver.class, getTriggerId(),
                    getTimeYear().getYear(), getTimeYear().getMonth(), getTimeYear().getDate(),
                    getTimeYear().getHour(), getTimeYear().getMin(), getTimeYear().getSec());

            setState(TriggerItem.State.WAITING);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean pause(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }
        // This is recorded only when the pause is accepted, so a rejected pause keeps the
        // remembered state.
        if(getState() == TriggerItem.State.READY || getState() == TriggerItem.State.WAITING) {
            setStatusBeforePause(getState());

            // Only WAITING has a registered alarm to cancel. The isAlarmRegistered check makes
            // unregister run only when the alarm is still present.
            if(getState() == TriggerItem.State.WAITING) {
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;

                if(dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
                }
            }
            setState(TriggerItem.State.PAUSED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only a WAITING trigger can complete. Its alarm is removed if still present, and DONE later
     * lets play reset it to READY.
     */
    @Override
    public boolean done(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }

        if(getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;

            if(dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }

            setState(TriggerItem.State.DONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Follows the same WAITING-only rule as done, but ends in FAILED, which play also accepts for
     * a reset.
     */
    @Override
    public boolean fail(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }

        if(getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;

            if(dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }

            setState(TriggerItem.State.FAILED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only WAITING can hold an alarm, so only that branch unregisters. A PAUSED trigger had its
     * alarm removed by pause already. STOPPED, FAILED and DISABLED return false.
     */
    @Override
    public boolean stop(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }

        if(getState() == TriggerItem.State.WAITING) {
            TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;

            if(dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
            }
            setState(TriggerItem.State.STOPPED);
            return true;
        } else if(getState() == TriggerItem.State.READY || getState() == TriggerItem.State.PAUSED || getState() == TriggerItem.State.DONE) {
            setState(TriggerItem.State.STOPPED);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    public SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        return getSubType().name();
    }

    @Override
    public Integer getTriggerId() {
        return triggerId;
    }

    /**
     * Enabling only moves DISABLED to READY and registers no alarm, so wait must be called to arm
     * it.
     */
    @Override
    public boolean enable(Context context) {
        if (context == null) {
            throw new NullPointerException();
        }

        if(getState() == TriggerItem.State.DISABLED) {
            setState(TriggerItem.State.READY);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Any state except DISABLED is accepted, and a WAITING trigger loses its alarm first.
     * Repeating the call returns false.
     */
    @Override
    public boolean disable(Context context) {
        if(context == null) {
            throw new NullPointerException();
        }

        if(getState() != TriggerItem.State.DISABLED) {
            if(getState() == TriggerItem.State.WAITING) {
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;

                if(dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId())) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
                }
            }
            setState(TriggerItem.State.DISABLED);
            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return needTaskPermissions;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        this.needTaskPermissions = needTaskPermissions;
    }

    /**
     * The cast throws ClassCastException if setTime or the parcel stored a different BaseTime
     * subtype.
     */
    public final YearTime getTimeYear() {
        return (YearTime) getTime();
    }

    @Override
    public BaseTime getTime() {
        return this.time;
    }

    @Override
    protected void setTime(BaseTime time) {
        this.time = time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The read order must mirror writeToParcel exactly: superclass data, subtype name, trigger id,
     * then time. Any change on one side needs the same change on the other.
     */
    @Override
    protected void readFromParcel(Parcel source) {
        if(source == null) {
            throw new NullPointerException();
        }

        super.readFromParcel(source);

        // valueOf takes the name written by writeToParcel and throws IllegalArgumentException for
        // a name that is not a SubType constant.
        setSubType(DateItem.SubType.valueOf(source.readString()));
        setTriggerId(source.readInt());
        // readParcelable uses YearTime's class loader to resolve the class name stored by
        // writeParcelable and build the value through YearTime.CREATOR.
        setTime(source.readParcelable(YearTime.class.getClassLoader()));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if(dest == null) {
            throw new NullPointerException();
        }

        super.writeToParcel(dest, flags);

        dest.writeString(getSubType() == null ? null : getSubType().name());
        // writeInt unboxes the Integer, so the trigger id must be non-null before the item is
        // written.
        dest.writeInt(getTriggerId());
        // writeParcelable stores the runtime class name before the object's data, which is how
        // readFromParcel finds the right CREATOR.
        dest.writeParcelable(getTime(), 0);
    }

    /**
     * Adds year, month and date to the hour, minute and second accessors that BaseTime declares.
     * Its parcel data follows whatever BaseTime writes for itself.
     */
    public static final class YearTime extends BaseTime implements Parcelable{
        private Integer year;
        private Integer month;
        private Integer date;
        private Integer hour;
        private Integer min;
        private Integer sec;

        public YearTime(Integer year, Integer month, Integer date, Integer hour, Integer min, Integer sec) {
            this.year = year;
            this.month = month;
            this.date = date;
            this.hour = hour;
            this.min = min;
            this.sec = sec;
        }

        public YearTime(Integer year, Integer month, Integer date, Integer hour, Integer min, Integer sec, Parcel source) {
            this(year, month, date, hour, min, sec);

            readFromParcel(source);
        }

        public final Integer getYear() {
            return year;
        }

        public final Integer getMonth() {
            return month;
        }

        public final Integer getDate() {
            return date;
        }

        @Override
        public Integer getHour() {
            return hour;
        }

        @Override
        public Integer getMin() {
            return min;
        }

        @Override
        public Integer getSec() {
            return sec;
        }

        public final void setYear(Integer year) {
            this.year = year;
        }

        public final void setMonth(Integer month) {
            this.month = month;
        }

        public final void setDate(Integer date) {
            this.date = date;
        }

        @Override
        public void setHour(Integer hour) {
            this.hour = hour;
        }

        @Override
        public void setMin(Integer min) {
            this.min = min;
        }

        @Override
        public void setSec(Integer sec) {
            this.sec = sec;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        protected void readFromParcel(Parcel source) {
            if(source == null) {
                throw new NullPointerException();
            }

            super.readFromParcel(source);

            setYear(source.readInt());
            setMonth(source.readInt());
            setDate(source.readInt());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            if(dest == null) {
                throw new NullPointerException();
            }

            super.writeToParcel(dest, flags);

            // Each writeInt unboxes its value, so year, month and date must all be non-null when a
            // YearTime is written.
            dest.writeInt(getYear());
            dest.writeInt(getMonth());
            dest.writeInt(getDate());
        }

        /**
         * Builds an all-null YearTime, and the parcel constructor then fills it through
         * readFromParcel.
         */
        public static final Creator<YearTime> CREATOR = new Creator<YearTime>() {
            @Override
            public YearTime createFromParcel(Parcel source) {
                return new YearTime(null, null, null, null, null, null, source);
            }

            @Override
            public YearTime[] newArray(int size) {
                return new YearTime[size];
            }
        };
    }

    /**
     * Each item is rebuilt through the eight-argument constructor, which first sets defaults and
     * then reads the parcel.
     */
    public static final Creator<DateYearTriggerItem> CREATOR = new Creator<DateYearTriggerItem>() {

        @Override
        public DateYearTriggerItem createFromParcel(Parcel source) {
            return new DateYearTriggerItem(null, null, null, null, null, null, null, source);
        }

        @Override
        public DateYearTriggerItem[] newArray(int size) {
            return new DateYearTriggerItem[size];
        }
    };
}
