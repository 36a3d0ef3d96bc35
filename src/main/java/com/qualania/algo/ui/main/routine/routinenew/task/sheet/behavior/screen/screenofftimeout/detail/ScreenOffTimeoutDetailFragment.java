/*
 * Provides the duration picker for a screen-off-timeout condition or action, using a minute picker
 * (0–99) and a second picker (0–59). loadNewState resets both pickers, wires their change
 * listeners and disables the positive button until a non-zero duration is chosen. For an edited
 * item, restoreEditState splits the stored milliseconds back onto the pickers. On save, the picked
 * values are converted to milliseconds. They go either into a new task item or into the edited
 * one, which is then reinserted at its position.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.sheet.behavior.screen.screenofftimeout.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.ScreenOffTimeoutBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem.SubType;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScreenOffTimeoutDetailFragment extends BaseTaskDetailFragment {
    public static final Companion Companion = new Companion(null);
    private static String TAG = ScreenOffTimeoutDetailFragment.class.getSimpleName();
    /**
     * Holds the inflated layout only between onCreateView and onDestroyView; outside that window
     * it is null.
     */
    private ScreenOffTimeoutBinding binding;

    public static final String getTAG() {
        return TAG;
    }

    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return ScreenOffTimeoutDetailFragment.TAG;
        }
    }

    private final ScreenOffTimeoutBinding getContentBinding() {
        return this.binding;
    }

    // The positive button stays enabled only while a non-zero duration is picked
    private static final void onMinuteChanged(ScreenOffTimeoutDetailFragment fragment, NumberPicker numberPicker, int oldValue, int newValue) {
        fragment.getPositiveButton().setEnabled(newValue != 0 || fragment.getContentBinding().secondPicker.getValue() != 0);
    }

    /**
     * Same rule as onMinuteChanged, reading the minute picker as the other half of the duration.
     */
    private static final void onSecondChanged(ScreenOffTimeoutDetailFragment fragment, NumberPicker numberPicker, int oldValue, int newValue) {
        fragment.getPositiveButton().setEnabled(newValue != 0 || fragment.getContentBinding().minutePicker.getValue() != 0);
    }

    @Override
    protected CharSequence getTitleText() {
        String string;

        // A title resource id, when present, wins; otherwise the title joins the task type name
        // and the common set label with a space.
        if (getTitleResId() != null) {
            Integer titleResId = getTitleResId();
            string = getString(titleResId);
        } else {
            string = getString(R.string.common_task_type_screen_off_timeout) + " " + getString(R.string.common_set);
        }
        return string;
    }

    @Override
    protected int getToolbarTitleResId() {
        return 0;
    }

    @Override
    protected void saveNewTask(BehaviorType behaviorType, String subType) {
        // valueOf throws IllegalArgumentException when the string is not the name of a SubType
        // constant.
        SubType screenOffTimeoutSubType = SubType.valueOf(subType);

        // Each minute counts as 60,000 ms and each second as 1,000 ms, so 2 min 30 s gives 120,000
        // + 30,000 = 150,000. At the picker maxima the largest result is 5,999,000, well within
        // int range.
        int timeInMillis = (getContentBinding().minutePicker.getValue() * 1000 * 60) + (getContentBinding().secondPicker.getValue() * 1000);

        TaskItem taskItem = null;

        switch (behaviorType) {
            case CONDITION:
            {
                ScreenOffTimeoutConditionItem conditionItem = new ScreenOffTimeoutConditionItem(screenOffTimeoutSubType);
                conditionItem.setTimeInMillis(timeInMillis);

                taskItem = conditionItem;
            }
            break;
            case ACTION:
            {
                ScreenOffTimeoutActionItem actionItem = new ScreenOffTimeoutActionItem(screenOffTimeoutSubType);
                actionItem.setTimeInMillis(timeInMillis);

                taskItem = actionItem;
            }
            break;
        }

        // Behavior types other than condition and action leave taskItem null, and nothing is
        // added.
        if (taskItem == null) {
            return;
        }

        addTaskItem(taskItem);
    }

    @Override
    protected ViewBinding createDetailContent() {
        return getContentBinding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated unattached to the container and before the base onCreateView
        // runs, so the binding that createDetailContent returns is already set.
        this.binding = ScreenOffTimeoutBinding.inflate(inflater, container, false);

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override public void onDestroyView() {
        // Clearing the binding drops the reference to views that are being destroyed; after this,
        // getContentBinding returns null.
        this.binding = null;

        super.onDestroyView();
    }

    @Override
    protected void saveEditedTask(int editPosition, TaskItem editTaskItem) {
        // Uses the same minute and second conversion as saveNewTask.
        int timeInMillis = (getContentBinding().minutePicker.getValue() * 1000 * 60) + (getContentBinding().secondPicker.getValue() * 1000);

        switch (editTaskItem.getBehaviorType()) {
            case CONDITION:
            {
                // The cast requires a CONDITION item to be a ScreenOffTimeoutConditionItem; that
                // same object is updated in place and then reinserted at editPosition.
                ScreenOffTimeoutConditionItem conditionItem = (ScreenOffTimeoutConditionItem) editTaskItem;

                conditionItem.setTimeInMillis(timeInMillis);

                insertTaskItem(editPosition, conditionItem);
            }
            break;
            case ACTION:
            {
                ScreenOffTimeoutActionItem actionItem = (ScreenOffTimeoutActionItem) editTaskItem;

                actionItem.setTimeInMillis(timeInMillis);

                insertTaskItem(editPosition, actionItem);
            }
            break;
        }
    }

    @Override
    protected
    Object
    restoreEditState(Bundle savedInstanceState, TaskItem editItem, Continuation<? super Unit> $completion)
    {
        int minuteValue = 0;
        int secondValue = 0;

        // Split the stored duration into whole minutes and the remaining seconds
        switch (editItem.getBehaviorType()) {
            case CONDITION:
            {
                ScreenOffTimeoutConditionItem conditionItem = (ScreenOffTimeoutConditionItem) editItem;

                // Integer division drops any sub-second remainder: 150,500 ms gives 150 s, which
                // splits into 2 minutes and 30 seconds.
                minuteValue = (conditionItem.getTimeInMillis() / 1000) / 60;
                secondValue = (conditionItem.getTimeInMillis() / 1000) % 60;
            }
            break;
            case ACTION:
            {
                ScreenOffTimeoutActionItem actionItem = (ScreenOffTimeoutActionItem) editItem;

                minuteValue = (actionItem.getTimeInMillis() / 1000) / 60;
                secondValue = (actionItem.getTimeInMillis() / 1000) % 60;
            }
            break;
            default:
                // Other behavior types leave the pickers untouched.
                return Unit.INSTANCE;
        }

        getContentBinding().minutePicker.setValue(minuteValue);
        getContentBinding().secondPicker.setValue(secondValue);

        return Unit.INSTANCE;
    }

    @Override
    protected
    Object
    loadNewState(View view, Bundle savedInstanceState, BehaviorType behaviorType, String subType, Continuation<? super Unit> $completion)
    {
        getContentBinding().minutePicker.setValue(0);
        getContentBinding().minutePicker.setMinValue(0);
        getContentBinding().minutePicker.setMaxValue(99);
        // Each picker's listener checks both values, so the positive button reflects the whole
        // duration and not only the picker that moved.
        getContentBinding().minutePicker.setOnValueChangedListener((numberPicker, oldValue, newValue) -> onMinuteChanged(this, numberPicker, oldValue, newValue));

        getContentBinding().secondPicker.setValue(0);
        getContentBinding().secondPicker.setMinValue(0);
        getContentBinding().secondPicker.setMaxValue(59);
        getContentBinding().secondPicker.setOnValueChangedListener((numberPicker, oldValue, newValue) -> onSecondChanged(this, numberPicker, oldValue, newValue));

        // Both pickers start at zero, so saving stays blocked until the user moves one of them off
        // zero.
        getPositiveButton().setEnabled(false);

        return Unit.INSTANCE;
    }
}
