/*
 * Detail screen where the user picks a battery level from 1 to 100 for a battery trigger or
 * condition and saves it as a task item. The view binding is created in onCreateView before the
 * base class builds its view, handed to the base through createDetailContent, and cleared in
 * onDestroyView. loadNewState sets the picker's range and a start value, and restoreEditState
 * copies an existing item's level into the picker. saveNewTask builds a fresh item, while
 * saveEditedTask updates the item it receives, and both read the current picker value.
 */
package com.qualania.algo.ui.main.routine.routinenew.battery.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskDetailBatteryBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryConditionItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryTriggerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BatteryDetailFragment extends BaseTaskDetailFragment {
    public static final Companion Companion = new Companion(null);
    /**
     * Simple class name, which BatteryTaskFragment uses as the transaction tag.
     */
    private static String TAG = BatteryDetailFragment.class.getSimpleName();
    /**
     * Non-null only between onCreateView and onDestroyView.
     */
    private TaskDetailBatteryBinding binding;

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }

        public final String getTag() {
            return BatteryDetailFragment.TAG;
        }
    }

    /**
     * Throws a NullPointerException through checkNotNull when the binding is null, for example
     * after onDestroyView, instead of returning null.
     */
    private final TaskDetailBatteryBinding getContentBinding() {
        TaskDetailBatteryBinding taskDetailBatteryBinding = this.binding;
        Intrinsics.checkNotNull(taskDetailBatteryBinding);
        return taskDetailBatteryBinding;
    }

    @Override
    protected CharSequence getTitleText() {
        // A title resource from the base class takes precedence. Otherwise the title is the
        // battery task text and the "set" text joined by one space.
        if (getTitleResId() != null) {
            String string = getString(getTitleResId().intValue());
            Intrinsics.checkNotNullExpressionValue(string, "{\n            getString(titleResId!!)\n        }");
            return string;
        }
        return getString(R.string.common_task_type_battery) + " " + getString(R.string.common_set);
    }

    @Override
    protected int getToolbarTitleResId() {
        return 0;
    }

    @Override
    protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
        TaskItem taskItem;
        Intrinsics.checkNotNullParameter(behaviorType, "behaviorType");
        Intrinsics.checkNotNullParameter(subTypeString, "subTypeString");
        // valueOf throws an IllegalArgumentException if the string matches no SubType constant
        // name, for example "BELOW" works but "below" does not.
        BatteryItem.SubType subType = BatteryItem.SubType.valueOf(subTypeString);
        switch (behaviorType) {
            case TRIGGER:
                taskItem = new BatteryTriggerItem(subType);
                ((BatteryTriggerItem) taskItem).setBatteryLevelRatio(Integer.valueOf(getContentBinding().batteryLevelPicker.getValue()));
                break;
            case CONDITION:
                taskItem = new BatteryConditionItem(subType);
                ((BatteryConditionItem) taskItem).setBatteryLevelRatio(Integer.valueOf(getContentBinding().batteryLevelPicker.getValue()));
                break;
            // Any other behavior type saves nothing and adds no task.
            default:
                return;
        }
        addTaskItem(taskItem);
    }

    @Override
    protected ViewBinding createDetailContent() {
        // Relies on onCreateView having assigned the binding first, or getContentBinding throws.
        TaskDetailBatteryBinding taskDetailBatteryBinding = getContentBinding();
        return taskDetailBatteryBinding;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The binding is assigned before super.onCreateView so that createDetailContent finds it
        // set if the base class calls it while building its view.
        this.binding = TaskDetailBatteryBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The binding is dropped when the view is destroyed so the fragment does not keep the old
        // view tree. Later getContentBinding calls throw until the next onCreateView.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    protected void saveEditedTask(int position, TaskItem editTaskItem) {
        TaskItem taskItem;
        Intrinsics.checkNotNullParameter(editTaskItem, "editTaskItem");
        // The passed item is modified directly and handed to insertTaskItem at its original
        // position. The cast throws a ClassCastException if the item's class does not match its
        // behavior type.
        switch (editTaskItem.getBehaviorType()) {
            case TRIGGER:
                taskItem = (BatteryTriggerItem) editTaskItem;
                ((BatteryTriggerItem) taskItem).setBatteryLevelRatio(Integer.valueOf(getContentBinding().batteryLevelPicker.getValue()));
                break;
            case CONDITION:
                taskItem = (BatteryConditionItem) editTaskItem;
                ((BatteryConditionItem) taskItem).setBatteryLevelRatio(Integer.valueOf(getContentBinding().batteryLevelPicker.getValue()));
                break;
            default:
                return;
        }
        insertTaskItem(position, taskItem);
    }

    @Override
    protected Object restoreEditState(Bundle args, TaskItem taskItem, Continuation<? super Unit> $completion) {
        NumberPicker numberPicker;
        Integer batteryLevelRatio;
        // Copies the stored level into the picker. checkNotNull throws if the item has no level
        // set. The continuation is not used, and the method returns Unit at once.
        switch (taskItem.getBehaviorType()) {
            case TRIGGER:
                numberPicker = getContentBinding().batteryLevelPicker;
                batteryLevelRatio = ((BatteryTriggerItem) taskItem).getBatteryLevelRatio();
                Intrinsics.checkNotNull(batteryLevelRatio);
                break;
            case CONDITION:
                numberPicker = getContentBinding().batteryLevelPicker;
                batteryLevelRatio = ((BatteryConditionItem) taskItem).getBatteryLevelRatio();
                Intrinsics.checkNotNull(batteryLevelRatio);
                break;
            default:
                return Unit.INSTANCE;
        }
        numberPicker.setValue(batteryLevelRatio.intValue());
        return Unit.INSTANCE;
    }

    @Override
    protected Object loadNewState(View view, Bundle args, TaskItem.BehaviorType behaviorType, String subTypeString, Continuation<? super Unit> $completion) {
        // Range 1 to 100 with a start of 50. With wrapping on, scrolling past 100 comes back to 1.
        getContentBinding().batteryLevelPicker.setMinValue(1);
        getContentBinding().batteryLevelPicker.setMaxValue(100);
        getContentBinding().batteryLevelPicker.setValue(50);
        getContentBinding().batteryLevelPicker.setWrapSelectorWheel(true);
        return Unit.INSTANCE;
    }
}
