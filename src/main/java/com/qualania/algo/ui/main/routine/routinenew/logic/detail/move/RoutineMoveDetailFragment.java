/*
 * Collects the target positions for position-based routine-move actions and saves them into move
 * tasks. onCreateView inflates the view binding before calling the base class, and
 * createDetailContent hands that binding back. loadNewState sets number pickers to range from 1 to
 * the host activity's adapter item count. It shows a second, negative picker only for
 * CONDITION_TO_POSITION. restoreEditState fills the pickers from an existing task, and saveNewTask
 * and saveEditedTask read them back. Picker values are 1-based and stored positions are 0-based.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.detail.move;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.FragmentTaskDetailRoutineMoveBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity;

import java.util.Objects;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RoutineMoveDetailFragment extends BaseTaskDetailFragment {

  public static final Companion Companion = new Companion();
  private static String TAG = RoutineMoveDetailFragment.class.getSimpleName();
  /**
   * Non-null only between onCreateView and onDestroyView.
   */
  private FragmentTaskDetailRoutineMoveBinding binding;

  /**
   * Valid only while binding is set; requireNonNull throws before onCreateView assigns it or after
   * onDestroyView clears it.
   */
  private FragmentTaskDetailRoutineMoveBinding getContentBinding() {
    FragmentTaskDetailRoutineMoveBinding fragmentTaskDetailRoutineMoveBinding = this.binding;
    Objects.requireNonNull(fragmentTaskDetailRoutineMoveBinding);
    return fragmentTaskDetailRoutineMoveBinding;
  }

  @Override
  protected int getToolbarTitleResId() {
    return 0;
  }

  @Override
  protected CharSequence getTitleText() {
    // A given title resource wins; otherwise the title is the move task type name, a space, and
    // the set text.
    if (getTitleResId() != null) {
      String title = getString(getTitleResId());
      return title;
    }
    StringBuilder sb = new StringBuilder();
    sb.append(getString(R.string.common_task_type_routine_move));
    sb.append(" ");
    sb.append(getString(R.string.common_set));
    String title = sb.toString();
    return title;
  }

  @Override
  protected ViewBinding createDetailContent() {
    return getContentBinding();
  }

  @Override
  public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup,
      Bundle savedInstanceState) {
    // The binding is assigned before super.onCreateView, so createDetailContent already returns a
    // value if the base class calls it during its own onCreateView.
    this.binding = FragmentTaskDetailRoutineMoveBinding.inflate(layoutInflater, viewGroup, false);
    return super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    // Drops the binding before delegating so the views are not held past onDestroyView.
    this.binding = null;
    super.onDestroyView();
  }

  @Override
  protected Object loadNewState(View view, Bundle savedInstanceState,
      TaskItem.BehaviorType behaviorType, String subTypeString,
      Continuation<? super Unit> continuation) {
    // valueOf throws IllegalArgumentException if the string is not the name of a SubType constant.
    RoutineMoveItem.SubType subType = RoutineMoveItem.SubType.valueOf(subTypeString);
    // The cast requires a RoutineNewActivity host; the adapter's item count becomes the upper
    // picker bound, so with 5 items the pickers run from 1 to 5.
    int itemCount = ((RoutineNewActivity) requireActivity()).getAdapterView().getItemCount();
    getContentBinding().positionPicker.setMinValue(1);
    getContentBinding().positionPicker.setMaxValue(itemCount);
    // A value of 1 corresponds to stored position 0.
    getContentBinding().positionPicker.setValue(1);
    // Only the conditional variant sets up and shows the negative title and picker; for other
    // sub-types those views are left untouched.
    if (subType == RoutineMoveItem.SubType.CONDITION_TO_POSITION) {
      getContentBinding().titleText.setText(getString(R.string.fragment_task_detail_routine_move_title_positive));
      getContentBinding().negativeTitleText
          .setText(getString(R.string.fragment_task_detail_routine_move_title_negative));
      getContentBinding().negativeTitleText.setVisibility(View.VISIBLE);
      getContentBinding().negativePositionPicker.setMinValue(1);
      getContentBinding().negativePositionPicker.setMaxValue(itemCount);
      getContentBinding().negativePositionPicker.setValue(1);
      getContentBinding().negativePositionPicker.setVisibility(View.VISIBLE);
    }
    return Unit.INSTANCE;
  }

  @Override
  protected Object restoreEditState(Bundle savedInstanceState, TaskItem taskItem,
      Continuation<? super Unit> continuation) {
    // Only ACTION tasks are restored; other behavior types leave the pickers as they are.
    switch (taskItem.getBehaviorType()) {
      case ACTION:
        RoutineMoveItem moveItem = (RoutineMoveItem) taskItem;
        RoutineMoveItem.SubType subType = moveItem.getSubType();
        // A task without a sub-type skips restoring.
        if (subType == null) {
          break;
        }
        switch (subType) {
          case TO_POSITION:
            // The stored 0-based position is shifted up by one for display, so a stored toPosition
            // of 2 shows as 3; TO_BEGIN has no case and sets nothing.
            getContentBinding().positionPicker.setValue(((RoutineMoveActionItem) taskItem).getToPosition() + 1);
            break;
          case CONDITION_TO_POSITION:
            getContentBinding().positionPicker.setValue((((RoutineMoveActionItem) taskItem).getToPosition() + 1));
            // The negative position is shifted by one in the same way.
            getContentBinding().negativePositionPicker.setValue((((RoutineMoveActionItem) taskItem).getNegativeToPosition() + 1));
            break;
        }
        break;
      default:
    }
    return Unit.INSTANCE;
  }

  @Override
  protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
    RoutineMoveItem.SubType subType = RoutineMoveItem.SubType.valueOf(subTypeString);
    switch (behaviorType) {
      case ACTION:
        RoutineMoveActionItem routineMoveActionItem = new RoutineMoveActionItem(subType);
        // Pickers show 1-based positions; the task stores 0-based ones.
        int position = getContentBinding().positionPicker.getValue();
        routineMoveActionItem.setToPosition(position - 1);
        // For TO_POSITION, no negative position is set on the new item.
        if (subType == RoutineMoveItem.SubType.CONDITION_TO_POSITION) {
          int negativePosition = getContentBinding().negativePositionPicker.getValue();
          routineMoveActionItem.setNegativeToPosition(negativePosition - 1);
        }
        addTaskItem(routineMoveActionItem);
        break;
      default:
    }
  }

  @Override
  protected void saveEditedTask(int position, TaskItem editTaskItem) {
    switch (editTaskItem.getBehaviorType()) {
      case ACTION:
        ((RoutineMoveActionItem) editTaskItem).setToPosition(getContentBinding().positionPicker.getValue() - 1);
        if (((RoutineMoveActionItem) editTaskItem).getSubType()
            == RoutineMoveItem.SubType.CONDITION_TO_POSITION) {
          ((RoutineMoveActionItem) editTaskItem)
              .setNegativeToPosition(getContentBinding().negativePositionPicker.getValue() - 1);
        }
        // The updated task is inserted at the index it was edited from.
        insertTaskItem(position, editTaskItem);
        break;
      default:
    }
  }

  /**
   * Gives the fragment's tag to callers such as the settings sheet.
   */
  public static final class Companion {
    private Companion() {}

    public final String getTag() {
      return RoutineMoveDetailFragment.TAG;
    }
  }
}
