/*
 * Describes a sound-volume routine condition with a sub-type and an optional volume, parceled the
 * same way as the matching action item but without a permission list. The constructor fixes the
 * type to SOUND_VOLUME. CREATOR goes through the Parcel constructor into readFromParcel, which
 * reads the parent's fields, then the sub-type name, then the volume, in the same order
 * writeToParcel writes them.
 */
package com.qualania.algo.model.routine.task.sound.soundvolume;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SoundVolumeConditionItem extends ConditionItem implements SoundVolumeItem {

    public static final Companion Companion = new Companion(null);
    public static final Parcelable.Creator<SoundVolumeConditionItem> CREATOR = new Parcelable.Creator<SoundVolumeConditionItem>() {

        public SoundVolumeConditionItem createFromParcel(Parcel source) {
            // The null sub-type is only temporary, since readFromParcel sets it from the Parcel.
            return new SoundVolumeConditionItem(null, source);
        }

        public SoundVolumeConditionItem[] newArray(int size) {
            return new SoundVolumeConditionItem[size];
        }

    };

    private TaskItem.Type type;
    private SubType subType;
    private Integer volume;

    public SoundVolumeConditionItem(SubType subType) {
        super();
        this.subType = subType;
        this.type = TaskItem.Type.SOUND_VOLUME;
    }

    public SoundVolumeConditionItem(SubType subType, Parcel source) {
        this(subType);
        // Called after this(subType) so the parceled values win over the constructor's.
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
        // Throws NullPointerException if the sub-type is still null.
        Intrinsics.checkNotNull(subType);
        return subType.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    public final Integer getVolume() {
        return this.volume;
    }

    @Override
    protected void readFromParcel(Parcel source) {
        // If this order drifts from writeToParcel, later fields are read from the wrong positions.
        super.readFromParcel(source);
        String readItem = source.readString();
        Intrinsics.checkNotNull(readItem);
        // valueOf throws IllegalArgumentException for a name that matches no SubType constant.
        setSubType(SubType.valueOf(readItem));
        setVolume(Integer.valueOf(source.readInt()));

        // -1 marks a missing volume
        Integer localVolume = getVolume();
        // Reverses the -1 written for a null volume, so a stored volume of exactly -1 is also read
        // back as null.
        if ((localVolume != null) && (localVolume == -1)) {
            setVolume(null);
        }
    }

    @Override
    public void setSubType(SubType subType) {
        this.subType = subType;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    public final void setVolume(Integer volume) {
        this.volume = volume;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        SubType subType = getSubType();
        dest.writeString(subType == null ? null : subType.name());

        Integer volume = getVolume();
        // -1 encodes a missing volume, since writeInt takes a primitive.
        dest.writeInt(volume == null ? -1 : volume);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
