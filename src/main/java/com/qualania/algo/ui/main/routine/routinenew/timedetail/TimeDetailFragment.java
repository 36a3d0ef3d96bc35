/*
 * Turns three number pickers (hour, minute and second) into time trigger task items. For a new
 * task, loadNewState sets each picker's range from the calendar's actual bounds and preselects the
 * current time. saveNewTask then builds a second, minute or hour trigger from the sub-type name.
 * When editing, restoreEditState copies the item's stored time into the pickers, and
 * saveEditedTask writes the picker values back into that same item before inserting it at its
 * index. All of these share one view binding, which exists only between onCreateView and
 * onDestroyView.
 */
package com.qualania.algo.ui.main.routine.routinenew.timedetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskDetailTimeBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeMinuteTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeSecondTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.util.Utils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class TimeDetailFragment extends BaseTaskDetailFragment {
    /**
     * Single shared instance; its getTag returns the same TAG as the static getTAG.
     */
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private static String TAG = TimeDetailFragment.class.getSimpleName();
    private TaskDetailTimeBinding binding;

    /**
     * `binding` is assigned only in `onCreateView` and reset to null in `onDestroyView`. Call this
     * only between the two.
     */
    private final TaskDetailTimeBinding requireBinding(){
        TaskDetailTimeBinding binding = this.binding;
        // Throws a NullPointerException if the binding is not set, e.g. when called before
        // onCreateView or after onDestroyView.
        Intrinsics.checkNotNull(binding);
        return binding;
    }

    public static final String getTAG() {
        return TAG;
    }

    @Override
    protected CharSequence getTitleText() {
         String title;
        // Uses the title resource supplied to the fragment when there is one; otherwise it joins
        // the time task type label and the set label with one space.
        if (this.getTitleResId() != null) {
            Integer titleResId = this.getTitleResId();
            title = getString(titleResId);
        } else {
            title = getString(R.string.common_task_type_time) + " " + getString(R.string.common_set);
        }

        return title;
    }

    @Override
    protected int getToolbarTitleResId() {
        return 0;
    }

    @Override
    protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
        Intrinsics.checkNotNullParameter(behaviorType, "behaviorType");
        Intrinsics.checkNotNullParameter(subTypeString, "subTypeString");
        // valueOf throws IllegalArgumentException if subTypeString is not the exact name of a
        // TimeItem.SubType constant.
        TimeItem.SubType subType = TimeItem.SubType.valueOf(subTypeString);
        int id = Utils.INSTANCE.getUniqueNumber();
        // All three pickers are read whatever the sub-type is, and each case keeps only the fields
        // its trigger needs.
        int hour = requireBinding().hourPicker.getValue();
        int minute = requireBinding().minutePicker.getValue();
        int second = requireBinding().secondPicker.getValue();
        DateTimeTriggerItem item;
        switch(subType){
            // With the pickers at 7, 30 and 15, SECOND stores only 15, MINUTE stores 30 and 15,
            // and HOUR stores 7, 30 and 15.
            case SECOND ->{
                item = new TimeSecondTriggerItem(id, second);
                this.addTaskItem(item);
            }
            case MINUTE ->{
                item = new TimeMinuteTriggerItem(id, minute, second);
                this.addTaskItem(item);
            }
            case HOUR ->{
                item = new TimeHourTriggerItem(id, hour, minute, second);
                this.addTaskItem(item);
            }
            // Any other sub-type adds no item, so the save has no effect.
            default -> {
            }
        }


    }

    @Override
    protected androidx.viewbinding.ViewBinding createDetailContent() {
        // The returned binding must already be inflated, so this works only after onCreateView has
        // assigned it.
        return this.requireBinding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is assigned before super.onCreateView, so createDetailContent can return it
        // if the base class asks for it during that call; it is inflated without attaching to the
        // container.
        this.binding = TaskDetailTimeBinding.inflate(inflater,container,false);
        return super.onCreateView(inflater,container,savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cleared before `super.onDestroyView` so no view reference outlives this step.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    protected void saveEditedTask(int targetIndex, TaskItem editTaskItem) {
        Intrinsics.checkNotNullParameter(editTaskItem, "editTaskItem");
        int hour = this.requireBinding().hourPicker.getValue();
        int minute = this.requireBinding().minutePicker.getValue();
        int second = this.requireBinding().secondPicker.getValue();
        // The cast requires the edited item to be a TimeItem; a null sub-type ends the save
        // without inserting anything.
        TimeItem.SubType subType = ((TimeItem)editTaskItem).getSubType();
        if (subType == null) {
            return;
        }

        DateTimeTriggerItem item;
        DateTimeTriggerItem.BaseTime time;
        switch(subType) {
            // SECOND leaves hour and minute untouched; only the seconds step after the switch
            // changes this item.
            case SECOND: {
                TimeSecondTriggerItem secondItem = (TimeSecondTriggerItem)editTaskItem;
                item = secondItem;
                time = secondItem.getTime();
                break;
            }
            // MINUTE overwrites the stored minute and keeps the stored hour.
            case MINUTE: {
                TimeMinuteTriggerItem minuteItem = (TimeMinuteTriggerItem)editTaskItem;
                item = minuteItem;
                minuteItem.getTime().setMin(minute);
                time = minuteItem.getTime();
                break;
            }
            // HOUR overwrites both hour and minute.
            case HOUR: {
                TimeHourTriggerItem hourItem = (TimeHourTriggerItem)editTaskItem;
                item = hourItem;
                hourItem.getTime().setHour(hour);
                hourItem.getTime().setMin(minute);
                time = hourItem.getTime();
                break;
            }
            default:
                return;
        }

        // Seconds are written after the switch because every handled sub-type stores them; for
        // example, an HOUR item edited to 8, 5 and 40 ends with hour 8, minute 5, second 40.
        time.setSec(second);
        // The same mutated item object, with its original id, is inserted at targetIndex.
        this.insertTaskItem(targetIndex, item);
    }

    @Override
    protected Object restoreEditState(Bundle bundle, TaskItem editTaskItem, Continuation<? super Unit> $completion) {
        DateTimeTriggerItem.BaseTime time = null;
        TaskItem.BehaviorType behaviorType = editTaskItem.getBehaviorType();
        // Only TRIGGER items load their stored time into the pickers; any other behavior type
        // leaves the pickers as they are.
        switch(behaviorType) {
            case TRIGGER:
                // The cast requires a TRIGGER item here to be a DateTimeTriggerItem.
                time = ((DateTimeTriggerItem)editTaskItem).getTime();
                this.requireBinding().hourPicker.setValue(time.getHour());
                this.requireBinding().minutePicker.setValue(time.getMin());
                this.requireBinding().secondPicker.setValue(time.getSec());
                break;
            default:
                break;
        }

        // Returns Unit at once without suspending, so the continuation is not used.
        return Unit.INSTANCE;
    }

    @Override
    protected Object loadNewState(View view, Bundle bundle, TaskItem.BehaviorType behaviorType, String subTypeString, Continuation<? super Unit> $completion) {
        // A Gregorian calendar gives hours 0 to 23 and minutes and seconds 0 to 59 as the picker
        // bounds.
        Calendar calendar = GregorianCalendar.getInstance();
        int minHour = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
        int maxHour = calendar.getActualMaximum(Calendar.HOUR_OF_DAY);
        int minMinute = calendar.getActualMinimum(Calendar.MINUTE);
        int maxMinute = calendar.getActualMaximum(Calendar.MINUTE);
        int minSecond = calendar.getActualMinimum(Calendar.SECOND);
        int maxSecond = calendar.getActualMaximum(Calendar.SECOND);
        // Each picker gets its range before its value, because NumberPicker adjusts a value that
        // lies outside its current range.
        this.requireBinding().hourPicker.setMinValue(minHour);
        this.requireBinding().hourPicker.setMaxValue(maxHour);
        // Preselects the current time; at 14:05:09 the pickers show 14, 5 and 9.
        this.requireBinding().hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        this.requireBinding().minutePicker.setMinValue(minMinute);
        this.requireBinding().minutePicker.setMaxValue(maxMinute);
        this.requireBinding().minutePicker.setValue(calendar.get(Calendar.MINUTE));
        this.requireBinding().secondPicker.setMinValue(minSecond);
        this.requireBinding().secondPicker.setMaxValue(maxSecond);
        this.requireBinding().secondPicker.setValue(calendar.get(Calendar.SECOND));
        return Unit.INSTANCE;
    }

    public static final class  Companion {
        private  Companion() {
        }

        public final String getTag() {
            return TimeDetailFragment.TAG;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
