/*
 * Builds the screen-off-timeout behavior sheet and routes taps on its entries. setViewType
 * registers two groups, a timed one and an always-on one, each with a condition entry and an
 * action entry, and attaches the needed permission to the timed action. A tap reaches
 * navigateToItem through handleChildClick. There the entry's sub type and behavior type decide
 * whether ScreenOffTimeoutDetailFragment opens to pick a duration or a finished task item is added
 * straight away. The companion creates instances whose view type travels in the argument bundle.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.sheet.behavior.screen.screenofftimeout;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutActionItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem.SubType;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment.ViewType;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.task.sheet.behavior.screen.screenofftimeout.detail.ScreenOffTimeoutDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenofftimeout.item.ScreenOffTimeoutBehaviorViewItem;
import com.qualania.algo.util.PermissionUtils.TaskPermission;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScreenOffTimeoutFragment extends RoutineTaskBehaviorFragment {
    public static final Companion Companion = new Companion(null);
    private static String TAG = ScreenOffTimeoutFragment.class.getSimpleName();

    public
    ScreenOffTimeoutFragment()
    {
    }

    public static final
    String
    getTAG()
    {
        return TAG;
    }


    @Override
    protected
    int
    getToolbarTitleResId()
    {
        return R.string.common_task_type_screen_off_timeout;
    }


    @Override
    public
    void
    setViewType(ViewType viewType)
    {
        // addGroup returns the id that the later addChildItem calls use to place entries under
        // this group, so the group has to be added first.
        int TIME_GROUP_ID = addGroup(R.string.common_sub_type_screen_off_timeout_time);

        ChildBehaviorItem timeConditionItem = new ScreenOffTimeoutBehaviorViewItem(SubType.TIME, BehaviorType.CONDITION, R.string.common_sub_type_screen_off_timeout_time_condition);
        // Both timed entries are marked required; the always-on entries below are not.
        timeConditionItem.setRequired(true);

        addChildItem(TIME_GROUP_ID, timeConditionItem);

        ChildBehaviorItem timeActionItem = new ScreenOffTimeoutBehaviorViewItem(SubType.TIME, BehaviorType.ACTION, R.string.common_sub_type_screen_off_timeout_time_action);
        timeActionItem.setRequired(true);

        // Changing the timeout needs the WRITE_SETTINGS permission from Android M on
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.M )
        {
            timeActionItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.WRITE_SETTINGS}));
        }
        else
        {
            // Below Android M the action still gets a permission list, holding only the
            // NO_PERMISSION marker.
            timeActionItem.setPermissions(CollectionsKt.arrayListOf(new TaskPermission[]{TaskPermission.NO_PERMISSION}));
        }

        addChildItem(TIME_GROUP_ID, timeActionItem);

        int ALWAYS_ON_GROUP_ID = addGroup(R.string.common_sub_type_screen_off_timeout_always_on);

        addChildItem(ALWAYS_ON_GROUP_ID, new ScreenOffTimeoutBehaviorViewItem(SubType.ALWAYS_ON, BehaviorType.CONDITION, R.string.common_sub_type_screen_off_timeout_always_on_condition));
        addChildItem(ALWAYS_ON_GROUP_ID, new ScreenOffTimeoutBehaviorViewItem(SubType.ALWAYS_ON, BehaviorType.ACTION, R.string.common_sub_type_screen_off_timeout_always_on_action));

    }

    @Override
    public
    void
    navigateToItem(ChildBehaviorItem child)
    {
        // The cast assumes every child passed here is a ScreenOffTimeoutBehaviorViewItem, as
        // setViewType creates; any other type throws ClassCastException.
        ScreenOffTimeoutBehaviorViewItem viewModel = (ScreenOffTimeoutBehaviorViewItem)child;

        BaseTaskDetailFragment fragment;

        switch( viewModel.getSubType() )
        {
            case TIME:
            {
                switch( viewModel.getBehaviorType() )
                {
                    case CONDITION:
                    case ACTION:
                    {
                        // The detail screen is built from the tapped child; a null result means
                        // nothing opens.
                        fragment = BaseTaskDetailFragment.Companion.newInstance(child);

                        if( fragment == null)
                            return;

                        openFragment(fragment, ScreenOffTimeoutDetailFragment.Companion.getTag());
                    }
                    break;
                }
            }
            break;
            case TIME_ABOVE:
            case TIME_BELOW:
            {
                // For TIME_ABOVE and TIME_BELOW only the condition side opens the detail screen;
                // other behavior types do nothing.
                switch (viewModel.getBehaviorType() )
                {
                    case CONDITION:
                    {
                        fragment = BaseTaskDetailFragment.Companion.newInstance(child);

                        if( fragment == null)
                            return;

                        openFragment(fragment, ScreenOffTimeoutDetailFragment.Companion.getTag());
                    }
                    break;
                }
            }
            break;
            case ALWAYS_ON:
            {
                // Always-on entries take no duration, so the task item is built directly, with no
                // time set and no detail screen.
                TaskItem item;

                switch ( viewModel.getBehaviorType() )
                {
                    case CONDITION:
                    {
                        item = new ScreenOffTimeoutConditionItem(viewModel.getSubType());
                    }
                    break;
                    case ACTION:
                    {
                        item = new ScreenOffTimeoutActionItem(viewModel.getSubType());
                    }
                    break;
                    default:
                        return;
                }

                // Other behavior types have already returned, so only a built item reaches these
                // two calls.
                addTaskItem(item);
                refreshParentSheet();
            }
            break;
        }
    }

    @Override
    protected
    String getTitleText()
    {
        // No title text is shown for this sheet; the toolbar title comes from
        // getToolbarTitleResId.
        return "";
    }

    @Override
    public
    void
    onChildItemClick(int groupPosition, ChildBehaviorItem childBehaviorViewItem)
    {
        // Taps are forwarded to handleChildClick; the group position is not used.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    public
    void
    onGroupToggle(int i, BehaviorGroupItem behaviorGroupViewItem)
    {
    }

    /**
     * Static holder for the tag and the factory, reached through the Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final String getTag() {
            return ScreenOffTimeoutFragment.TAG;
        }

        public final ScreenOffTimeoutFragment newInstance(ViewType viewType) {
            ScreenOffTimeoutFragment fragment = new ScreenOffTimeoutFragment();

            Bundle bundle = new Bundle();
            // The view type is stored by its enum name under the "view_type" key; a null viewType
            // throws here.
            bundle.putString("view_type", viewType.name());

            fragment.setArguments(bundle);

            return fragment;
        }
    }
}
