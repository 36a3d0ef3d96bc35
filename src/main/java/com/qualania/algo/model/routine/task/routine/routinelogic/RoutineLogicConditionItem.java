/*
 * Groups child conditions under an AND or OR subtype and acts as one ConditionItem with the
 * ROUTINE_LOGIC task type. Each lifecycle call first checks the group's own state and passes the
 * same call on to the children. It then sets the group's state and returns true. If the group is
 * in the wrong state, nothing changes and false is returned. Children's own return values are
 * ignored, so a child may stay in its state while the group moves on. Parceling writes the base
 * fields, the subtype name and the child list, in that order.
 */
package com.qualania.algo.model.routine.task.routine.routinelogic;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;

import java.util.ArrayList;

public final class RoutineLogicConditionItem extends ConditionItem implements RoutineLogicItem {
    private RoutineLogicItem.SubType subType;
    /**
     * Transient and not parceled: an unparceled item gets PREMIUM back from the constructor,
     * whatever value was set before.
     */
    private transient InAppBillingManager.EditionType editionType;
    private TaskItem.Type type;
    /**
     * Ordered child conditions; setConditionItem and removeConditionItem take positions that index
     * into this list.
     */
    private ArrayList<ConditionItem> conditionItems;

    public RoutineLogicConditionItem(RoutineLogicItem.SubType subType) {
        super();

        this.subType = subType;
        this.editionType = InAppBillingManager.EditionType.PREMIUM;
        type = TaskItem.Type.ROUTINE_LOGIC;
        conditionItems = new ArrayList<>();
    }

    public RoutineLogicConditionItem(RoutineLogicItem.SubType subType, Parcel source) {
        this(subType);

        readFromParcel(source);
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Parcelable
    ////////////////////////////////////////////////////////////////////////////////////
    
    public static final Parcelable.Creator<RoutineLogicConditionItem> CREATOR = new Parcelable.Creator<RoutineLogicConditionItem>() {
        public RoutineLogicConditionItem createFromParcel(Parcel source) {
            return new RoutineLogicConditionItem(null, source);
        }

        public RoutineLogicConditionItem[] newArray(int size) {
            return new RoutineLogicConditionItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        // subType must be set before parceling, since name() is called on it directly.
        dest.writeString(getSubType().name());
        // Children are written with writeList, so each must be a type Parcel can write, such as a
        // Parcelable.
        dest.writeList(getConditionItems());
    }

    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);

        setSubType(RoutineLogicItem.SubType.valueOf(source.readString()));
        // readList appends to the list it is given, so an empty list must be in place before
        // reading.
        setConditionItems(new ArrayList<ConditionItem>());
        // ConditionItem's class loader is used to find the concrete child classes named in the
        // parcel.
        source.readList(getConditionItems(), ConditionItem.class.getClassLoader());
    }

