/*
 * Holds a screen-brightness condition: a subtype and a brightness value that is -1 until set.
 * Unlike the action form, it carries no permission list and no edition type. As a Parcelable it
 * writes the base ConditionItem fields, then the subtype name and brightness, and readFromParcel
 * reads them back in that order.
 */
package com.qualania.algo.model.routine.task.screen.screenbrightness;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

public final class ScreenBrightnessConditionItem extends ConditionItem implements ScreenBrightnessItem {

    private ScreenBrightnessItem.SubType subType;
    private TaskItem.Type type;
    private int brightness;

    public ScreenBrightnessConditionItem(ScreenBrightnessItem.SubType subType) {
        super();

        this.subType = subType;
        this.type = TaskItem.Type.SCREEN_BRIGHTNESS;

        brightness = -1;
    }

    public ScreenBrightnessConditionItem(ScreenBrightnessItem.SubType subType, Parcel source) {
        // The plain constructor runs first so the type is set before readFromParcel overwrites the
        // subtype and brightness.
        this(subType);
        readFromParcel(source);
    }

    @Override
    public ScreenBrightnessItem.SubType getSubType() {
        return subType;
    }

    @Override
    public String getSubTypeString() {
        // Needs a subtype to be set; the result is the same string writeToParcel stores.
        return getSubType().name();
    }

    public int getBrightness() {
        return brightness;
    }

    public void setBrightness(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public void setSubType(ScreenBrightnessItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // Stores the subtype by name, so reordering the SubType constants keeps parcels readable.
        // The read order in readFromParcel must match.
        dest.writeString(this.getSubType() != null ? this.getSubType().name() : null);
        dest.writeInt(this.getBrightness());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        this.setSubType(ScreenBrightnessItem.SubType.valueOf(source.readString()));
        this.setBrightness(source.readInt());
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<ScreenBrightnessConditionItem> CREATOR = new Parcelable.Creator<ScreenBrightnessConditionItem>() {
        @Override
        public ScreenBrightnessConditionItem createFromParcel(Parcel source) {
            // Null is replaced during readFromParcel by the subtype stored in the parcel.
            return new ScreenBrightnessConditionItem(null, source);
        }

        @Override
        public ScreenBrightnessConditionItem[] newArray(int size) {
            return new ScreenBrightnessConditionItem[size];
        }
    };

    public static final class Companion {
        private Companion() {}
    }
}
