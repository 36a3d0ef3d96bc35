/*
 * Lists the vibrate behaviors a task can use: one group with a single action child. Clicking the
 * child goes through handleChildClick, and navigateToItem opens the matching detail screen.
 * newInstance stores the view type's name in the arguments under "view_type". The static tag is
 * shared by every instance and is read through the companion.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.detail.VibrateDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.item.VibrateChildItem;

public final class VibrateFragment extends RoutineTaskBehaviorFragment {
    private static String tag = VibrateFragment.class.getSimpleName();

    public static final Companion Companion = new Companion();

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // The viewType argument is not used; the same group and child are added whatever type is
        // passed.
        addChildItem(addGroup(R.string.common_sub_type_vibrate),
                new VibrateChildItem(VibrateItem.SubType.VIBRATE,
                        TaskItem.BehaviorType.ACTION,
                        R.string.common_sub_type_vibrate_action));
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_vibrate;
    }

    /**
     * Toggling a group needs no extra handling here.
     */
    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        // Handled the same way regardless of the child index.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {

        // The factory may return null for a child it cannot map; in that case nothing is opened.
        BaseTaskDetailFragment detailFragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
        if (detailFragment != null) {
            // The detail screen is opened under its own tag, not this fragment's tag.
            String TAG = VibrateDetailFragment.Companion.getTag();

            openFragment(detailFragment, TAG);
        }
    }

    @Override
    protected String getTitleText() {
        // An empty string is returned as the title text.
        return "";
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return tag;
        }

        public final VibrateFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {

            VibrateFragment fragment = new VibrateFragment();

            Bundle bundle = new Bundle();
            // Stored as the enum name string, so a reader must map it back with valueOf.
            bundle.putString("view_type", viewType.name());
            fragment.setArguments(bundle);

            return fragment;
        }
    }


}
