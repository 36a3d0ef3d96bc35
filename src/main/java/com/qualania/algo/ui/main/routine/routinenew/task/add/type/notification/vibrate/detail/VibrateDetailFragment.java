/*
 * Detail screen for a vibrate action, where the user picks a duration in half-second steps on a
 * NumberPicker. loadNewState sets up the picker labels and range, restoreEditState converts a
 * saved duration back into a picker value, and saveNewTask and saveEditedTask convert the picker
 * value into milliseconds. The binding exists only between onCreateView and onDestroyView, and
 * every getContentBinding call outside that span throws. Only the ACTION behavior type is handled;
 * other types neither restore nor save anything.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.TaskDetailVibrateBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.util.Utils;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class VibrateDetailFragment extends BaseTaskDetailFragment {

    private static String tag = VibrateDetailFragment.class.getSimpleName();

    public static final Companion Companion = new Companion();

    /**
     * Owned by the view lifecycle: set in onCreateView and cleared in onDestroyView.
     */
    private TaskDetailVibrateBinding binding;

    /**
     * Throws before onCreateView and after onDestroyView has cleared the binding.
     */
    private TaskDetailVibrateBinding getContentBinding() {
        TaskDetailVibrateBinding current = this.binding;
        Objects.requireNonNull(current);
        return current;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding is set before super.onCreateView runs, so it is ready for any
        // getContentBinding call made from that point on.
        this.binding = TaskDetailVibrateBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the base class tears down, so later getContentBinding calls throw instead
        // of reaching a stale view.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    protected int getToolbarTitleResId() {
        return 0;
    }

    @Override
    protected CharSequence getTitleText() {
        String title;
        // A title resource from the base class takes precedence; without one, the title is the
        // vibrate task name followed by a space and the "set" text.
        if (getTitleResId() != null) {
            Integer titleResId = getTitleResId();
            Objects.requireNonNull(titleResId);
            String text = getString(titleResId.intValue());
            title = text;
        } else {
            title = getString(R.string.common_task_type_vibrate) + " " + getString(R.string.common_set);
        }
        return title;
    }

    @Override
    protected ViewBinding createDetailContent() {
        return getContentBinding();
    }

    @Override
    protected Object restoreEditState(Bundle bundle, TaskItem taskItem, Continuation<? super Unit> continuation) {
        switch (taskItem.getBehaviorType()) {
            case ACTION:
                NumberPicker numberPicker = getContentBinding().vibrateTimePicker;
                Long vibrateTimeInMillis = ((VibrateActionItem) taskItem).getVibrateTimeInMillis();
                Objects.requireNonNull(vibrateTimeInMillis);
                // Milliseconds times two over a thousand give the picker step; for example, 1500
                // ms becomes 3. Integer division truncates, so 1250 ms becomes 2.
                numberPicker.setValue((int) ((vibrateTimeInMillis * ((long) 2)) / ((long) 1000)));
                break;
        }
        return Unit.INSTANCE;
    }

    @Override
    protected Object loadNewState(View view, Bundle bundle, TaskItem.BehaviorType behaviorType, String subTypeName, Continuation<? super Unit> continuation) {
        // Each picker step stands for half a second
        String[] displayedValues = new String[61];
        for (int i = 0; i < displayedValues.length; i++) {
            // Entry i is labelled (i + 1) / 2 seconds, so the labels run 0.5, 1, 1.5 and onward,
            // formatted by stripDecimalNumber.
            displayedValues[i] = Utils.INSTANCE.stripDecimalNumber(((float) (i + 1)) / ((float) 2));
        }
        getContentBinding().vibrateTimePicker.setDisplayedValues(displayedValues);
        getContentBinding().vibrateTimePicker.setMinValue(1);
        // The picker range is 1 to 60. The picker shows the label at index value minus min, so
        // value 3 shows entry 2, labelled 1.5, and value 60 shows 30.
        getContentBinding().vibrateTimePicker.setMaxValue(displayedValues.length - 1);
        return Unit.INSTANCE;
    }

    @Override
    protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeName) {
        // An unknown name throws IllegalArgumentException before any task is built.
        VibrateItem.SubType subType = VibrateItem.SubType.valueOf(subTypeName);
        switch (behaviorType) {
            case ACTION:
                VibrateActionItem vibrateActionItem = new VibrateActionItem(subType);
                // The picker value halved and multiplied by 1000 gives milliseconds; for example,
                // value 3 becomes 1.5 and then 1500 ms.
                vibrateActionItem.setVibrateTimeInMillis((long) (((float) getContentBinding().vibrateTimePicker.getValue()) / 2.0f * 1000));
                addTaskItem(vibrateActionItem);
                break;
        }
    }

    @Override
    protected void saveEditedTask(int editIndex, TaskItem editTaskItem) {
        TaskItem.BehaviorType behaviorType = editTaskItem.getBehaviorType();
        switch (behaviorType) {
            case ACTION:
                ((VibrateActionItem) editTaskItem).setVibrateTimeInMillis((long) (((float) getContentBinding().vibrateTimePicker.getValue()) / 2.0f * 1000));
                // The updated item is put back at its original index so that its place in the list
                // is kept.
                insertTaskItem(editIndex, editTaskItem);
                break;
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return VibrateDetailFragment.tag;
        }
    }
}
