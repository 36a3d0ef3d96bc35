/*
 * Offers the sound-mode choices for a new routine as grouped behavior items, and turns a picked
 * item into a routine task. setViewType fills six groups: normal, vibrate and silent each get a
 * condition and an action item, while each _OFF group gets only a condition. A child click goes
 * through onChildItemClick to the base class's handleChildClick. navigateToItem builds a
 * SoundModeConditionItem or SoundModeActionItem from the item's SubType and BehaviorType, adds it
 * with addTaskItem, then refreshes the parent sheet.
 */
package com.qualania.algo.ui.main.routine.routinenew.soundmode;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeActionItem;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeConditionItem;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem.SubType;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment.ViewType;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.soundmode.behavior.SoundModeBehaviorItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class SoundModeFragment extends RoutineTaskBehaviorFragment {

    public static final Companion Companion = new Companion(null);
    /**
     * Holds the simple class name "SoundModeFragment", which both getTAG and Companion.getTag
     * return.
     */
    private static String TAG = SoundModeFragment.class.getSimpleName();

    public static final String getTAG() {
        return TAG;
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return SoundModeFragment.getTAG();
        }

        /**
         * Stores the view type as its enum constant name under the "view_type" argument key; a
         * null viewType throws NullPointerException at viewType.name().
         */
        public final SoundModeFragment newInstance(ViewType viewType) {
            SoundModeFragment fragment = new SoundModeFragment();
            Bundle args = new Bundle();
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * The marker is ignored; this only delegates to the private constructor so the static
         * Companion field can be created.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        // childIndex is not used; only the clicked item is passed on to the base class.
        handleChildClick(childBehaviorViewItem);
    }

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_sound_mode;
    }

    @Override
    public void setViewType(ViewType viewType) {
        // Builds the same groups whatever viewType is passed, since the argument is never read.
        // Groups are added in the order normal, normal off, vibrate, vibrate off, silent, silent
        // off. Each addGroup result is the group index that the following addChildItem calls use
        // to attach that group's children.
        int normalGroup = addGroup(R.string.common_sub_type_sound_mode_normal);
        addChildItem(normalGroup, new SoundModeBehaviorItem(SubType.NORMAL, BehaviorType.CONDITION, R.string.common_sub_type_sound_mode_normal_condition));
        ChildBehaviorItem normalGroupAction = new SoundModeBehaviorItem(SubType.NORMAL, BehaviorType.ACTION, R.string.common_sub_type_sound_mode_normal_action);
        // From API 23 (M) on, the normal action asks for both WRITE_SETTINGS and
        // NOTIFICATION_POLICY_ACCESS. On an API 22 device the list is just [NO_PERMISSION].
        normalGroupAction.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.WRITE_SETTINGS, PermissionUtils.TaskPermission.NOTIFICATION_POLICY_ACCESS}) : CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.NO_PERMISSION}));
        addChildItem(normalGroup, normalGroupAction);

        // The off groups have conditions only, each with its own _OFF SubType. No action is offered
        // for leaving a mode.
        int normalOffGroup = addGroup(R.string.common_sub_type_sound_mode_normal_off);
        addChildItem(normalOffGroup, new SoundModeBehaviorItem(SubType.NORMAL_OFF, BehaviorType.CONDITION, R.string.common_sub_type_sound_mode_normal_off_condition));

        int vibrateGroup = addGroup(R.string.common_sub_type_sound_mode_vibrate);
        addChildItem(vibrateGroup, new SoundModeBehaviorItem(SubType.VIBRATE, BehaviorType.CONDITION, R.string.common_sub_type_sound_mode_vibrate_condition));
        ChildBehaviorItem vibrateGroupAction = new SoundModeBehaviorItem(SubType.VIBRATE, BehaviorType.ACTION, R.string.common_sub_type_sound_mode_vibrate_action);
        // The vibrate action needs only WRITE_SETTINGS on M and later, unlike the normal action,
        // which also asks for notification policy access.
        vibrateGroupAction.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.WRITE_SETTINGS}) : CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.NO_PERMISSION}));
        addChildItem(vibrateGroup, vibrateGroupAction);

        int vibrateOffGroup = addGroup(R.string.common_sub_type_sound_mode_vibrate_off);
        addChildItem(vibrateOffGroup, new SoundModeBehaviorItem(SubType.VIBRATE_OFF, BehaviorType.CONDITION, R.string.common_sub_type_sound_mode_vibrate_off_condition));

        int silentGroup = addGroup(R.string.common_sub_type_sound_mode_silent);
        addChildItem(silentGroup, new SoundModeBehaviorItem(SubType.SILENT, BehaviorType.CONDITION, R.string.common_sub_type_sound_mode_silent_condition));
        ChildBehaviorItem silentGroupAction = new SoundModeBehaviorItem(SubType.SILENT, BehaviorType.ACTION, R.string.common_sub_type_sound_mode_silent_action);
        // The silent action uses the same permission rule as the vibrate action.
        silentGroupAction.setPermissions(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.WRITE_SETTINGS}) : CollectionsKt.arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.NO_PERMISSION}));
        addChildItem(silentGroup, silentGroupAction);

        int silentOffGroup = addGroup(R.string.common_sub_type_sound_mode_silent_off);
        addChildItem(silentOffGroup, new SoundModeBehaviorItem(SubType.SILENT_OFF, BehaviorType.CONDITION, R.string.common_sub_type_sound_mode_silent_off_condition));
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        // This cast holds only because setViewType adds nothing but SoundModeBehaviorItem
        // children. Any other child type throws ClassCastException.
        SoundModeBehaviorItem item = (SoundModeBehaviorItem) childBehaviorViewItem;
        // All six listed SubType values take the same path. Any other SubType falls to default,
        // which adds no task.
        switch (item.getSubType()) {
            case NORMAL:
            case NORMAL_OFF:
            case VIBRATE:
            case VIBRATE_OFF:
            case SILENT:
            case SILENT_OFF: {
                TaskItem childItem;
                switch (item.getBehaviorType()) {
                    case CONDITION:
                        childItem = new SoundModeConditionItem(item.getSubType());
                        break;
                    case ACTION:
                        childItem = new SoundModeActionItem(item.getSubType());
                        break;
                    // A BehaviorType other than CONDITION or ACTION returns early, so no task is
                    // added and the sheet is not refreshed.
                    default:
                        return;
                }
                // Each call builds a new task object from the clicked item's SubType. The parent
                // sheet is refreshed only after the task has been added.
                addTaskItem(childItem);
                refreshParentSheet();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }

    @Override
    protected String getTitleText() {
        // Returns an empty string as the title text; the toolbar title resource comes separately
        // from getToolbarTitleResId.
        return "";
    }

}
