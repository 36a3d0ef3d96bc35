/*
 * Behavior picker screen for the notification task type. Setting a view type builds one group
 * titled with the display sub-type and adds a single required child for the DISPLAY action. The
 * view type argument itself is only null-checked. A child click goes to handleChildClick in the
 * base fragment, and navigateToItem opens a detail fragment for the chosen item under the
 * notification detail tag. The companion creates instances that carry the view type's name as a
 * bundle argument.
 */
package com.qualania.algo.ui.main.routine.routinenew.notification;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.notification.detail.NotificationDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.notification.item.NotificationChildItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * The simple class name, served by getFragmentTag and Companion.getTag.
     */
    private static String TAG = NotificationFragment.class.getSimpleName();

    public static final String getFragmentTag() {
        return TAG;
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_notification;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        Intrinsics.checkNotNullParameter(viewType, "viewType");
        // The int returned by addGroup is handed to addChildItem to pick the group that receives
        // the child.
        int i = addGroup(R.string.common_sub_type_notification_display);
        ChildBehaviorItem childItem = new NotificationChildItem(NotificationItem.SubType.DISPLAY,
                TaskItem.BehaviorType.ACTION, R.string.common_sub_type_notification_display_action);
        // The flag is set before addChildItem, so the item already carries it when handed over.
        childItem.setRequired(true);
        addChildItem(i, childItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        Intrinsics.checkNotNullParameter(childBehaviorViewItem, "childBehaviorViewItem");
        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion
                .newInstance(childBehaviorViewItem);
        // If newInstance gives no detail fragment, the click opens nothing.
        if (detailFragment != null) {
            // The detail fragment is opened under the detail screen's tag, not under this
            // fragment's tag.
            String tag = NotificationDetailFragment.Companion.getTag();
            Intrinsics.checkNotNullExpressionValue(tag, "NotificationDetailFragment.TAG");
            openFragment(detailFragment, tag);
        }
    }

    @Override
    protected String getTitleText() {
        // Returns an empty string; this screen's title resource is given by getToolbarTitleResId.
        return "";
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        Intrinsics.checkNotNullParameter(childBehaviorViewItem, "childBehaviorViewItem");
        // childIndex is not used; only the item decides what opens.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
        // Toggling a group does nothing here beyond the null check.
        Intrinsics.checkNotNullParameter(behaviorGroupViewItem, "behaviorGroupViewItem");
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final NotificationFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            Intrinsics.checkNotNullParameter(viewType, "viewType");
            NotificationFragment fragment = new NotificationFragment();
            Bundle bundle = new Bundle();
            // Stores the enum constant's name under "view_type", so a reader can turn it back into
            // a ViewType with valueOf.
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);
            return fragment;
        }

        public final String getTag() {
            return NotificationFragment.getFragmentTag();
        }

    }

}
