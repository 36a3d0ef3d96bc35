/*
 * Holds the settings of a routine-status action: a subtype (play, pause or stop) and the title and
 * id of the routine it targets. As a Parcelable it writes the base ActionItem fields first, then
 * the subtype name, title and id. readFromParcel reads them back in that same order. The edition
 * type stays out of the parcel, so a rebuilt item carries the constructor's PREMIUM value.
 */
package com.qualania.algo.model.routine.task.routine.routinestatus;

import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;

public final class RoutineStatusActionItem extends ActionItem implements RoutineStatusItem {

    private RoutineStatusItem.SubType subType;
    /**
     * This field is left out of the parcel. An item rebuilt by CREATOR gets PREMIUM from the plain
     * constructor, whatever setEditionType had set before.
     */
    private transient InAppBillingManager.EditionType editionType;
    private TaskItem.Type type;
    /**
     * Both target strings start null and may stay null, since Parcel.writeString and readString
     * carry null through unchanged.
     */
    private String targetRoutineItemTitle;
    private String targetRoutineItemId;

    public RoutineStatusActionItem(RoutineStatusItem.SubType subType) {
        super();
        this.subType = subType;
        this.editionType = InAppBillingManager.EditionType.PREMIUM;
        this.type = TaskItem.Type.ROUTINE_STATUS;
    }

    public RoutineStatusActionItem(RoutineStatusItem.SubType subType, Parcel source) {
        // Runs the plain constructor before reading so the type and edition defaults are in place.
        // The subtype given here is then replaced by the one read from the parcel.
        this(subType);
        readFromParcel(source);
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

    @Override
    public InAppBillingManager.EditionType getEditionType() {
        return editionType;
    }

    @Override
    public void setSubType(RoutineStatusItem.SubType subType) {
        this.subType = subType;
    }

    public String getTargetRoutineItemTitle() {
        return targetRoutineItemTitle;
    }

    public void setTargetRoutineItemTitle(String targetRoutineItemTitle) {
        this.targetRoutineItemTitle = targetRoutineItemTitle;
    }

    public String getTargetRoutineItemId() {
        return targetRoutineItemId;
    }

    public void setTargetRoutineItemId(String targetRoutineItemId) {
        this.targetRoutineItemId = targetRoutineItemId;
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
        // readFromParcel must read subtype, title and id in exactly this order.
        dest.writeString(this.getSubType() != null ? this.getSubType().name() : null);
        dest.writeString(this.getTargetRoutineItemTitle());
        dest.writeString(this.getTargetRoutineItemId());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        this.setSubType(RoutineStatusItem.SubType.valueOf(source.readString()));
        this.setTargetRoutineItemTitle(source.readString());
        this.setTargetRoutineItemId(source.readString());
    }

    public static final Companion Companion = new Companion();

    public static final Parcelable.Creator<RoutineStatusActionItem> CREATOR = new Parcelable.Creator<RoutineStatusActionItem>() {
        @Override
        public RoutineStatusActionItem createFromParcel(Parcel source) {
            // Null is replaced during readFromParcel by the subtype stored in the parcel.
            return new RoutineStatusActionItem(null, source);
        }

        @Override
        public RoutineStatusActionItem[] newArray(int size) {
            return new RoutineStatusActionItem[size];
        }
    };

    public static final class Companion {
        private Companion() {}
    }
}
