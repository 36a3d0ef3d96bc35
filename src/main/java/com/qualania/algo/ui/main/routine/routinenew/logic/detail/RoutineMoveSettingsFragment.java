/*
 * Builds the settings sheet for routine-move tasks and acts on the user's choice in it.
 * setViewType adds three groups, one per move sub-type, and gives each a single ACTION child item
 * tagged with the premium edition. TO_POSITION and CONDITION_TO_POSITION children are also marked
 * required. A child click is handed to the base class's handleChildClick. navigateToItem then
 * either adds a TO_BEGIN move task at once and refreshes the parent sheet, or opens the position
 * detail screen for the other two sub-types. The nested Companion supplies the class tag and
 * creates instances that carry the view type in their arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.detail;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.logic.detail.move.RoutineMoveDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.move.item.MoveSubTypeItem;

public final class RoutineMoveSettingsFragment extends RoutineTaskBehaviorFragment {

  public static final Companion Companion = new Companion();
  private static String TAG = RoutineMoveSettingsFragment.class.getSimpleName();

  @Override
  protected int getToolbarTitleResId() {
    return R.string.common_task_type_routine_move;
  }

  @Override
  public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
    // addGroup returns the new group's position, and the child is attached under that position;
    // each sub-type repeats this group-then-child pattern.
    int toBeginGroupPosition = addGroup(R.string.common_sub_type_routine_move_to_begin);
    ChildBehaviorItem toBeginItem =
        new MoveSubTypeItem(RoutineMoveItem.SubType.TO_BEGIN, TaskItem.BehaviorType.ACTION,
            R.string.common_sub_type_routine_move_to_begin_action);
    toBeginItem.setEdition(InAppBillingManager.EditionType.PREMIUM);
    addChildItem(toBeginGroupPosition, toBeginItem);

    int toPositionGroupPosition = addGroup(R.string.common_sub_type_routine_move_to_position);
    ChildBehaviorItem toPositionItem = new MoveSubTypeItem(RoutineMoveItem.SubType.TO_POSITION,
        TaskItem.BehaviorType.ACTION, R.string.common_sub_type_routine_move_to_position_action);
    // Only the two position-based sub-types are marked required; TO_BEGIN is not.
    toPositionItem.setRequired(true);
    toPositionItem.setEdition(InAppBillingManager.EditionType.PREMIUM);
    addChildItem(toPositionGroupPosition, toPositionItem);

    int conditionToPositionGroupPosition =
        addGroup(R.string.common_sub_type_routine_move_condition_to_position);
    ChildBehaviorItem conditionToPositionItem =
        new MoveSubTypeItem(RoutineMoveItem.SubType.CONDITION_TO_POSITION,
            TaskItem.BehaviorType.ACTION,
            R.string.common_sub_type_routine_move_condition_to_position_action);
    conditionToPositionItem.setRequired(true);
    conditionToPositionItem.setEdition(InAppBillingManager.EditionType.PREMIUM);
    addChildItem(conditionToPositionGroupPosition, conditionToPositionItem);
  }

  @Override
  public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
    // The cast relies on every child being a MoveSubTypeItem, which holds for the items built in
    // setViewType; any other ChildBehaviorItem would throw ClassCastException here.
    MoveSubTypeItem item = (MoveSubTypeItem) childBehaviorViewItem;
    BaseTaskDetailFragment detailFragment;
    switch (item.getSubType()) {
      case TO_BEGIN:
        // Moving to the beginning needs no further settings, so the task is added directly.
        switch (item.getBehaviorType()) {
          // Only an ACTION behavior creates a task; any other behavior type returns without
          // changing anything.
          case ACTION:
            addTaskItem(new RoutineMoveActionItem(item.getSubType()));
            // The sheet is refreshed after the add so the new task shows up.
            refreshParentSheet();
            return;
          default:
            return;
        }
      case TO_POSITION:
      case CONDITION_TO_POSITION:
        // Both position sub-types go to the same detail screen, and the factory receives the
        // clicked item; if it returns null, nothing is opened.
        detailFragment =
            BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (detailFragment != null) {
          // The detail fragment is opened under RoutineMoveDetailFragment's tag, which is that
          // class's simple name.
          String tag = RoutineMoveDetailFragment.Companion.getTag();
          openFragment(detailFragment, tag);
          return;
        }
        return;
      default:
        return;
    }
  }

  @Override
  public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
    handleChildClick(childBehaviorViewItem);
  }

  @Override
  public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
  }

  @Override
  protected String getTitleText() {
    return "";
  }

  /**
   * Singleton holder reached through the static Companion field; the private constructor keeps
   * that field as the only instance.
   */
  public static final class Companion {
    private Companion() {}

    public final String getTag() {
      return RoutineMoveSettingsFragment.TAG;
    }

    public final RoutineMoveSettingsFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
      RoutineMoveSettingsFragment fragment = new RoutineMoveSettingsFragment();
      Bundle args = new Bundle();
      // The view type is stored as its enum constant name under "view_type", so it can be turned
      // back into the constant with valueOf.
      args.putString("view_type", viewType.name());
      fragment.setArguments(args);
      return fragment;
    }
  }
}
