/*
 * Edits a countdown timer trigger with hour, minute and second pickers. loadNewState sets the
 * picker ranges, zeroes all three and disables the positive button; each picker's listener
 * re-enables it once the total is not zero. saveNewTask builds a new TimerTriggerItem with a fresh
 * id. saveEditedTask writes the picker values into the edited item's time and reinserts the item
 * at its position, and restoreEditState copies a stored time back into the pickers. The binding
 * exists only between onCreateView and onDestroyView, and requireBinding throws outside that
 * window.
 */
package com.qualania.algo.ui.main.routine.routinenew.timer.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskDetailTimerBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.DateTimeTriggerItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.util.Utils;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class TimerDetailFragment extends BaseTaskDetailFragment {

    public final static class Companion {
        public final String getTag() {
            return TAG;
        }

        private Companion() {}
    }
    private static String TAG = TimerDetailFragment.class.getSimpleName();

    public static final Companion Companion = new Companion();
    private TaskDetailTimerBinding binding;

    /**
     * Throws NullPointerException if called before the view is created or after it is destroyed.
     */
    private TaskDetailTimerBinding requireBinding() {
        TaskDetailTimerBinding binding = this.binding;
        Objects.requireNonNull(binding);
        return binding;
    }

    // The positive button stays enabled only while the total duration is not zero.
    private static final void onHoursChanged(TimerDetailFragment fragment, NumberPicker picker, int oldVal, int newVal) {
        fragment.getPositiveButton().setEnabled(!(newVal == 0 && fragment.requireBinding().minutePicker.getValue() == 0 && fragment.requireBinding().secondPicker.getValue() == 0));
    }

    private static final void onMinutesChanged(TimerDetailFragment fragment, NumberPicker picker, int oldVal, int newVal) {
        // For example, minutes moving to 0 with hours 0 and seconds 5 keeps the button enabled;
        // with seconds also 0 it is disabled.
        fragment.getPositiveButton().setEnabled(!(newVal == 0 && fragment.requireBinding().hourPicker.getValue() == 0 && fragment.requireBinding().secondPicker.getValue() == 0));
    }

    private static final void onSecondsChanged(TimerDetailFragment fragment, NumberPicker picker, int oldVal, int newVal) {
        fragment.getPositiveButton().setEnabled(!(newVal == 0 && fragment.requireBinding().hourPicker.getValue() == 0 && fragment.requireBinding().minutePicker.getValue() == 0));
    }

    @Override
    protected CharSequence getTitleText() {
        String title;
        // Uses the supplied title resource when present, otherwise joins the timer and set strings
        // with a space.
        if (getTitleResId() != null) {
            Integer titleResId = getTitleResId();
            Objects.requireNonNull(titleResId);
            title = getString(titleResId);
        } else {
            title = getString(R.string.common_task_type_timer) + " " + getString(R.string.common_set);
        }
        return title;
    }

    @Override
    protected int getToolbarTitleResId() {
        return 0;
    }

    @Override
    protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
        // valueOf throws IllegalArgumentException if the string names no TimerItem.SubType
        // constant.
        TimerItem.SubType subType = TimerItem.SubType.valueOf(subTypeString);
        int taskId = Utils.INSTANCE.getUniqueNumber();
        int hour = requireBinding().hourPicker.getValue();
        int min = requireBinding().minutePicker.getValue();
        int sec = requireBinding().secondPicker.getValue();
        // Only the TIMER sub-type adds a task; any other sub-type saves nothing.
        switch (subType) {
            case TIMER:
                TaskItem triggerItem = new TimerTriggerItem(taskId, hour, min, sec);
                addTaskItem(triggerItem);
                break;
            default:
                break;
        }
    }

    @Override
    protected ViewBinding createDetailContent() {
        return requireBinding();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, and before super.onCreateView runs, so
        // requireBinding already succeeds during the base class's view setup.
        binding = TaskDetailTimerBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Dropped so the destroyed view is not held; later requireBinding calls throw.
        binding = null;
        super.onDestroyView();
    }

    @Override
    protected void saveEditedTask(int position, TaskItem editTaskItem) {
        int hour = requireBinding().hourPicker.getValue();
        int min = requireBinding().minutePicker.getValue();
        int sec = requireBinding().secondPicker.getValue();
        TimerItem.SubType subType;
        subType = ((TimerItem) editTaskItem).getSubType();
        // Items that are not TIMER return early, leaving the edited item unchanged and not
        // reinserted.
        if (subType == null || subType != TimerItem.SubType.TIMER) {
            return;
        }
        TimerTriggerItem item = (TimerTriggerItem) editTaskItem;
        // The cast assumes the item's time is a CountTime; the setters below change that time
        // object in place.
        TimerTriggerItem.CountTime time = (TimerTriggerItem.CountTime) ((TimerTriggerItem) item).getTime();
        time.setHour(hour);
        time.setMin(min);
        time.setSec(sec);
        // The updated item goes back at its original position.
        insertTaskItem(position, item);
    }

    @Override
    protected Object restoreEditState(Bundle bundle, TaskItem item, Continuation<? super Unit> $completion) {
        TaskItem.BehaviorType type = item.getBehaviorType();
        // Only TRIGGER items restore picker values; other behavior types leave the pickers as they
        // are.
        switch (type) {
            case TRIGGER:
                TimerTriggerItem triggerItem = (TimerTriggerItem) item;
                DateTimeTriggerItem.BaseTime time = ((TimerTriggerItem) triggerItem).getTime();
                NumberPicker picker = requireBinding().hourPicker;
                Integer value = time.getHour();
                // A null hour, minute or second throws here rather than leaving the picker at an
                // earlier value.
                Objects.requireNonNull(value);
                picker.setValue(value);
                picker = requireBinding().minutePicker;
                value = time.getMin();
                Objects.requireNonNull(value);
                picker.setValue(value);
                picker = requireBinding().secondPicker;
                value = time.getSec();
                Objects.requireNonNull(value);
                picker.setValue(value);
                break;
            default:
                break;
        }
        // Completes without suspending, so the continuation is not used.
        return Unit.INSTANCE;
    }

    @Override
    protected Object loadNewState(View view, Bundle bundle, TaskItem.BehaviorType behaviorType, String subTypeString, Continuation<? super Unit> $completion) {
        Calendar calendar = GregorianCalendar.getInstance();
        // For a Gregorian calendar these bounds are 0 for hours, and 0 to 59 for minutes and
        // seconds.
        int minHours = calendar.getActualMinimum(Calendar.HOUR_OF_DAY);
        int minMinuet = calendar.getActualMinimum(Calendar.MINUTE);
        int maxMinuet = calendar.getActualMaximum(Calendar.MINUTE);
        int minSec = calendar.getActualMinimum(Calendar.SECOND);
        int maxSec = calendar.getActualMaximum(Calendar.SECOND);

        NumberPicker picker = requireBinding().hourPicker;
        picker.setMinValue(minHours);
        // Hours are capped at 99 rather than 23, so a duration can reach 99:59:59.
        picker.setMaxValue(99);
        picker.setValue(0);
        ((NumberPicker) picker).setOnValueChangedListener((numberPicker, oldVal, newVal) -> onHoursChanged(TimerDetailFragment.this, numberPicker, oldVal, newVal));

        picker = requireBinding().minutePicker;
        picker.setMinValue(minMinuet);
        picker.setMaxValue(maxMinuet);
        picker.setValue(0);
        ((NumberPicker) picker).setOnValueChangedListener((numberPicker, oldVal, newVal) -> onMinutesChanged(TimerDetailFragment.this, numberPicker, oldVal, newVal));

        picker = requireBinding().secondPicker;
        picker.setMinValue(minSec);
        picker.setMaxValue(maxSec);
        picker.setValue(0);
        ((NumberPicker) picker).setOnValueChangedListener((numberPicker, oldVal, newVal) -> onSecondsChanged(TimerDetailFragment.this, numberPicker, oldVal, newVal));
        // The starting total is 0:00:00, so saving stays off until a picker moves to a non-zero
        // value.
        getPositiveButton().setEnabled(false);
        return Unit.INSTANCE;
    }
}
