/*
 * Holds the settings of a routine-move action. A subtype picks how the routine moves, and two
 * positions go with it: a target and a negative-case target, both -1 until set. As a Parcelable it
 * writes the base ActionItem fields first, then the subtype name and both positions.
 * readFromParcel reads them back in that same order. The edition type is not parcelled.
 */
package com.qualania.algo.model.routine.task.routine.routinemove;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;

public final class RoutineMoveActionItem extends ActionItem implements RoutineMoveItem {

    private int toPosition;
    private int negativeToPosition;
    private RoutineMoveItem.SubType subType;
    /**
     * This field is left out of the parcel. After unparcelling it is PREMIUM again, because the
     * Parcel constructor first runs the plain constructor, so a value given through setEditionType
     * is lost.
     */
    private transient InAppBillingManager.EditionType editionType;
    private TaskItem.Type type;

    public RoutineMoveActionItem(RoutineMoveItem.SubType subType) {
        super();
        this.subType = subType;
        this.editionType = InAppBillingManager.EditionType.PREMIUM;
        this.type = TaskItem.Type.ROUTINE_MOVE;

        toPosition = -1;
        negativeToPosition = -1;
    }

    public RoutineMoveActionItem(RoutineMoveItem.SubType subType, Parcel source) {
        // The plain constructor runs first so the type and defaults exist before readFromParcel
        // overwrites the subtype and both positions.
        this(subType);
        readFromParcel(source);
    }

    public int getNegativeToPosition() {
        return negativeToPosition;
    }

    public void setNegativeToPosition(int negativeToPosition) {
        this.negativeToPosition = negativeToPosition;
    }

    @Override
    public SubType getSubType() {
        return subType;
    }

    @Override
    public String getSubTypeString() {
        // Needs a subtype to be set; the result is the same string writeToParcel stores.
        return getSubType().name();
    }

    @Override
    public void setEditionType(InAppBillingManager.EditionType editionType) {
        this.editionType = editionType;
    }

    public int getToPosition() {
        return toPosition;
    }

    public void setToPosition(int toPosition) {
        this.toPosition = toPosition;
    }

    @Override
    public InAppBillingManager.EditionType getEditionType() {
        return editionType;
    }

    @Override
    public void setSubType(RoutineMoveItem.SubType subType) {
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

        // The subtype is stored by constant name, not ordinal, so reordering the SubType constants
        // keeps parcels readable. The reads in readFromParcel must follow this exact write order.
        dest.writeString(this.getSubType() != null ? this.getSubType().name() : null);
        dest.writeInt(this.getToPosition());
        dest.writeInt(this.getNegativeToPosition());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        this.setSubType(RoutineMoveItem.SubType.valueOf(source.readString()));
        this.setToPosition(source.readInt());
        this.setNegativeToPosition(source.readInt());
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<RoutineMoveActionItem> CREATOR = new Parcelable.Creator<RoutineMoveActionItem>() {
        @Override
        public RoutineMoveActionItem createFromParcel(Parcel source) {
            // Passing null is fine here because readFromParcel replaces the subtype with the one
            // read from the parcel.
            return new RoutineMoveActionItem(null, source);
        }

        @Override
        public RoutineMoveActionItem[] newArray(int size) {
            return new RoutineMoveActionItem[size];
        }
    };

    public static final class Companion {
        private Companion() {}
    }
}
