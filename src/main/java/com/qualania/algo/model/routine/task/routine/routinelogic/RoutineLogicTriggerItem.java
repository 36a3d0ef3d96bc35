/*
 * Groups several trigger items under one routine-logic trigger and drives them as one unit through
 * the state machine inherited from TriggerItem. Each lifecycle method (disable, done, enable,
 * fail, pause, play, stop, wait) first checks the parent's own state. It then walks the child list
 * in order, passing over children whose DISABLED state does not suit the call, and forwards the
 * same call to every other child by casting on its type and subtype. Only after the last child
 * does it set the parent's new state and return true. The child list is the state all these
 * methods share; it is edited through add, set and remove calls and is written to a Parcel and
 * read back together with the subtype name.
 */
package com.qualania.algo.model.routine.task.routine.routinelogic;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateDateTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateYearTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeMinuteTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeSecondTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

/**
 * Implements both the TriggerItem lifecycle and RoutineLogicItem's subtype and edition accessors;
 * the subtype is the only field this class adds to the parcel besides the child list.
 */
public final class RoutineLogicTriggerItem extends TriggerItem implements RoutineLogicItem {

    public static final Companion Companion = new Companion();

    /**
     * Used by Parcel to rebuild instances, including when a parent's readList recreates a nested
     * routine-logic child.
     */
    public static final Parcelable.Creator<RoutineLogicTriggerItem> CREATOR = new Parcelable.Creator<RoutineLogicTriggerItem>() {
        @Override
        public RoutineLogicTriggerItem createFromParcel(Parcel source) {
            // Passes a null subtype because readFromParcel, run by that constructor, replaces it
            // with the name read from the parcel; the constructor's defaults for edition, type and
            // child list are already in place before that read.
            return new RoutineLogicTriggerItem(null, source);
        }

        @Override
        public RoutineLogicTriggerItem[] newArray(int size) {
            return new RoutineLogicTriggerItem[size];
        }
    };

    /**
     * Must be non-null whenever the item is parcelled or getSubTypeString is called, since both
     * hand it to Objects.requireNonNull.
     */
    private RoutineLogicItem.SubType subType;

    /**
     * Transient, and neither writeToParcel nor readFromParcel in this class handles it, so after
     * unparcelling the value comes from the constructor's PREMIUM default rather than from the
     * parcel.
     */
    private transient InAppBillingManager.EditionType editionType;
    /**
     * Set to ROUTINE_LOGIC by the constructor; that value matches none of the cases in a parent's
     * type switch, so a nested instance of this class is handled by the parent's default branch.
     */
    private TaskItem.Type type;

    /**
     * Children in insertion order; every lifecycle method visits them in this order. The list is
     * handed out and replaced by reference through getTriggerItems and setTriggerItems.
     */
    private ArrayList<TriggerItem> triggerItems;

    public RoutineLogicTriggerItem(RoutineLogicItem.SubType subType) {
        this.subType = subType;

        this.editionType = InAppBillingManager.EditionType.PREMIUM;
        this.type = TaskItem.Type.ROUTINE_LOGIC;

        this.triggerItems = new ArrayList<>();
    }

    /**
     * Runs the plain constructor first so the defaults exist, then overwrites the subtype and
     * children from the parcel; the subType argument matters only until that read.
     */
    public RoutineLogicTriggerItem(RoutineLogicItem.SubType subType, Parcel source) {
        this(subType);
        this.readFromParcel(source);
    }

    /**
     * Appends with no check for null or duplicates; a child added twice is visited twice, so it
     * receives each lifecycle call twice per pass.
     */
    public final void addTriggerItem(TriggerItem triggerItem) {
        this.triggerItems.add(triggerItem);
    }

