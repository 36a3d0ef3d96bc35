/*
 * Models a trigger that fires once a year at a set month, date and time of day, as a small state
 * machine whose transitions keep a system alarm in step. wait() is the only method that registers
 * the alarm, through TaskManager.DateTime, and it moves the trigger from READY or PAUSED to
 * WAITING. pause, stop, fail, done and disable each unregister the alarm first when the state is
 * WAITING. The nested MonthTime holds the schedule. Both classes are Parcelable: each CREATOR
 * builds a placeholder through the constructor, then fills it from the parcel in the order
 * writeToParcel uses.
 */
package com.qualania.algo.model.routine.task.dateandtime.date;

import android.content.Context;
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

public final class DateMonthTriggerItem extends DateTimeTriggerItem implements DateItem {

	private Integer triggerId;
	/**
	 * Transient and never written to the parcel, so a restored item gets this list from the
	 * constructor on the reading device, not from the sender.
	 */
	private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions;
	private TaskItem.Type type;
	private DateItem.SubType subType;
	private BaseTime time;

	public DateMonthTriggerItem(Integer triggerId, Integer month, Integer date, Integer hour, Integer min, Integer sec) {
		this.triggerId = triggerId;

		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
			needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS));
		else
			needTaskPermissions = new ArrayList<>(Arrays.asList(PermissionUtils.TaskPermission.NO_PERMISSION));

		this.type = TaskItem.Type.DATE;
		this.subType = DateItem.SubType.MONTH;
		// getTimeMonth() casts this field to MonthTime, so a different BaseTime set through
		// setTime would make wait() throw ClassCastException.
		this.time = new MonthTime(month, date, hour, min, sec);
	}

	/**
	 * Used by CREATOR with all-null values: the first constructor builds placeholders, then
	 * readFromParcel overwrites subType, triggerId and time, while needTaskPermissions keeps its
	 * constructor value.
	 */
	public DateMonthTriggerItem(Integer triggerId, Integer month, Integer date, Integer hour, Integer min, Integer sec,
			Parcel in) {
		this(triggerId, month, date, hour, min, sec);
		readFromParcel(in);
	}

	@Override
	public boolean play(Context context) {
		if (getState() == TriggerItem.State.STOPPED || getState() == TriggerItem.State.FAILED
				|| getState() == TriggerItem.State.DONE) {
			setState(TriggerItem.State.READY);
			return true;
		} else if (getState() == TriggerItem.State.PAUSED) {
			if (getStatusBeforePause() == TriggerItem.State.WAITING) {
				wait(context);
			} else {
				setState(TriggerItem.State.READY);
			}
			return true;
		}
		return false;
	}

	@Override
	public boolean pause(Context context) {
		// Recorded before the state changes so play() can resume a trigger that was WAITING; it is
		// recorded even when pause returns false, unless the trigger is already PAUSED.
		if (getState() != TriggerItem.State.PAUSED)
			setStatusBeforePause(getState());

		if (getState() == TriggerItem.State.READY) {
			setState(TriggerItem.State.PAUSED);
			return true;
		} else if (getState() == TriggerItem.State.WAITING) {
			TaskManager.DateTime dateTimeMgr = TaskManager.DateTime.INSTANCE;

			// The alarm is removed only when isAlarmRegistered finds one for this trigger id.
			// stop, fail, done and disable use the same guard.
			if (dateTimeMgr.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId()))
				dateTimeMgr.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());

			setState(TriggerItem.State.PAUSED);
			return true;
		}
		return false;
	}

	@Override
	public boolean stop(Context context) {
		// Allowed from WAITING, READY, PAUSED and DONE. FAILED, DISABLED and STOPPED return false
		// and keep their state, so a failed trigger is restarted through play() instead.
		if (getState() == TriggerItem.State.WAITING) {
			TaskManager.DateTime dateTimeMgr = TaskManager.DateTime.INSTANCE;

			if (dateTimeMgr.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId()))
				dateTimeMgr.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());

			setState(TriggerItem.State.STOPPED);
			return true;
		} else if (getState() == TriggerItem.State.READY || getState() == TriggerItem.State.PAUSED
				|| getState() == TriggerItem.State.DONE) {
			setState(TriggerItem.State.STOPPED);
			return true;
		}
		return false;
	}

	@Override
	public boolean fail(Context context) {
		// Only a WAITING trigger can fail, and every other state returns false.
		if (getState() == TriggerItem.State.WAITING) {
			TaskManager.DateTime dateTimeMgr = TaskManager.DateTime.INSTANCE;

			if (dateTimeMgr.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId()))
				dateTimeMgr.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());

			setState(TriggerItem.State.FAILED);
			return true;
		}
		return false;
	}

	@Override
	public boolean done(Context context) {
		// Same path as fail(), but it ends in DONE, from which play() or stop() can move on.
		if (getState() == TriggerItem.State.WAITING) {
			TaskManager.DateTime dateTimeMgr = TaskManager.DateTime.INSTANCE;

			if (dateTimeMgr.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId()))
				dateTimeMgr.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());

			setState(TriggerItem.State.DONE);
			return true;
		}
		return false;
	}

	@Override
	public boolean enable(Context context) {
		// Goes back to READY, not WAITING, so wait() must be called again to register the alarm.
		if (getState() == TriggerItem.State.DISABLED) {
			setState(TriggerItem.State.READY);
			return true;
		}
		return false;
	}

	@Override
	public boolean disable(Context context) {
		// Any state except DISABLED can be disabled. Only WAITING holds a live alarm to cancel,
		// because pause() already removed it for PAUSED.
		if (getState() != TriggerItem.State.DISABLED) {
			if (getState() == TriggerItem.State.WAITING) {
				TaskManager.DateTime dateTimeMgr = TaskManager.DateTime.INSTANCE;

				if (dateTimeMgr.isAlarmRegistered(context, DateTimeTriggerReceiver.class, getTriggerId()))
					dateTimeMgr.unregisterAlarm(context, DateTimeTriggerReceiver.class, getTriggerId());
			}

			setState(TriggerItem.State.DISABLED);
			return true;
		}
		return false;
	}

	@Override
	public boolean wait(Context context) {
		// A second call without a transition in between returns false, because the state is then
		// WAITING, so this method never registers the same alarm twice.
		if (getState() != TriggerItem.State.READY && getState() != TriggerItem.State.PAUSED) {
			return false;
		}

		TaskManager.DateTime dateTimeMgr = TaskManager.DateTime.INSTANCE;

		// The trigger id and the five MonthTime fields are unboxed into ints here, so each must be
		// non-null before wait() runs.
		int triggerId = getTriggerId();
		int month = getTimeMonth().getMonth();
		int date = getTimeMonth().getDate();
		int hour = getTimeMonth().getHour();
		int min = getTimeMonth().getMin();
		int sec = getTimeMonth().getSec();

		// Keyed by the receiver class and triggerId, the same pair the other transitions use to
		// find and unregister the alarm.
		dateTimeMgr.registerYearlyAlarm(context, DateTimeTriggerReceiver.class, triggerId, month,
				date, hour, min, sec);

		setState(TriggerItem.State.WAITING);
		return true;
	}

	public final MonthTime getTimeMonth() {
		return (MonthTime) this.getTime();
	}

	@Override
	public SubType getSubType() {
		return subType;
	}

	/**
	 * Returns the enum constant name, the form writeToParcel stores and readFromParcel turns back
	 * into an enum with valueOf.
	 */
	public String getSubTypeString() {
		DateItem.SubType subType = getSubType();
		return subType.name();
	}

	@Override
	public TaskItem.Type getType() {
		return type;
	}

	@Override
	public Integer getTriggerId() {
		return triggerId;
	}

	@Override
	public BaseTime getTime() {
		return time;
	}

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here must match readFromParcel: base-class data, subtype name, trigger id, then
     * the MonthTime parcelable.
     */
    public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);

        dest.writeString(this.getSubType() == null ? null : this.getSubType().name());
        dest.writeInt(this.getTriggerId());
        dest.writeParcelable(this.getTime(), 0);
    }

    protected void readFromParcel(Parcel in) {
    	super.readFromParcel(in);

    	this.setSubType(DateItem.SubType.valueOf(in.readString()));
        this.setTriggerId(in.readInt());
        // MonthTime's class loader lets readParcelable find MonthTime.CREATOR.
        this.setTime((BaseTime) in.readParcelable(MonthTime.class.getClassLoader()));
    }

    @Override
	public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
		this.needTaskPermissions = needTaskPermissions;
	}

	public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
		return needTaskPermissions;
	}

	@Override
	protected void setType(TaskItem.Type type) {
		this.type = type;
	}

	@Override
	public void setSubType(SubType subType) {
		this.subType = subType;
	}

	@Override
	public void setTriggerId(Integer triggerId) {
		this.triggerId = triggerId;
	}

	@Override
	protected void setTime(BaseTime time) {
		this.time = time;
	}

	public static final Parcelable.Creator<DateMonthTriggerItem> CREATOR = new Parcelable.Creator<DateMonthTriggerItem>() {
        public DateMonthTriggerItem createFromParcel(Parcel source) {
            return new DateMonthTriggerItem(null, null, null, null, null, null, source);
        }
        public DateMonthTriggerItem[] newArray(int size) {
            return new DateMonthTriggerItem[size];
        }
    };

	/**
	 * The schedule read by wait(). The hour, min and sec accessors override BaseTime, and month
	 * and date are added here.
	 */
	public static final class MonthTime extends BaseTime {
		private Integer month;
		private Integer date;
		private Integer hour;
		private Integer min;
		private Integer sec;

		public MonthTime(Integer month, Integer date, Integer hour, Integer min, Integer sec) {
			super();
			this.month = month;
			this.date = date;
			this.hour = hour;
			this.min = min;
			this.sec = sec;
		}

		public MonthTime(Integer month, Integer date, Integer hour, Integer min, Integer sec, Parcel in) {
			this(month, date, hour, min, sec);
			readFromParcel(in);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * After the base-class data, only month and date are written, as two ints that
		 * readFromParcel reads back in the same order.
		 */
		public void writeToParcel(Parcel dest, int flags) {
			super.writeToParcel(dest, flags);

            dest.writeInt(this.getMonth());
            dest.writeInt(this.getDate());
        }

		protected void readFromParcel(Parcel in) {
			super.readFromParcel(in);

			this.setMonth(in.readInt());
			this.setDate(in.readInt());
		}

	    /**
	     * Mirrors the outer CREATOR: a placeholder built from nulls, which readFromParcel then
	     * fills.
	     */
	    public static final Parcelable.Creator<MonthTime> CREATOR = new Parcelable.Creator<MonthTime>() {
	        public MonthTime createFromParcel(Parcel source) {
	            return new MonthTime(null, null, null, null, null, source);
	        }
	        public MonthTime[] newArray(int size) {
	            return new MonthTime[size];
	        }
	    };

		@Override
		public Integer getHour() {
			return hour;
		}

		@Override
		public void setHour(Integer hour) {
			this.hour = hour;
		}

		@Override
		public Integer getMin() {
			return min;
		}

		@Override
		public void setMin(Integer min) {
			this.min = min;
		}

		@Override
		public Integer getSec() {
			return sec;
		}

		@Override
		public void setSec(Integer sec) {
			this.sec = sec;
		}

		public Integer getMonth() {
			return month;
		}

		public void setMonth(Integer month) {
			this.month = month;
		}

		public Integer getDate() {
			return date;
		}

		public void setDate(Integer date) {
			this.date = date;
		}
	}
}
