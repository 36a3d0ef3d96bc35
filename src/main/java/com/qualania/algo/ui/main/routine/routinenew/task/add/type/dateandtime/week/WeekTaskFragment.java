/*
 * Offers the weekly date-and-time task as one selectable behavior and opens its detail screen when
 * it is picked. setViewType builds one group holding one required trigger item whose permission
 * list depends on the device API level. Clicks on that item go through handleChildClick, and
 * navigateToItem turns the chosen item into a detail fragment opened under WeekDetailFragment's
 * tag. newInstance passes the view type only as its enum name in the arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.week;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.week.behavior.WeekBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.week.detail.WeekDetailFragment;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class WeekTaskFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion(null);
    private static String TAG = WeekTaskFragment.class.getSimpleName();

  public static final class Companion {
    private Companion() {}

    public final String getTag() {
      return WeekTaskFragment.getTagName();
    }

    public final WeekTaskFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {

      WeekTaskFragment fragment = new WeekTaskFragment();
      Bundle args = new Bundle();
      // The view type is stored as its constant name string, so turning it back needs
      // ViewType.valueOf with the same "view_type" key.
      args.putString("view_type", viewType.name());
      fragment.setArguments(args);

      return fragment;
    }

    public Companion(DefaultConstructorMarker marker) {
      this();
    }
  }


    public static final String getTagName() {
        return TAG;
    }


    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_week;
    }

    @Override
    protected java.lang.String getTitleText() {
        return "";
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // The detail fragment comes from the shared factory; when it returns null, nothing is
        // opened and the click has no effect.
        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (detailFragment != null) {
            // The transaction tag is the detail fragment's simple class name, the same for every
            // item this screen opens.
            String tag = WeekDetailFragment.Companion.getTag();
            openFragment(detailFragment, tag);
        }
    }

    @Override
    public void onChildItemClick(int position, ChildBehaviorItem childBehaviorViewItem) {

        handleChildClick(childBehaviorViewItem);

    }

    @Override
    public void onGroupToggle(int position, BehaviorGroupItem behaviorGroupViewItem) {
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {

        // Compared below against API 23 (M); for example, on API 22 the item lists NO_PERMISSION
        // instead of the battery exemption.
        int minVersion = Build.VERSION.SDK_INT;

        // addGroup returns the id that addChildItem needs, so the group has to exist before the
        // child is attached to it.
        int groupId = this.addGroup(R.string.common_sub_type_week);

        ChildBehaviorItem inCallBehaviorItem = new WeekBehaviorItem(WeekItem.SubType.WEEK, TaskItem.BehaviorType.TRIGGER,  R.string.common_sub_type_week_trigger);
        inCallBehaviorItem.setRequired(true); // always required
        // The battery optimization exemption is only requested from API 23 on
        inCallBehaviorItem.setPermissions(minVersion >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS)
                : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        this.addChildItem(groupId, inCallBehaviorItem);

    }


}
