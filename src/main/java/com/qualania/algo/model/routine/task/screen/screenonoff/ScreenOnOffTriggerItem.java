/*
 * Models a routine trigger that fires when the screen turns on or off, and carries it across
 * Android Parcels. An instance is built either directly from a SubType or through CREATOR, which
 * passes a null SubType that readFromParcel then replaces with the value read from the parcel.
 * writeToParcel and readFromParcel must stay in step: base class fields come first, then the
 * SubType as its enum name. The constructor sets the task type to SCREEN_ON_OFF, and this class's
 * writeToParcel does not write it.
 */
package com.qualania.algo.model.routine.task.screen.screenonoff;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenOnOffTriggerItem extends TriggerItem implements ScreenOnOffItem {
    public static final class Companion {
        private Companion() {
        }
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<ScreenOnOffTriggerItem> CREATOR = new Parcelable.Creator<ScreenOnOffTriggerItem>() {
        @Override
        public ScreenOnOffTriggerItem createFromParcel(Parcel p) {
            Intrinsics.checkNotNullParameter(p, "source");
            // The null SubType passed here is overwritten once readFromParcel has read the stored
            // name.
            return new ScreenOnOffTriggerItem(null, p);
        }

        @Override
        public ScreenOnOffTriggerItem[] newArray(int size) {
            return new ScreenOnOffTriggerItem[size];
        }
    };

    private ScreenOnOffItem.SubType subType;
    private TaskItem.Type type;

    public ScreenOnOffTriggerItem(ScreenOnOffItem.SubType subtype) {
        super();
        this.subType = subtype;
        this.type = TaskItem.Type.SCREEN_ON_OFF;
    }

    public ScreenOnOffTriggerItem(ScreenOnOffItem.SubType subtype, Parcel p) {
        // Runs the main constructor first so type is set before readFromParcel reads the base
        // fields and SubType; the parcel must be positioned at this item's data.
        this(subtype);
        Intrinsics.checkNotNullParameter(p, "source");
        readFromParcel(p);
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem
    public ScreenOnOffItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public String getSubTypeString() {
        // Returns the enum constant's name, so ON gives "ON"; throws if no SubType has been set.
        ScreenOnOffItem.SubType sub = getSubType();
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
        // Reads the name that writeToParcel wrote after the base fields; a null entry fails the
        // not-null check, and a name that matches no SubType constant makes valueOf throw
        // IllegalArgumentException.
        String typeString = p.readString();
        Intrinsics.checkNotNull(typeString);
        setSubType(ScreenOnOffItem.SubType.valueOf(typeString));
    }

    @Override // com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem
    public void setSubType(ScreenOnOffItem.SubType _subtype) {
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
        ScreenOnOffItem.SubType subType = getSubType();
        // A missing SubType is written as null, which readFromParcel rejects, so a SubType must be
        // set for the parcel to be read back.
        dest.writeString(subType == null ? null : subType.name());
    }
}
