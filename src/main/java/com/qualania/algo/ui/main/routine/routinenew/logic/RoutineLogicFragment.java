/*
 * Shows the routine-logic behaviors as a grouped list: an AND group and an OR group, each offering
 * a trigger child and a condition child, all four marked required and premium-edition. A click on
 * a child goes to the base class's handleChildClick. navigateToItem opens a detail fragment built
 * from the chosen item. The companion creates instances with the view type saved in the arguments
 * bundle.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.item.LogicBehaviorViewItem;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class RoutineLogicFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion(null);

    /**
     * The simple class name, served through getTAG and Companion.getTag.
     */
    private static String TAG = RoutineLogicFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_routine_logic;
    }

    @Override
    public void setViewType(final ViewTypeBaseFragment.ViewType viewType) {

        int groupPosition;
        ChildBehaviorItem childBehaviorViewItem;
        TaskItem.BehaviorType behaviorType;
        RoutineLogicItem.SubType subType;
        InAppBillingManager.EditionType editionType;

        // groupPosition is reassigned by each addGroup, so a child added after the OR group is
        // created would land in the OR group.
        groupPosition = addGroup(R.string.common_sub_type_logic_and);
        subType = RoutineLogicItem.SubType.AND;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        childBehaviorViewItem = new LogicBehaviorViewItem(subType, behaviorType, R.string.common_sub_type_logic_and_trigger);
        childBehaviorViewItem.setRequired(true);
        // Set once here and reused unchanged for all four children below.
        editionType = InAppBillingManager.EditionType.PREMIUM;
        childBehaviorViewItem.setEdition(editionType);
        addChildItem(groupPosition, childBehaviorViewItem);

        // subType is still AND from above, so this condition joins the AND group next to its
        // trigger.
        behaviorType = TaskItem.BehaviorType.CONDITION;
        childBehaviorViewItem = new LogicBehaviorViewItem(subType, behaviorType, R.string.common_sub_type_logic_and_condition);
        childBehaviorViewItem.setRequired(true);
        childBehaviorViewItem.setEdition(editionType);
        addChildItem(groupPosition, childBehaviorViewItem);

        groupPosition = addGroup(R.string.common_sub_type_logic_or);
        subType = RoutineLogicItem.SubType.OR;
        behaviorType = TaskItem.BehaviorType.TRIGGER;
        childBehaviorViewItem = new LogicBehaviorViewItem(subType, behaviorType, R.string.common_sub_type_logic_or_trigger);
        childBehaviorViewItem.setRequired(true);
        childBehaviorViewItem.setEdition(editionType);
        addChildItem(groupPosition, childBehaviorViewItem);

        // subType is still OR, so this second child belongs to the OR group.
        behaviorType = TaskItem.BehaviorType.CONDITION;
        childBehaviorViewItem = new LogicBehaviorViewItem(subType, behaviorType, R.string.common_sub_type_logic_or_condition);
        childBehaviorViewItem.setRequired(true);
        childBehaviorViewItem.setEdition(editionType);
        addChildItem(groupPosition, childBehaviorViewItem);
    }

    @Override
    public void onGroupToggle(final int position, final BehaviorGroupItem behaviorGroupViewItem) {

    }

    @Override
    public void onChildItemClick(final int position, final ChildBehaviorItem childBehaviorViewItem) {
        // The position argument is not used; handling of the selection is left to the base class.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(final ChildBehaviorItem childBehaviorViewItem) {

        BaseTaskDetailFragment baseTaskDetailFragment;
        String tag;

        // The factory builds the detail fragment from the selected child; when it yields null,
        // nothing is opened and no error is raised.
        baseTaskDetailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (baseTaskDetailFragment == null) {
            return;
        }

        // The tag is taken from the detail fragment's companion rather than from this class, so
        // the opened screen is registered under the detail screen's own tag.
        tag = RoutineLogicDetailFragment.Companion.getTag();
        openFragment(baseTaskDetailFragment, tag);
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * The DefaultConstructorMarker argument is ignored; this only delegates to the private constructor.
         */
        public Companion(final DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            // Returns the simple class name held in TAG.
            return RoutineLogicFragment.getTAG();
        }

        public final RoutineLogicFragment newInstance(final ViewTypeBaseFragment.ViewType viewType) {
            RoutineLogicFragment routineLogicFragment;
            Bundle bundle;

            routineLogicFragment = new RoutineLogicFragment();
            bundle = new Bundle();
            // The view type is stored by its enum name under the "view_type" key; a null viewType
            // throws a NullPointerException here before the fragment gets any arguments.
            bundle.putString("view_type", viewType.name());
            routineLogicFragment.setArguments(bundle);

            return routineLogicFragment;
        }
    }

    public static final String getTAG() {
        return TAG;
    }
}
