/*
 * Schedules a trigger that fires on chosen weekdays at a fixed hour, minute and second, by
 * registering one weekly alarm per selected day through TaskManager.DateTime, aimed at
 * DateTimeTriggerReceiver. Each lifecycle method checks the current TriggerItem.State before it
 * acts. Every method that leaves WAITING walks the selected days and unregisters each alarm that
 * is still registered, then sets the new state. WeekTime pairs a Week of seven nullable day flags
 * with the time of day, and the Week turns its flags into day numbers 1 to 7 that become alarm
 * ids. Parcelling writes the superclass part, then the subtype name, the trigger id and the
 * WeekTime, and reads them back in the same order.
 */
package com.qualania.algo.model.routine.task.dateandtime.week;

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
import java.util.Iterator;
import java.util.Objects;

public final class WeekTriggerItem extends DateTimeTriggerItem implements WeekItem {
    public static final Companion Companion = new Companion();
    public static final Parcelable.Creator<WeekTriggerItem> CREATOR = new Parcelable.Creator<WeekTriggerItem>() {
        @Override
        public WeekTriggerItem createFromParcel(Parcel source) {
            // Passing nulls lets the plain constructor set the WEEK type and subtype, the
            // permission list and an all-null WeekTime, after which readFromParcel overwrites the
            // subtype, trigger id and time with the parcelled values.
            return new WeekTriggerItem(null, null, null, null, null, source);
        }

        @Override
        public WeekTriggerItem[] newArray(int size) {
            return new WeekTriggerItem[size];
        }
    };

    /**
     * Set to WEEK by the constructor and replaced when read from a parcel; getSubTypeString throws
     * NullPointerException if this is null.
     */
    private WeekItem.SubType subType;
    /**
     * Expected to hold a WeekTime, because getTimeWeek casts it and every alarm method reads days
     * and time through that cast.
     */
    private BaseTime time;
    /**
     * Serves as the base for alarm ids, so trigger id 100 with Sunday selected uses alarm id 101
     * and with Saturday uses 107.
     */
    private Integer triggerId;

