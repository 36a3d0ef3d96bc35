/*
 * Models a routine condition that tests the current sound mode against one of six SubType values,
 * and moves it across Android Parcels. CREATOR builds an instance with a null SubType that
 * readFromParcel replaces with the stored value. Writing puts the base class fields first and the
 * SubType's enum name after them, and reading consumes them in that same order. The constructor
 * sets the SOUND_MODE type, and no permission list is kept.
 */
package com.qualania.algo.model.routine.task.sound.soundmode;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import kotlin.jvm.internal.Intrinsics;

public final class SoundModeConditionItem extends ConditionItem implements SoundModeItem {
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<SoundModeConditionItem> CREATOR = new Parcelable.Creator<SoundModeConditionItem>() {
        @Override
        public SoundModeConditionItem createFromParcel(Parcel p) {
            Intrinsics.checkNotNullParameter(p, "source");
            // The null SubType here is replaced once readFromParcel has read the stored name.
            return new SoundModeConditionItem(null, p);
        }

        @Override
        public SoundModeConditionItem[] newArray(int size) {
            return new SoundModeConditionItem[size];
        }
    };

    private SoundModeItem.SubType subType;
    private TaskItem.Type type;

    public SoundModeConditionItem(SoundModeItem.SubType subtype) {
        super();
        this.subType = subtype;
        this.type = TaskItem.Type.SOUND_MODE;
    }

    public SoundModeConditionItem(SoundModeItem.SubType subtype, Parcel p) {
        // this(subtype) runs before reading so type is set; the parcel must be positioned at this
        // item's base fields.
        this(subtype);
        Intrinsics.checkNotNullParameter(p, "source");
        readFromParcel(p);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
    public SoundModeItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        SoundModeItem.SubType sub = getSubType();
        Intrinsics.checkNotNull(sub);
        // Throws if SubType is null; otherwise returns its name, so SILENT gives "SILENT".
        return sub.name();
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    protected void readFromParcel(Parcel p) {
        Intrinsics.checkNotNullParameter(p, "source");
        super.readFromParcel(p);
        // Super has consumed the base fields; this string must name a SubType constant such as
        // "NORMAL_OFF", otherwise valueOf throws IllegalArgumentException, and null fails the
        // not-null check.
        String typeString = p.readString();
        Intrinsics.checkNotNull(typeString);
        setSubType(SoundModeItem.SubType.valueOf(typeString));
    }

    @Override // com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem
    public void setSubType(SoundModeItem.SubType _subtype) {
        this.subType = _subtype;
    }

    @Override
    protected void setType(TaskItem.Type _type) {
        Intrinsics.checkNotNullParameter(_type, "<set-?>");
        this.type = _type;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        SoundModeItem.SubType subType = getSubType();
        // A missing SubType is written as null, which readFromParcel cannot read back.
        dest.writeString(subType == null ? null : subType.name());
    }
}