    @Override
    public int describeContents() {
        // Reports that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public boolean disable(Context context) {
        // Accepted from every state except DISABLED, so disabling also interrupts a WAITING or
        // PAUSED item; a second call returns false and touches no child.
        if (this.getState() != TriggerItem.State.DISABLED) {
            // The do-while below draws the next child and skips those already DISABLED; when the
            // iterator runs out, the parent takes its new state and returns true. An empty list
            // therefore goes straight to that state.
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            // Set only after every child has been visited, so an exception thrown
                            // by a child leaves the parent in its previous state.
                            this.setState(TriggerItem.State.DISABLED);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    // Dispatches on the child's task type, then on its subtype, casting to the
                    // concrete trigger class. A child whose subtype is null matches no case and is
                    // passed over without being disabled, yet the parent still ends DISABLED.
                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).disable(context);
                                        // continue resumes the outer loop and moves on to the next
                                        // child; cases without it, such as HOUR, fall out of the
                                        // inner switch and reach the same continue further down.
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).disable(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).disable(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).disable(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).disable(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).disable(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).disable(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).disable(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            // Types outside the four listed, including a nested routine-logic
                            // trigger, are called through the base method; its returned flag is
                            // ignored, like every other child's.
                            item.disable(context);
                    }
                }
            }
        } else {
            // Already disabled: no child is touched.
            return false;
        }
    }

    @Override
    public boolean done(Context context) {
        // Only a WAITING item can complete; from READY, PAUSED or any other state the call returns
        // false and leaves the children alone.
        if (this.getState() == TriggerItem.State.WAITING) {
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            // The children's results are never read, so the parent becomes DONE
                            // even when a child's own done returns false. For example, with
                            // children A and B where B refuses, the parent still ends DONE.
                            this.setState(TriggerItem.State.DONE);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    // DISABLED children were skipped above, so they keep their state while the
                    // parent moves to DONE.
                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).done(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).done(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).done(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).done(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).done(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).done(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).done(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).done(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            item.done(context);
                    }
                }
            }
        } else {
            return false;
        }
    }

    /**
     * Only leaves DISABLED, and lands in READY rather than the state held before disabling.
     * Children that are DISABLED get enable(); the others are left as they are.
     */
    @Override
    public boolean enable(Context context) {
        if (this.getState() == TriggerItem.State.DISABLED) {
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            // READY is accepted by play, wait, pause and stop, so any of them may
                            // follow a successful enable.
                            this.setState(TriggerItem.State.READY);
                            return true;
                        }

                        // This filter is the inverse of the one in the other methods: it skips
                        // every child that is not DISABLED.
                        item = iterator.next();
                    } while (item.getState() != TriggerItem.State.DISABLED);

                    // Uses the same type and subtype dispatch as disable, so a DISABLED child with
                    // a null subtype stays DISABLED while the parent moves to READY.
                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).enable(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).enable(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).enable(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).enable(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).enable(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).enable(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).enable(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).enable(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            item.enable(context);
                    }
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public boolean fail(Context context) {
        // Has the same guard as done. Because each call leaves WAITING, only one of done and fail
        // can succeed for a single wait; the other then returns false.
        if (this.getState() == TriggerItem.State.WAITING) {
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            // FAILED is later accepted by play, which restarts the children, and
                            // by disable, but not by stop, wait or pause.
                            this.setState(TriggerItem.State.FAILED);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    // A child gets fail even if it has already reached DONE on its own; only
                    // DISABLED children are passed over.
                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).fail(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).fail(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).fail(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).fail(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).fail(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).fail(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).fail(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).fail(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            item.fail(context);
                    }
                }
            }
        } else {
            return false;
        }
    }

    @Override
    public InAppBillingManager.EditionType getEditionType() {
        return this.editionType;
    }

    @Override
    public RoutineLogicItem.SubType getSubType() {
        return this.subType;
    }

    /**
     * Throws NullPointerException when no subtype is set; otherwise returns the enum constant's
     * name, the same text writeToParcel stores and valueOf parses back.
     */
    @Override
    public String getSubTypeString() {
        RoutineLogicItem.SubType subType = this.getSubType();
        Objects.requireNonNull(subType);
        return subType.name();
    }

    /**
     * Returns the live list, not a copy. Adding or removing through it changes what the lifecycle
     * methods visit, and doing so while one of them is iterating makes the ArrayList iterator
     * throw ConcurrentModificationException.
     */
    public final ArrayList<TriggerItem> getTriggerItems() {
        return this.triggerItems;
    }

    @Override
    public TaskItem.Type getType() {
        return this.type;
    }

    @Override
    public boolean pause(Context context) {
        // Remember the state so play() can return to it
        if (this.getState() == TriggerItem.State.READY || this.getState() == TriggerItem.State.WAITING) {
            // In any other state, the value saved by an earlier pause stays as it was, but the
            // call returns false below anyway.
            this.setStatusBeforePause(this.getState());
        }
        // From READY, only the parent's state changes and the children are not paused. That is why
        // play from PAUSED with a saved READY state only resets the parent. From WAITING, the
        // children are paused first.
        if (this.getState() != TriggerItem.State.READY) {
            if (this.getState() != TriggerItem.State.WAITING) {
                // Any other state, including PAUSED itself, ends here without touching the
                // children.
                return false;
            }

            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            this.setState(TriggerItem.State.PAUSED);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).pause(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).pause(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).pause(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).pause(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).pause(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).pause(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).pause(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).pause(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            item.pause(context);
                    }
                }
            }
        } else {
            this.setState(TriggerItem.State.PAUSED);
            return true;
        }
    }

    @Override
    public boolean play(Context context) {
        // Restart path: from READY, STOPPED, FAILED or DONE, every non-disabled child gets play
        // and the parent returns to READY. For example, after done, play makes the parent READY
        // again so that wait can arm it anew.
        if (this.getState() != TriggerItem.State.READY && this.getState() != TriggerItem.State.STOPPED && this.getState() != TriggerItem.State.FAILED && this.getState() != TriggerItem.State.DONE) {
            if (this.getState() != TriggerItem.State.PAUSED) {
                // WAITING, DISABLED and any other state are rejected here. A waiting item has to
                // be paused, stopped, completed or failed first, and a disabled one enabled.
                return false;
            } else {
                // Resumes according to what pause saved. WAITING goes back through wait, which
                // accepts PAUSED and re-arms the children; anything else only restores READY,
                // since a pause from READY never paused the children. The result of wait is not
                // checked, so true is returned either way.
                if (this.getStatusBeforePause() == TriggerItem.State.WAITING) {
                    this.wait(context);
                } else {
                    this.setState(TriggerItem.State.READY);
                }

                return true;
            }
        } else {
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            this.setState(TriggerItem.State.READY);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).play(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).play(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).play(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).play(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).play(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).play(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).play(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).play(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            item.play(context);
                    }
                }
            }
        }
    }

    /**
     * Must mirror writeToParcel: base fields first, then the subtype name, then the child list. A
     * null name throws NullPointerException, and an unknown name makes valueOf throw
     * IllegalArgumentException.
     */
    @Override
    protected void readFromParcel(Parcel source) {
        super.readFromParcel(source);
        String subTypeName = source.readString();
        Objects.requireNonNull(subTypeName);
        this.setSubType(RoutineLogicItem.SubType.valueOf(subTypeName));
        // A fresh list replaces the constructor's, so readList appends into an empty list.
        // Children are recreated with TriggerItem's class loader, which has to be able to load
        // every concrete child class.
        this.setTriggerItems(new ArrayList<>());
        source.readList(this.getTriggerItems(), TriggerItem.class.getClassLoader());
    }

    /**
     * Removes by position and shifts later children down by one; an index outside 0..size-1 throws
     * IndexOutOfBoundsException. For example, removing index 0 from [A, B, C] leaves [B, C], with
     * B now at 0.
     */
    public final void removeTriggerItem(int index) {
        this.triggerItems.remove(index);
    }

    @Override
    public void setEditionType(InAppBillingManager.EditionType editionType) {
        this.editionType = editionType;
    }

    @Override
    public void setSubType(RoutineLogicItem.SubType subType) {
        this.subType = subType;
    }

    /**
     * Replaces the child at an existing position without changing the size; the index must already
     * lie in 0..size-1, so this cannot append.
     */
    public final void setTriggerItem(int index, TriggerItem triggerItem) {
        this.triggerItems.set(index, triggerItem);
    }

    /**
     * Stores the given list itself, so later changes the caller makes to it are seen here. A null
     * list makes a lifecycle call throw NullPointerException once its state check passes.
     */
    public final void setTriggerItems(ArrayList<TriggerItem> triggerItems) {
        this.triggerItems = triggerItems;
    }

    /**
     * Replaces the ROUTINE_LOGIC value set by the constructor with the type given; that type is
     * what a parent's dispatch switch reads.
     */
    @Override
    protected void setType(TaskItem.Type type) {
        this.type = type;
    }

    @Override
    public boolean stop(Context context) {
        // Can be stopped from READY, WAITING, PAUSED or DONE; FAILED, DISABLED and STOPPED itself
        // return false without touching the children.
        if (this.getState() != TriggerItem.State.READY && this.getState() != TriggerItem.State.WAITING && this.getState() != TriggerItem.State.PAUSED && this.getState() != TriggerItem.State.DONE) {
            return false;
        } else {
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            // STOPPED is accepted afterwards only by play, which restarts the
                            // children, and by disable.
                            this.setState(TriggerItem.State.STOPPED);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    // A PAUSED parent forwards stop both to children paused earlier and, if it was
                    // paused from READY, to children that were never paused.
                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).stop(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).stop(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).stop(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).stop(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).stop(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).stop(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).stop(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).stop(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            item.stop(context);
                    }
                }
            }
        }
    }

    @Override
    public boolean wait(Context context) {
        // Arms the item from READY, or resumes it from PAUSED when play calls back in; every
        // non-disabled child gets wait whatever its own state.
        if (this.getState() != TriggerItem.State.READY && this.getState() != TriggerItem.State.PAUSED) {
            return false;
        } else {
            Iterator<TriggerItem> iterator = this.triggerItems.iterator();

            while (true) {
                while (true) {
                    TriggerItem item;
                    do {
                        if (!iterator.hasNext()) {
                            // WAITING is the only state that done and fail accept, so a trigger
                            // must pass through here before it can complete or fail.
                            this.setState(TriggerItem.State.WAITING);
                            return true;
                        }

                        item = iterator.next();
                    } while (item.getState() == TriggerItem.State.DISABLED);

                    switch (item.getType()) {
                        case TIME:
                            TimeItem.SubType timeSubType = ((TimeItem) item).getSubType();
                            if (timeSubType != null) {
                                switch (timeSubType) {
                                    case SECOND:
                                        ((TimeSecondTriggerItem) item).wait(context);
                                        continue;
                                    case MINUTE:
                                        ((TimeMinuteTriggerItem) item).wait(context);
                                        continue;
                                    case HOUR:
                                        ((TimeHourTriggerItem) item).wait(context);
                                }
                            }
                            continue;
                        case DATE:
                            DateItem.SubType dateSubType = ((DateItem) item).getSubType();
                            if (dateSubType != null) {
                                switch (dateSubType) {
                                    case DATE:
                                        ((DateDateTriggerItem) item).wait(context);
                                        continue;
                                    case MONTH:
                                        ((DateMonthTriggerItem) item).wait(context);
                                        continue;
                                    case YEAR:
                                        ((DateYearTriggerItem) item).wait(context);
                                }
                            }
                            continue;
                        case WEEK:
                            WeekItem.SubType weekSubType = ((WeekItem) item).getSubType();
                            if (weekSubType != null) {
                                switch (weekSubType) {
                                    case WEEK:
                                        ((WeekTriggerItem) item).wait(context);
                                }
                            }
                            continue;
                        case TIMER:
                            TimerItem.SubType timerSubType = ((TimerItem) item).getSubType();
                            if (timerSubType != null) {
                                switch (timerSubType) {
                                    case TIMER:
                                        ((TimerTriggerItem) item).wait(context);
                                        continue;
                                }
                            }
                            continue;
                        default:
                            // Nested routine-logic children reach this line and, when their own
                            // state allows, arm their own children in turn, so a tree of them is
                            // armed depth-first in list order.
                            item.wait(context);
                    }
                }
            }
        }
    }

    /**
     * Writes the base fields, then the subtype name, then the children with Parcel.writeList, so
     * each child must be a value type that method supports, such as a Parcelable. A null subtype
     * throws NullPointerException after the base fields have already been written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        RoutineLogicItem.SubType subType = this.getSubType();
        Objects.requireNonNull(subType);
        dest.writeString(subType.name());
        dest.writeList(this.getTriggerItems());
    }

    /**
     * Declares nothing but a private constructor, so the instance held in the static Companion
     * field is the only one that can be created.
     */
    public static final class Companion {
        private Companion() {
        }
    }
}
