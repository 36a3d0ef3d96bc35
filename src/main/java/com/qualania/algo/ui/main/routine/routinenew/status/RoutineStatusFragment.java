/*
 * Builds the routine status behavior screen with three groups, play, pause and stop. Each group
 * holds one premium, required action child. Clicking a child is passed to the base class's
 * handler, and navigateToItem opens a detail fragment built for that child. Group toggles are
 * ignored. Instances are created through the companion, which records the view type name in the
 * fragment arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.status;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.routinestatus.detail.RoutineStatusDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.subtypeitem.SubTypeViewItem;

public final class RoutineStatusFragment extends RoutineTaskBehaviorFragment {

    /**
     * Returned by Companion.getTag as this fragment's tag.
     */
    private static String TAG = RoutineStatusFragment.class.getSimpleName();

    public static final Companion Companion = new Companion();

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // addGroup returns an index, and addChildItem uses it to attach the child to that group.
        // Groups and children are added in play, pause, stop order. The same three groups are
        // built whatever viewType is passed.
        int groupPlay = addGroup(R.string.common_sub_type_routine_status_play);

        ChildBehaviorItem play = new SubTypeViewItem(RoutineStatusItem.SubType.PLAY, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_routine_status_play_action);
        // Each child here is marked required and limited to the premium edition. The base class
        // decides what these flags do.
        play.setRequired(true);
        play.setEdition(InAppBillingManager.EditionType.PREMIUM);
        addChildItem(groupPlay, play);

        int groupPause = addGroup(R.string.common_sub_type_routine_status_pause);

        ChildBehaviorItem pause = new SubTypeViewItem(RoutineStatusItem.SubType.PAUSE, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_routine_status_pause_action);
        pause.setRequired(true);
        pause.setEdition(InAppBillingManager.EditionType.PREMIUM);
        addChildItem(groupPause, pause);

        int groupStop = addGroup(R.string.common_sub_type_routine_status_stop);

        ChildBehaviorItem stop = new SubTypeViewItem(RoutineStatusItem.SubType.STOP, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_routine_status_stop_action);
        stop.setRequired(true);
        stop.setEdition(InAppBillingManager.EditionType.PREMIUM);
        addChildItem(groupStop, stop);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {

        // The factory may return null for a child it cannot map, in which case nothing is opened.
        BaseTaskDetailFragment fragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (fragment != null) {
            // The detail fragment is opened under RoutineStatusDetailFragment's tag, not this
            // fragment's tag.
            openFragment(fragment, RoutineStatusDetailFragment.Companion.getTag());
        }
    }

    @Override
    protected String getTitleText() {
        // The title text stays empty here; getToolbarTitleResId supplies the task type resource.
        return "";
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_routine_status;
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        // Child clicks are handed to the base class's handleChildClick without extra checks here.
        handleChildClick(childBehaviorViewItem);
    }

    /**
     * Group toggles have no effect on this screen.
     */
    @Override
    public void onGroupToggle(int groupIndex, BehaviorGroupItem behaviorGroupViewItem) {

    }

    public static final class Companion {

        private Companion() {
        }

        /**
         * 태그 가져오기
         *
         * @return {@link String} 태그
         */
        public final String getTag() {
            return TAG;
        }

        /**
         * 새 인스턴스 생성
         *
         * @param viewType 뷰 타입
         */
        public final RoutineStatusFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            RoutineStatusFragment fragment = new RoutineStatusFragment();

            Bundle args = new Bundle();
            // The view type is stored by its enum name under "view_type", so a reader must turn it
            // back into the enum with valueOf.
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);

            return fragment;
        }
    }
}