    @Override
    public TaskItem.Type getType() {
        return type;
    }

    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }
    @Override
    public RoutineLogicItem.SubType getSubType() {
        return this.subType;
    }

    @Override
    public void setSubType(RoutineLogicItem.SubType subType) {
        this.subType = subType;
    }

    @Override
    public String getSubTypeString() {
        return getSubType().name();
    }

    @Override
    public InAppBillingManager.EditionType getEditionType() {
        return editionType;
    }

    @Override
    public void setEditionType(InAppBillingManager.EditionType editionType) {
        this.editionType = editionType;
    }

    ////////////////////////////////////////////////////////////////////////////////////
    // Functions
    ////////////////////////////////////////////////////////////////////////////////////

    public final ArrayList<ConditionItem> getConditionItems() {
        return conditionItems;
    }

    public final void setConditionItems(ArrayList<ConditionItem> conditionItems) {
        this.conditionItems = conditionItems;
    }

    /**
     * Appends at the end; duplicates and null are not rejected here.
     */
    public final void addConditionItem(ConditionItem conditionItem) {
        conditionItems.add(conditionItem);
    }

    /**
     * Replaces the child at position; an index outside 0..size-1 throws IndexOutOfBoundsException.
     */
    public final void setConditionItem(int position, ConditionItem conditionItem){
        conditionItems.set(position, conditionItem);
    }

    /**
     * Removes by index and shifts later children down by one; for example, removing 1 from [A, B,
     * C] leaves [A, C].
     */
    public final void removeConditionItem(int position){
        conditionItems.remove(position);
    }

    @Override
    public boolean true_() {
        // Only a READY or CHECKING_CONDITION group can settle. Example: a READY group has children
        // A (READY) and B (DISABLED). A.true_() runs, B is skipped, the group becomes TRUE and the
        // call returns true. A second call returns false, because TRUE is not accepted.
        if (getState() == ConditionItem.State.READY || getState() == ConditionItem.State.CHECKING_CONDITION) {
            for (ConditionItem ci : conditionItems) {
                // Disabled child conditions are left untouched
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.true_();
                }
            }
            setState(ConditionItem.State.TRUE);
            return true;
        }

        return false;
    }

    @Override
    public boolean false_() {
        if (getState() == ConditionItem.State.READY || getState() == ConditionItem.State.CHECKING_CONDITION) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.false_();
                }
            }
            setState(ConditionItem.State.FALSE);
            return true;
        }

        return false;
    }
    @Override
    public boolean fail() {
        // Accepts the same states as true_ and false_; a group in any other state, such as TRUE,
        // returns false and stays unchanged.
        if (getState() == ConditionItem.State.READY || getState() == ConditionItem.State.CHECKING_CONDITION) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.fail();
                }
            }
            setState(ConditionItem.State.FALSE);
            return true;
        }

        return false;
    }

    @Override
    public boolean checkCondition() {
        // Only from READY. Children start their own check first, then the group moves to
        // CHECKING_CONDITION, a state that true_, false_ and fail accept.
        if (getState() == ConditionItem.State.READY) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.checkCondition();
                }
            }
            setState(ConditionItem.State.CHECKING_CONDITION);
            return true;
        }
        return false;
    }

    /**
     * Only from DISABLED. Children that are DISABLED get enable(); the others are left as they are.
     */
    @Override
    public boolean enable() {
        if (getState() == ConditionItem.State.DISABLED) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() == ConditionItem.State.DISABLED) {
                    ci.enable();
                }
            }
            setState(ConditionItem.State.READY);
            return true;
        }

        return false;
    }

    @Override
    public boolean disable() {
        // Any non-DISABLED state can be disabled, including TRUE, FALSE or STOPPED; children
        // already DISABLED are skipped.
        if (getState() != ConditionItem.State.DISABLED) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.disable();
                }
            }
            setState(ConditionItem.State.DISABLED);
            return true;
        }
        return false;
    }

    @Override
    public boolean pause(Context context) {
        // Pausing is accepted only from READY; a group in CHECKING_CONDITION returns false.
        if (getState() == ConditionItem.State.READY) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.pause(context);
                }
            }
            setState(ConditionItem.State.PAUSED);
            return true;
        }

        return false;
    }

    @Override
    public boolean stop(Context context) {
        // Accepted from READY or PAUSED; after this, play is needed to return to READY.
        if (getState() == ConditionItem.State.READY || getState() == ConditionItem.State.PAUSED) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.stop(context);
                }
            }
            setState(ConditionItem.State.STOPPED);
            return true;
        }

        return false;
    }

    @Override
    public boolean play(Context context) {
        // Resumes from any paused, stopped or settled state back to READY, so the group can be
        // evaluated again. READY, CHECKING_CONDITION and DISABLED are refused.
        if (getState() == ConditionItem.State.PAUSED || getState() == ConditionItem.State.STOPPED
                || getState() == ConditionItem.State.FAILED|| getState() == ConditionItem.State.TRUE
                || getState() == ConditionItem.State.FALSE) {
            for (ConditionItem ci : conditionItems) {
                if(ci.getState() != ConditionItem.State.DISABLED) {
                    ci.play(context);
                }
            }
            setState(ConditionItem.State.READY);
            return true;
        }

        return false;
    }
}
