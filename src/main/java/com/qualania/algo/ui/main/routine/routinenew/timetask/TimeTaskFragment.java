/*
 * Builds a behavior list with a single time group holding one required time trigger option, and
 * opens a task detail screen when that option is picked. setViewType creates the group and
 * attaches the permission the trigger needs on the running platform version. A child click is
 * passed to handleChildClick, and navigateToItem creates and opens the detail fragment for the
 * chosen item. Companion.newInstance stores the view type's name in the fragment arguments under
 * "view_type".
 */
package com.qualania.algo.ui.main.routine.routinenew.timetask;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.subtype2.SubTypeItem;
import com.qualania.algo.ui.main.routine.routinenew.timedetail.TimeDetailFragment;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class TimeTaskFragment extends RoutineTaskBehaviorFragment {
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    private static String TAG = TimeTaskFragment.class.getSimpleName();

    public static final String getTAG() {
        return TAG;
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_time;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        Intrinsics.checkNotNullParameter(viewType, "viewType");
        // The index returned for the new group is what the trigger child is attached to below.
        int timeGroupIndex = this.addGroup(R.string.common_sub_type_time);
        // The single trigger option uses the HOUR sub-type and is marked required.
        SubTypeItem timeTriggerItem = new SubTypeItem(TimeItem.SubType.HOUR, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_time_trigger);
        timeTriggerItem.setRequired(true);
        ArrayList permissions = null;
        // On API 23 (M) and above, the trigger asks to ignore battery optimizations; older
        // versions get NO_PERMISSION instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
             permissions = CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS});
        } else {
            permissions = CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.NO_PERMISSION});
        }
        timeTriggerItem.setPermissions(permissions);
        this.addChildItem(timeGroupIndex, timeTriggerItem);
    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
        // Toggling the group does nothing beyond the null check.
        Intrinsics.checkNotNullParameter(behaviorGroupViewItem, "behaviorGroupViewItem");
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        Intrinsics.checkNotNullParameter(childBehaviorViewItem, "childBehaviorViewItem");
        this.handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        Intrinsics.checkNotNullParameter(childBehaviorViewItem, "childBehaviorViewItem");
        // `newInstance` may return null; then the click opens nothing.
        BaseTaskDetailFragment fragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (fragment != null) {
            // Whatever fragment `newInstance` returns, it is opened under the `TimeDetailFragment`
            // tag.
            this.openFragment(fragment, TimeDetailFragment.Companion.getTag());
        }

    }

    @Override
    protected String getTitleText() {
        return "";
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return TimeTaskFragment.TAG;
        }

        /**
         * Only the view type's enum name is stored in the arguments, and setViewType is not called
         * here.
         */
        public final TimeTaskFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            Intrinsics.checkNotNullParameter(viewType, "viewType");
            TimeTaskFragment fragment = new TimeTaskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);
            return fragment;
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
