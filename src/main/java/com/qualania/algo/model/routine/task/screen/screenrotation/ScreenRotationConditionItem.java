/*
 * Models a routine condition on whether screen rotation is fixed or automatic, and moves it across
 * Android Parcels. CREATOR builds an instance with a null SubType, and readFromParcel then
 * replaces it with the value stored in the parcel. Writing puts the base class fields first and
 * the SubType's enum name after them, and reading consumes them in that order. Unlike the rotation
 * action, this class holds no permission list; the constructor only sets the SubType and the
 * SCREEN_ROTATION type.
 */
package com.qualania.algo.model.routine.task.screen.screenrotation;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenRotationConditionItem extends ConditionItem implements ScreenRotationItem {
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<ScreenRotationConditionItem> CREATOR = new Parcelable.Creator<ScreenRotationConditionItem>() {
        @Override
        public ScreenRotationConditionItem createFromParcel(Parcel p) {
            Intrinsics.checkNotNullParameter(p, "source");
            // The null SubType here is overwritten once readFromParcel has read the stored name.
            return new ScreenRotationConditionItem(null, p);
        }

        @Override
        public ScreenRotationConditionItem[] newArray(int size) {
            return new ScreenRotationConditionItem[size];
        }
    };

    private ScreenRotationItem.SubType subType;
    private TaskItem.Type type;

    public ScreenRotationConditionItem(ScreenRotationItem.SubType subtype) {
        super();
        this.subType = subtype;
        this.type = TaskItem.Type.SCREEN_ROTATION;
    }

    public ScreenRotationConditionItem(ScreenRotationItem.SubType subtype, Parcel p) {
        // this(subtype) runs before reading so the type is set; readFromParcel then consumes base
        // fields and SubType from the parcel's current position.
        this(subtype);
        Intrinsics.checkNotNullParameter(p, "source");
        readFromParcel(p);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
    public ScreenRotationItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        ScreenRotationItem.SubType sub = getSubType();
        // Throws if SubType is null; otherwise returns the constant's name, so FIX gives "FIX".
        Intrinsics.checkNotNull(sub);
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
        // Super has already read the base fields; the next string must be a SubType name such as
        // "AUTO", otherwise valueOf throws IllegalArgumentException, and a null entry fails the
        // not-null check.
        String typeString = p.readString();
        Intrinsics.checkNotNull(typeString);
        setSubType(ScreenRotationItem.SubType.valueOf(typeString));
    }

    @Override // com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
    public void setSubType(ScreenRotationItem.SubType _subtype) {
        this.subType = _subtype;
    }

    @Override
    protected void setType(TaskItem.Type _type) {
        Intrinsics.checkNotNullParameter(_type, "<set-?>");
        // Rejects null; type is not written by this class's writeToParcel.
        this.type = _type;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "dest");
        super.writeToParcel(dest, flags);
        ScreenRotationItem.SubType subType = getSubType();
        // Writing null for a missing SubType produces a parcel whose SubType entry readFromParcel
        // cannot read back.
        dest.writeString(subType == null ? null : subType.name());
    }
}
