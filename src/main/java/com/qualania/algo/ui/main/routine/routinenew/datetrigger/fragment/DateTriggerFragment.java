/*
 * Builds the list screen for choosing a date trigger and opens its detail screen. setViewType adds
 * one group under the date sub type title, holding one required entry that carries the YEAR sub
 * type with TRIGGER behavior. Child clicks are passed to the base class's handleChildClick.
 * navigateToItem builds a detail fragment from an entry and opens it under DateDetailFragment's
 * tag. newInstance stores the view type in the arguments.
 */
package com.qualania.algo.ui.main.routine.routinenew.datetrigger.fragment;

import android.os.Build;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.editor.behavior.task.dateandtime.date.detail.DateDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.datesubtype.DateSubTypeItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;

public final class DateTriggerFragment extends RoutineTaskBehaviorFragment {

    private static String TAG = DateTriggerFragment.class.getSimpleName();

    public static final class Companion {
        private Companion() {
            // NO-OP
        }

        public final String getTag() {
            return DateTriggerFragment.TAG;
        }

        @NonNull
        public final DateTriggerFragment newInstance(@NonNull ViewTypeBaseFragment.ViewType viewType) {
            final DateTriggerFragment fragment = new DateTriggerFragment();
            Bundle bundle = new Bundle();
            // The view type is stored by its enum name under "view_type", so whoever reads it must
            // look the name up again, and renaming a ViewType constant changes the stored string.
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);

            return fragment;
        }
    }

    public static final Companion Companion = new Companion();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_date;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // The viewType argument is not read, so every view type gets the same single group and
        // entry.
        int dateGroupPosition = addGroup(R.string.common_sub_type_date);
        ChildBehaviorItem item = new DateSubTypeItem(DateItem.SubType.YEAR, TaskItem.BehaviorType.TRIGGER, R.string.common_sub_type_date_trigger);
        item.setRequired(true);
        // From API 23 (M) on, the entry asks to be exempt from battery optimization. Below that it
        // lists NO_PERMISSION, so the permission list always holds exactly one element.
        item.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                ? CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS)
                : CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION));
        addChildItem(dateGroupPosition, item);
    }

    @Override
    public void navigateToItem(@NonNull ChildBehaviorItem childBehaviorViewItem) {
        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);

        // BaseTaskDetailFragment.Companion.newInstance may return null, and then nothing opens.
        // Whatever class it returns, the fragment is opened under DateDetailFragment's tag.
        if (detailFragment != null) {
            String fragmentTag = DateDetailFragment.Companion.getTag();
            openFragment(detailFragment, fragmentTag);
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onChildItemClick(int position, @NonNull ChildBehaviorItem childBehaviorViewItem) {
        handleChildClick(childBehaviorViewItem);
    }

    /**
     * Group toggles are deliberately ignored on this screen.
     */
    @Override
    public void onGroupToggle(int position, @NonNull BehaviorGroupItem behaviorGroupViewItem) {
    }

}
