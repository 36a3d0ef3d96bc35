/*
 * Presents the screen on/off behavior choices for a routine and turns a picked choice into a task
 * item. setViewType fills the list with an ON group and an OFF group, each holding one trigger
 * entry. navigateToItem builds a ScreenOnOffTriggerItem for the chosen sub type, passes it to
 * addTaskItem and then refreshes the parent sheet. New instances come from Companion.newInstance,
 * which puts the view type name into the fragment arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenonoff;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem;
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenonoff.item.ScreenOnOffBehaviorViewItem;

import org.jetbrains.annotations.NotNull;

public final class ScreenOnOffFragment extends RoutineTaskBehaviorFragment {

    /**
     * Simple class name, handed out by getFragmentTag and Companion.getTag as the fragment tag.
     */
    private static String TAG = ScreenOnOffFragment.class.getSimpleName();

    public static final Companion Companion = new Companion();

    public static final class Companion {
        public final String getTag() {
            return ScreenOnOffFragment.getFragmentTag();
        }

        public final ScreenOnOffFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            ScreenOnOffFragment fragment = new ScreenOnOffFragment();
            Bundle args = new Bundle();
            // The view type is stored as its enum name string under the "view_type" key, not as
            // the enum itself.
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }


    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_screen_on_off;
    }

    @Override
    protected String getTitleText() {
        // No title text here; the title comes only from the toolbar resource id.
        return "";
    }

    @Override
    public void onChildItemClick(int childIndex, @NotNull ChildBehaviorItem childBehaviorViewItem) {
        handleChildClick(childBehaviorViewItem);
    }

    /**
     * Expanding or collapsing a group needs no extra handling for these groups.
     */
    @Override
    public void onGroupToggle(int groupPosition, @NotNull BehaviorGroupItem behaviorGroupViewItem) {

    }

    @Override
    public void setViewType(@NotNull ViewTypeBaseFragment.ViewType viewType) {
        // addGroup returns the new group's index, which addChildItem needs to place the child
        // under it; the viewType argument does not change which entries are added.
        int groupIndex = addGroup(R.string.common_sub_type_screen_on_off_on);
        addChildItem(groupIndex, new ScreenOnOffBehaviorViewItem(ScreenOnOffItem.SubType.ON, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_screen_on_off_on_trigger));

        groupIndex = addGroup(R.string.common_sub_type_screen_on_off_off);
        addChildItem(groupIndex, new ScreenOnOffBehaviorViewItem(ScreenOnOffItem.SubType.OFF, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_screen_on_off_off_trigger));
    }

    @Override
    public void navigateToItem(@NotNull ChildBehaviorItem childBehaviorViewItem) {
        TaskItem taskItem;
        // The cast holds because every child this fragment adds in setViewType is a
        // ScreenOnOffBehaviorViewItem.
        ScreenOnOffBehaviorViewItem behaviorViewItem = (ScreenOnOffBehaviorViewItem) childBehaviorViewItem;
        switch(behaviorViewItem.getSubType()) {
            case ON:
            case OFF:
                // Only TRIGGER leads to a task; a child of any other behavior type falls through
                // both switches and adds nothing.
                switch(behaviorViewItem.getBehaviorType()) {
                    case TRIGGER:
                        // The sub type is passed through, so an ON entry yields an ON trigger item
                        // and an OFF entry an OFF one.
                        taskItem = new ScreenOnOffTriggerItem(behaviorViewItem.getSubType());
                        addTaskItem(taskItem);
                        // The refresh comes after the add so the parent sheet reflects the new
                        // task.
                        refreshParentSheet();
                        break;
                }
                break;
        }
    }

    public static final String getFragmentTag() {
        return TAG;
    }
}
