/*
 * Holds a vibrate action, its subtype and vibration length in milliseconds, and copies it to and
 * from an Android Parcel. The parcel constructor sets the VIBRATE type through the plain
 * constructor, then readFromParcel restores the superclass fields, the subtype name and the
 * length, in the order writeToParcel writes them.
 */
package com.qualania.algo.model.routine.task.notification.vibrate;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VibrateActionItem extends ActionItem implements VibrateItem {
    public static final Parcelable.Creator<VibrateActionItem> CREATOR = new Parcelable.Creator<VibrateActionItem>() {
        @Override
        public VibrateActionItem createFromParcel(Parcel source) {
            // The null subtype is only a placeholder until readFromParcel reads the real one.
            return new VibrateActionItem(null, source);
        }

        @Override
        public VibrateActionItem[] newArray(int size) {
            return new VibrateActionItem[size];
        }
    };
    public static final Companion Companion = new Companion(null);

    public VibrateActionItem(SubType subType) {
        super();
        this.subType = subType;
        this.type = TaskItem.Type.VIBRATE;
    }

    public VibrateActionItem(SubType subType, Parcel source) {
        this(subType);
        readFromParcel(source);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SubType subType = getSubType();
        // Requires a non-null subtype; for VIBRATE the result is "VIBRATE".
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override

    protected void readFromParcel(Parcel source) {
        // Must run first, because writeToParcel puts the superclass fields ahead of this class's
        // fields.
        super.readFromParcel(source);

        String readString = source.readString();
        setSubType(SubType.valueOf(readString));

        // readLong returns a primitive, so after reading, the length is never null even though the
        // field allows null.
        setVibrateTimeInMillis(Long.valueOf(source.readLong()));
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    public final void setVibrateTimeInMillis(Long vibrateTimeInMillis) {
        this.vibrateTimeInMillis = vibrateTimeInMillis;
    }

    @Override

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());

        Long vibrateTimeInMillis = getVibrateTimeInMillis();
        // Requires the vibration length to be set before writing, since it is unboxed without a
        // null check.
        dest.writeLong(vibrateTimeInMillis.longValue());
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    private Long vibrateTimeInMillis;
    private SubType subType;
    private TaskItem.Type type;

    public final Long getVibrateTimeInMillis() {
        return this.vibrateTimeInMillis;
    }
}