    /**
     * Marked transient so Java serialization skips it, and this class's parcel methods never write
     * or read it.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
    private TaskItem.Type type;

    /**
     * Builds a trigger of type WEEK and subtype WEEK whose days and time of day are wrapped in a
     * new WeekTime.
     */
    public WeekTriggerItem(
            Integer triggerId
            , Week week
            , Integer hour
            , Integer min
            , Integer sec
    ) {
        this.triggerId = triggerId;
        // Exemption from battery optimizations exists only from API 23 (M), so older devices get
        // the NO_PERMISSION marker instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            this.needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
        } else {
            this.needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));
        }

        this.type = TaskItem.Type.WEEK;
        this.subType = WeekItem.SubType.WEEK;
        this.time = new WeekTime(week, hour, min, sec);
    }

    /**
     * Runs the plain constructor first so the defaults exist, then reads the parcelled subtype,
     * trigger id and time over them; reversing these steps would let the defaults overwrite the
     * parcel data.
     */
    public WeekTriggerItem(
            Integer triggerId
            , Week week
            , Integer hour
            , Integer min
            , Integer sec
            , Parcel source
    ) {
        this(triggerId, week, hour, min, sec);
        readFromParcel(source);
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return this.needTaskPermissions;
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> permissions) {
        this.needTaskPermissions = permissions;
    }

    @Override
    protected void setTime(BaseTime time) {
        this.time = time;
    }

    @Override
    public BaseTime getTime() {
        return this.time;
    }

    /**
     * Throws ClassCastException if setTime was given a BaseTime that is not a WeekTime.
     */
    public final WeekTime getTimeWeek() {
        return (WeekTime)this.getTime();
    }

    @Override
    public WeekItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public void setSubType(WeekItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    public Integer getTriggerId() {
        return this.triggerId;
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    public String getSubTypeString() {
        return this.getSubType().name();
    }

    @Override
    public void setTriggerId(Integer triggerId) {
        this.triggerId = triggerId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Returns false only when the trigger is already DISABLED; from any other state it first
     * cancels alarms if WAITING and then disables, so PAUSED, DONE or STOPPED triggers are
     * disabled without alarm work.
     */
    @Override
    public boolean disable(Context context) {
        if (this.getState() == TriggerItem.State.DISABLED) {
            return false;
        } else {
            // Only wait() registers alarms and it ends in WAITING, so the other states have
            // nothing to cancel here.
            if (this.getState() == TriggerItem.State.WAITING) {
                Week week = this.getTimeWeek().getWeek();
                Objects.requireNonNull(week);
                // These are the same day numbers wait() added to the trigger id, so each computed
                // id matches the alarm it registered.
                Iterator iterator = week.toDayOfWeekInts().iterator();

                while(iterator.hasNext()) {
                    int day = (Integer)iterator.next();
                    TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                    Integer triggerId = this.getTriggerId();
                    Objects.requireNonNull(triggerId);
                    // Example: trigger id 100 with Monday and Friday selected checks ids 102 and
                    // 106, and unregisters each one that is still registered.
                    if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId + day)) {
                        dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId + day);
                    }
                }
            }

            this.setState(TriggerItem.State.DISABLED);
            return true;
        }
    }

    /**
     * Only a WAITING trigger can complete; its weekly alarms are cancelled, so a DONE trigger
     * stops firing until play() resets it to READY and wait() registers again.
     */
    @Override
    public boolean done(Context context) {
        if (this.getState() == TriggerItem.State.WAITING) {
            Week week = this.getTimeWeek().getWeek();
            Objects.requireNonNull(week);
            Iterator iterator = week.toDayOfWeekInts().iterator();

            while(iterator.hasNext()) {
                int day = (Integer)iterator.next();
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = this.getTriggerId();
                Objects.requireNonNull(triggerId);
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId + day)) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId + day);
                }
            }

            this.setState(TriggerItem.State.DONE);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Re-enabling returns to READY rather than WAITING, so no alarms exist until wait() is called
     * again.
     */
    @Override
    public boolean enable(Context context) {
        if (this.getState() == TriggerItem.State.DISABLED) {
            this.setState(TriggerItem.State.READY);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Works like done() but ends in FAILED; any state other than WAITING returns false and changes
     * nothing.
     */
    @Override
    public boolean fail(Context context) {
        if (this.getState() == TriggerItem.State.WAITING) {
            Week week = this.getTimeWeek().getWeek();
            Objects.requireNonNull(week);
            Iterator iterator = week.toDayOfWeekInts().iterator();

            while(iterator.hasNext()) {
                int day = (Integer)iterator.next();
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = this.getTriggerId();
                Objects.requireNonNull(triggerId);
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId + day)) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId + day);
                }
            }

            this.setState(TriggerItem.State.FAILED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only READY and WAITING can pause, and the saved state lets play() decide whether the alarms
     * must be registered again.
     */
    @Override
    public boolean pause(Context context) {
        // The prior state is recorded only when the pause is accepted. A rejected pause therefore
        // keeps statusBeforePause.
        // A READY trigger has no alarms yet, so pausing it only changes the state.
        if (this.getState() == TriggerItem.State.READY) {
            this.setStatusBeforePause(this.getState());
            this.setState(TriggerItem.State.PAUSED);
            return true;
        } else if (this.getState() == TriggerItem.State.WAITING) {
            // Saved before the alarms are cancelled, so that play() knows to restore them.
            this.setStatusBeforePause(this.getState());
            Week week = this.getTimeWeek().getWeek();
            Objects.requireNonNull(week);
            Iterator iterator = week.toDayOfWeekInts().iterator();

            while(iterator.hasNext()) {
                int day = (Integer)iterator.next();
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = this.getTriggerId();
                Objects.requireNonNull(triggerId);
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId + day)) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId + day);
                }
            }

            this.setState(TriggerItem.State.PAUSED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * STOPPED, FAILED and DONE restart at READY with no alarms, PAUSED resumes its prior phase,
     * and every other state, such as READY, WAITING or DISABLED, returns false unchanged.
     */
    @Override
    public boolean play(Context context) {
        if (this.getState() != TriggerItem.State.STOPPED && this.getState() != TriggerItem.State.FAILED && this.getState() != TriggerItem.State.DONE) {
            if (this.getState() == TriggerItem.State.PAUSED) {
                TriggerItem.State statusBeforePause = this.getStatusBeforePause();
                if (statusBeforePause == TriggerItem.State.WAITING) {
                    // wait() accepts PAUSED, so it registers every selected day's alarm again and
                    // moves straight to WAITING; its boolean result is ignored and play reports
                    // true.
                    this.wait(context);
                } else {
                    // A pause taken from READY, or a saved state that is not WAITING, resumes as
                    // READY with no alarms.
                    this.setState(TriggerItem.State.READY);
                }

                return true;
            } else {
                return false;
            }
        } else {
            this.setState(TriggerItem.State.READY);
            return true;
        }
    }

    /**
     * Reads in exactly the order writeToParcel writes, so changing the order on one side breaks
     * the other.
     */
    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        String subTypeName = source.readString();
        // A null name fails here with NullPointerException, and a name that is not a SubType
        // constant makes valueOf throw IllegalArgumentException.
        Objects.requireNonNull(subTypeName);
        this.setSubType(WeekItem.SubType.valueOf(subTypeName));
        this.setTriggerId(source.readInt());
        // Uses WeekTime's class loader so that the nested WeekTime CREATOR can be found when the
        // parcel is read.
        Parcelable timeParcelable = source.readParcelable(WeekTime.class.getClassLoader());
        Objects.requireNonNull(timeParcelable);
        this.setTime((DateTimeTriggerItem.BaseTime)timeParcelable);
    }

    /**
     * WAITING cancels its alarms before stopping; READY, PAUSED and DONE are stopped without alarm
     * work; any other state, including DISABLED, FAILED and STOPPED, returns false.
     */
    @Override
    public boolean stop(Context context) {
        if (this.getState() == TriggerItem.State.WAITING) {
            Week week = this.getTimeWeek().getWeek();
            Objects.requireNonNull(week);
            Iterator iterator = week.toDayOfWeekInts().iterator();

            while(iterator.hasNext()) {
                int day = (Integer)iterator.next();
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = this.getTriggerId();
                Objects.requireNonNull(triggerId);
                if (dateTime.isAlarmRegistered(context, DateTimeTriggerReceiver.class, triggerId + day)) {
                    dateTime.unregisterAlarm(context, DateTimeTriggerReceiver.class, triggerId + day);
                }
            }

            this.setState(TriggerItem.State.STOPPED);
            return true;
        } else if (this.getState() == TriggerItem.State.READY || this.getState() == TriggerItem.State.PAUSED || this.getState() == TriggerItem.State.DONE) {
            this.setState(TriggerItem.State.STOPPED);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Accepted only from READY or PAUSED; it registers one weekly alarm per selected day, all at
     * the same hour, minute and second, and then enters WAITING. With no day selected the loop
     * registers nothing, yet the state still becomes WAITING.
     */
    @Override
    public boolean wait(Context context) {
        if (this.getState() == TriggerItem.State.READY || this.getState() == TriggerItem.State.PAUSED) {
            Week week = this.getTimeWeek().getWeek();
            Objects.requireNonNull(week);
            Iterator iterator = week.toDayOfWeekInts().iterator();

            while(iterator.hasNext()) {
                int day = (Integer)iterator.next();
                TaskManager.DateTime dateTime = TaskManager.DateTime.INSTANCE;
                Integer triggerId = this.getTriggerId();
                Objects.requireNonNull(triggerId);
                // one alarm per selected day, keyed by trigger id plus day of week
                int alarmId = triggerId + day;
                // A null hour, minute or second throws NullPointerException inside the loop, after
                // the alarms for earlier days have already been registered.
                Integer hour = this.getTimeWeek().getHour();
                Objects.requireNonNull(hour);
                Integer min = this.getTimeWeek().getMin();
                Objects.requireNonNull(min);
                Integer sec = this.getTimeWeek().getSec();
                Objects.requireNonNull(sec);
                dateTime.registerWeeklyAlarm(context, DateTimeTriggerReceiver.class, alarmId, day, hour, min, sec);
            }

            this.setState(TriggerItem.State.WAITING);
            return true;
        } else {
            return false;
        }
    }

    /**
     * A null trigger id throws NullPointerException, so an item needs an id before it is
     * parcelled; a null subtype is written as a null string, which readFromParcel then rejects.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        SubType subType = this.getSubType();
        dest.writeString(subType == null ? null : subType.name());
        Integer triggerId = this.getTriggerId();
        Objects.requireNonNull(triggerId);
        dest.writeInt(triggerId);
        // The time is read back through WeekTime's own CREATOR in readFromParcel.
        dest.writeParcelable(this.getTime(), 0);
    }

    /**
     * Holds the selected days and a nullable hour, minute and second. The alarm methods need the
     * Week both to register and to cancel alarms, but need the time parts only to register.
     */
    public static final class WeekTime extends BaseTime implements Parcelable {
        private Week week;
        private Integer hour;
        private Integer min;
        private Integer sec;
        public static final WeekTime.Companion Companion = new WeekTime.Companion();
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public WeekTriggerItem.WeekTime createFromParcel(Parcel source) {
                // All fields start as null and are then filled from the parcel by the parcel
                // constructor.
                return new WeekTriggerItem.WeekTime(null, null, null, null, source);
            }

            public WeekTriggerItem.WeekTime[] newArray(int size) {
                return new WeekTriggerItem.WeekTime[size];
            }
        };

        public final Week getWeek() {
            return this.week;
        }

        public final void setWeek(Week week) {
            this.week = week;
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

        public WeekTime(Week week, Integer hour, Integer min, Integer sec) {
            super();
            this.week = week;
            this.hour = hour;
            this.min = min;
            this.sec = sec;
        }

        public int describeContents() {
            return 0;
        }

        /**
         * Writes the BaseTime part first and the Week after it, which readFromParcel reads back in
         * the same order.
         */
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeParcelable(this.getWeek(), 0);
        }

        protected  void readFromParcel(Parcel source) {
            super.readFromParcel(source);
            // A Week written as null comes back as null, and the trigger's alarm methods then fail
            // on requireNonNull.
            this.setWeek((Week)source.readParcelable(Week.class.getClassLoader()));
        }

        public WeekTime(Week week, Integer hour, Integer min, Integer sec, Parcel source) {
            this(week, hour, min, sec);
            this.readFromParcel(source);
        }

        public static final class Companion {
            private Companion() {
            }

        }
    }

    /**
     * Stores seven nullable flags from Sunday to Saturday. Every method here treats null like
     * false, and a parcel round trip turns each null into false.
     */
    public static final class Week implements Parcelable {
        private Boolean sun;
        private Boolean mon;
        private Boolean tue;
        private Boolean wed;
        private Boolean thu;
        private Boolean fri;
        private Boolean sat;
        public static final Week.Companion Companion = new Week.Companion();
        public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
            public WeekTriggerItem.Week createFromParcel(Parcel source) {
                // The seven false arguments are all overwritten by readFromParcel, so the new Week
                // holds only what the parcel contains.
                return new WeekTriggerItem.Week(false, false, false, false, false, false, false, source);
            }

            public WeekTriggerItem.Week[] newArray(int size) {
                return new WeekTriggerItem.Week[size];
            }
        };

        public final Boolean getSun() {
            return this.sun;
        }

        public final void setSun(Boolean sun) {
            this.sun = sun;
        }

        public final Boolean getMon() {
            return this.mon;
        }

        public final void setMon(Boolean mon) {
            this.mon = mon;
        }

        public final Boolean getTue() {
            return this.tue;
        }

        public final void setTue(Boolean tue) {
            this.tue = tue;
        }

        public final Boolean getWed() {
            return this.wed;
        }

        public final void setWed(Boolean wed) {
            this.wed = wed;
        }

        public final Boolean getThu() {
            return this.thu;
        }

        public final void setThu(Boolean thu) {
            this.thu = thu;
        }

        public final Boolean getFri() {
            return this.fri;
        }

        public final void setFri(Boolean fri) {
            this.fri = fri;
        }

        public final Boolean getSat() {
            return this.sat;
        }

        public final void setSat(Boolean sat) {
            this.sat = sat;
        }

        // Calendar day-of-week values: 1 = Sunday ... 7 = Saturday
        public final ArrayList<Integer> toDayOfWeekInts() {
            // Days are checked from Sunday to Saturday, so the list is ascending with no
            // duplicates; for example, mon and fri set to true give [2, 6], and all null or false
            // give an empty list, which leaves wait() with nothing to register.
            ArrayList<Integer> dayOfWeeks = new ArrayList<>();
            Boolean bool;
            if (this.sun != null) {
                bool = this.sun;
                if (bool) {
                    dayOfWeeks.add(1);
                }
            }

            if (this.mon != null) {
                bool = this.mon;
                if (bool) {
                    dayOfWeeks.add(2);
                }
            }

            if (this.tue != null) {
                bool = this.tue;
                if (bool) {
                    dayOfWeeks.add(3);
                }
            }

            if (this.wed != null) {
                bool = this.wed;
                if (bool) {
                    dayOfWeeks.add(4);
                }
            }

            if (this.thu != null) {
                bool = this.thu;
                if (bool) {
                    dayOfWeeks.add(5);
                }
            }

            if (this.fri != null) {
                bool = this.fri;
                if (bool) {
                    dayOfWeeks.add(6);
                }
            }

            if (this.sat != null) {
                bool = this.sat;
                if (bool) {
                    dayOfWeeks.add(7);
                }
            }

            return dayOfWeeks;
        }

        /**
         * Returns true only when the flag for the given day number is true; a null flag or a
         * number outside 1 to 7 gives false. For example, with only wed set, isContains(4) is true
         * and isContains(3) is false.
         */
        public final boolean isContains(int dayOfWeek) {
            Boolean value;
            if (this.sun != null) {
                value = this.sun;
                if (value && dayOfWeek == 1) {
                    return true;
                }
            }

            if (this.mon != null) {
                value = this.mon;
                if (value && dayOfWeek == 2) {
                    return true;
                }
            }

            if (this.tue != null) {
                value = this.tue;
                if (value && dayOfWeek == 3) {
                    return true;
                }
            }

            if (this.wed != null) {
                value = this.wed;
                if (value && dayOfWeek == 4) {
                    return true;
                }
            }

            if (this.thu != null) {
                value = this.thu;
                if (value && dayOfWeek == 5) {
                    return true;
                }
            }

            if (this.fri != null) {
                value = this.fri;
                if (value && dayOfWeek == 6) {
                    return true;
                }
            }

            if (this.sat != null) {
                value = this.sat;
                if (value && dayOfWeek == 7) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Stores the flags as given, nulls included.
         */
        public Week(Boolean sun, Boolean mon, Boolean tue, Boolean wed, Boolean thu, Boolean fri, Boolean sat) {
            super();
            this.sun = sun;
            this.mon = mon;
            this.tue = tue;
            this.wed = wed;
            this.thu = thu;
            this.fri = fri;
            this.sat = sat;
        }

        public int describeContents() {
            return 0;
        }

        // each day is written as 1 when set, 0 when unset or null
        public void writeToParcel(Parcel dest, int flags) {
            // The Sunday-to-Saturday order here must match readFromParcel, because the ints carry
            // no labels.
            dest.writeInt(this.getSun() != null && this.getSun() ? 1 : 0);
            dest.writeInt(this.getMon() != null && this.getMon() ? 1 : 0);
            dest.writeInt(this.getTue() != null && this.getTue() ? 1 : 0);
            dest.writeInt(this.getWed() != null && this.getWed() ? 1 : 0);
            dest.writeInt(this.getThu() != null && this.getThu() ? 1 : 0);
            dest.writeInt(this.getFri() != null && this.getFri() ? 1 : 0);
            dest.writeInt(this.getSat() != null && this.getSat() ? 1 : 0);
        }

        /**
         * Any value other than 1 becomes false, so a Week read from a parcel never has a null
         * flag.
         */
        private final void readFromParcel(Parcel parcel) {
            this.setSun(parcel.readInt() == 1);
            this.setMon(parcel.readInt() == 1);
            this.setTue(parcel.readInt() == 1);
            this.setWed(parcel.readInt() == 1);
            this.setThu(parcel.readInt() == 1);
            this.setFri(parcel.readInt() == 1);
            this.setSat(parcel.readInt() == 1);
        }

        /**
         * The flag arguments are assigned first and are then all overwritten by the values read
         * from the parcel.
         */
        public Week(Boolean sun, Boolean mon, Boolean tue, Boolean wed, Boolean thu, Boolean fri, Boolean sat, Parcel source) {
            this(sun, mon, tue, wed, thu, fri, sat);
            this.readFromParcel(source);
        }

        public static final class Companion {
            private Companion() {
            }

        }
    }

    public static final class Companion {
        private Companion() {
        }

    }
}
