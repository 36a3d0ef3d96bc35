/*
 * Defines the base for date and time triggers and the parcelable time of day they use. The trigger
 * keeps its own transient permission list: it is set at construction from the API level and can be
 * replaced through setNeedTaskPermissions. Subclasses supply the time and the trigger id. BaseTime
 * fixes how a time is laid out in a Parcel, as three ints: hour, minute and second. Time stores
 * these in nullable fields, so a Time built from a Parcel takes its values from the Parcel rather
 * than from its constructor arguments.
 */
package com.qualania.algo.model.routine.task.dateandtime;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class DateTimeTriggerItem extends TriggerItem {
    /**
     * Transient and not parceled; it starts as [IGNORE_BATTERY_OPTIMIZATIONS] on API 23 or later
     * and as [NO_PERMISSION] otherwise, and each new instance, unparceled ones included, computes
     * it again.
     */
    private transient ArrayList<PermissionUtils.TaskPermission> needTaskPermissions =
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) ?
                    CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS) :
                    CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);

    @Override
    public ArrayList<PermissionUtils.TaskPermission> getNeedTaskPermissions() {
        return needTaskPermissions;
    }

    public abstract BaseTime getTime();

    public abstract Integer getTriggerId();

    @Override
    protected void readFromParcel(Parcel source) {
        Intrinsics.checkNotNullParameter(source, "source");
        super.readFromParcel(source);
    }

    @Override
    public void setNeedTaskPermissions(ArrayList<PermissionUtils.TaskPermission> needTaskPermissions) {
        // Throws NullPointerException for a null list, and the initial value is a list, so this
        // field never holds null.
        Intrinsics.checkNotNullParameter(needTaskPermissions, "<set-?>");
        this.needTaskPermissions = needTaskPermissions;
    }

    protected abstract void setTime(BaseTime time);

    public abstract void setTriggerId(Integer triggerId);

    /**
     * Writes nothing beyond the base fields; subclasses append theirs after this call, and their
     * readFromParcel must read them back in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
    }

    public static abstract class BaseTime implements Parcelable {
        public abstract Integer getHour();

        public abstract Integer getMin();

        public abstract Integer getSec();

        /**
         * Reads in the order writeToParcel writes: hour, minute, second.
         */
        protected void readFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            setHour(source.readInt());
            setMin(source.readInt());
            setSec(source.readInt());
        }

        public abstract void setHour(Integer hour);

        public abstract void setMin(Integer min);

        public abstract void setSec(Integer sec);

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            // Each component must be non-null, or checkNotNull throws NullPointerException partway
            // through writing; for example, Time(7, 30, 0) writes the ints 7, 30, 0 and reads back
            // as the same values.
            Integer hour = getHour();
            Intrinsics.checkNotNull(hour);
            dest.writeInt(hour);
            Integer min = getMin();
            Intrinsics.checkNotNull(min);
            dest.writeInt(min);
            Integer sec = getSec();
            Intrinsics.checkNotNull(sec);
            dest.writeInt(sec);
        }
    }

    public static final class Time extends BaseTime implements Parcelable {
        public static final Creator<Time> CREATOR = new Creator<Time>() {
            @Override
            public Time createFromParcel(Parcel source) {
                // Passes null for every field because readFromParcel overwrites all three from the
                // Parcel.
                return new Time(null, null, null, source);
            }

            @Override
            public Time[] newArray(int size) {
                return new Time[size];
            }
        };
        public static final Companion Companion = new Companion(null);
        /**
         * Nullable, so a Time can exist before its values are known, but writeToParcel needs all
         * three to be set.
         */
        private Integer hour;
        private Integer min;
        private Integer sec;

        public Time(Integer hour, Integer min, Integer sec) {
            this.hour = hour;
            this.min = min;
            this.sec = sec;
        }

        /**
         * The constructor arguments are applied first and then replaced by the three ints read
         * from the Parcel.
         */
        public Time(Integer hour, Integer min, Integer sec, Parcel source) {
            this(hour, min, sec);
            readFromParcel(source);
        }

        @Override
        public int describeContents() {
            return 0;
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

        @Override
        protected void readFromParcel(Parcel source) {
            Intrinsics.checkNotNullParameter(source, "source");
            super.readFromParcel(source);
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
        public void writeToParcel(Parcel dest, int flags) {
            Intrinsics.checkNotNullParameter(dest, "dest");
            super.writeToParcel(dest, flags);
        }

        public static final class Companion {
            private Companion() {
            }

            public Companion(DefaultConstructorMarker marker) {
                this();
            }
        }
    }
}
