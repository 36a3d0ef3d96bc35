/*
 * Builds the timer task's behavior list and routes item clicks to a detail screen. Setting the
 * view type adds a single group holding one required trigger child, whose permission list depends
 * on the device API level. A child click goes through handleChildClick, and navigateToItem asks
 * BaseTaskDetailFragment's factory for the detail fragment and opens it under the timer detail
 * tag. The companion creates instances with the view type in their arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.timer;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.timetask.TimeTaskFragment;
import com.qualania.algo.ui.main.routine.routinenew.timer.detail.TimerDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.timer.behavior.TimerBehaviorItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class TimerFragment extends RoutineTaskBehaviorFragment {
    public static final Companion Companion = new Companion();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_timer;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // addGroup returns the new group's position, which ties the child below to this group.
        int groupPosition = addGroup(R.string.common_sub_type_timer);
        ChildBehaviorItem childItem = new TimerBehaviorItem(TimerItem.SubType.TIMER, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_timer_trigger);
        childItem.setRequired(true);

        int sdk = Build.VERSION.SDK_INT;
        // On Android 6.0 (API 23) and later the trigger needs the battery-optimization exemption;
        // older devices get the NO_PERMISSION marker instead, so the list is never empty.
        ArrayList<PermissionUtils.TaskPermission> taskPermissions = sdk >= Build.VERSION_CODES.M ?
                CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS) : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
        childItem.setPermissions(taskPermissions);
        addChildItem(groupPosition, childItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        // newInstance may return null for an item it does not recognize; the click then does
        // nothing.
        if (detailFragment != null) {
            // The tag is always the timer detail tag, whatever subclass the factory returned.
            String tag = TimerDetailFragment.Companion.getTag();
            openFragment(detailFragment, tag);
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onChildItemClick(int position, ChildBehaviorItem childBehaviorViewItem) {
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void onGroupToggle(int position, BehaviorGroupItem behaviorGroupViewItem) {
    }

    public static final class Companion {
        private Companion() {}

        public final String getTag() {
            return TAG;
        }

        public final TimerFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            TimerFragment fragment = new TimerFragment();
            Bundle bundle = new Bundle();
            // The view type travels as its enum constant's name under the "view_type" key.
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);
            return fragment;
        }
    }
    /**
     * getTag reads this at call time, so this field being initialized after the Companion field
     * does not matter.
     */
    private static String TAG = TimerFragment.class.getSimpleName();
}
