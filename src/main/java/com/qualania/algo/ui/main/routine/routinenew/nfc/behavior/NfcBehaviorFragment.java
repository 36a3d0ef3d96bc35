/*
 * Builds the NFC picker for a routine's behavior sheet and routes a picked entry either to a
 * detail screen or straight to a new task. setViewType adds four single-entry groups: public tag
 * and private tag as triggers, and NFC enable and disable as conditions. Each entry is enabled
 * only when the device reports NFC hardware, and each is marked required. navigateToItem opens a
 * detail fragment for trigger entries. For condition entries it adds an NfcConditionItem and
 * refreshes the parent sheet.
 */
package com.qualania.algo.ui.main.routine.routinenew.nfc.behavior;

import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcConditionItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.nfcdetail.NfcDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.nfcbehavior.NfcBehaviorViewItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class NfcBehaviorFragment extends RoutineTaskBehaviorFragment {

    public static final NfcBehaviorFragment.Companion Companion = new NfcBehaviorFragment.Companion();
    private static String TAG = NfcBehaviorFragment.class.getSimpleName();

    @Override
    protected int getToolbarTitleResId() {
        return R.string.common_task_type_nfc;
    }

    @Override
    public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
        // Whether the device has NFC hardware
        boolean hasNfc = this.requireContext().getPackageManager().hasSystemFeature("android.hardware.nfc");
        // The feature check above runs once, and its result is applied to every entry. On a device
        // without NFC, all four entries are disabled.
        int group = this.addGroup(R.string.common_sub_type_nfc_public_tag);
        TaskItem.BehaviorType triggerType = TaskItem.BehaviorType.TRIGGER;
        // viewItem and group are reassigned in each of the four blocks. Every block therefore
        // creates its own item and calls setEnabled and setRequired on it before addChildItem.
        ChildBehaviorItem viewItem = new NfcBehaviorViewItem(NfcItem.SubType.TAG_PUBLIC, triggerType, R.string.common_sub_type_nfc_public_tag_trigger);
        viewItem.setEnabled(hasNfc);
        viewItem.setRequired(true);
        this.addChildItem(group, viewItem);

        group = this.addGroup(R.string.common_sub_type_nfc_private_tag);
        viewItem = new NfcBehaviorViewItem(NfcItem.SubType.TAG_PRIVATE, triggerType, R.string.common_sub_type_nfc_private_tag_trigger);
        viewItem.setEnabled(hasNfc);
        viewItem.setRequired(true);
        this.addChildItem(group, viewItem);

        group = this.addGroup(R.string.common_sub_type_nfc_enable);
        TaskItem.BehaviorType conditionType = TaskItem.BehaviorType.CONDITION;
        viewItem = new NfcBehaviorViewItem(NfcItem.SubType.ENABLE, conditionType, R.string.common_sub_type_nfc_enable_condition);
        viewItem.setEnabled(hasNfc);
        viewItem.setRequired(true);
        this.addChildItem(group, viewItem);

        group = this.addGroup(R.string.common_sub_type_nfc_disable);
        viewItem = new NfcBehaviorViewItem(NfcItem.SubType.DISABLE, conditionType, R.string.common_sub_type_nfc_disable_condition);
        viewItem.setEnabled(hasNfc);
        viewItem.setRequired(true);
        this.addChildItem(group, viewItem);
    }

    @Override
    public void navigateToItem(ChildBehaviorItem childBehaviorViewItem) {
        NfcBehaviorViewItem item = (NfcBehaviorViewItem) childBehaviorViewItem;
        switch (item.getBehaviorType()) {
            case TRIGGER: {
                // Trigger entries add no task here. Instead, a detail fragment is built from the
                // clicked item and opened under NfcDetailFragment's tag.
                BaseTaskDetailFragment fragment = BaseTaskDetailFragment.Companion.newInstance(childBehaviorViewItem);
                // When newInstance returns null, the click does nothing: no fragment opens and no
                // task is added.
                if (fragment == null) {
                    break;
                }
                String detailTag = NfcDetailFragment.Companion.getTag();
                this.openFragment(fragment, detailTag);
                break;
            }
            case CONDITION:
                // Conditions skip the detail screen. The task is built from the entry's sub type
                // (for example, DISABLE gives an NfcConditionItem for DISABLE), and the sheet is
                // then refreshed.
                this.addTaskItem(new NfcConditionItem(item.getSubType()));
                this.refreshParentSheet();
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    public void onChildItemClick(int childIndex, ChildBehaviorItem childBehaviorViewItem) {
        this.handleChildClick(childBehaviorViewItem);
    }

    @Override
    public void onGroupToggle(int groupPosition, BehaviorGroupItem behaviorGroupViewItem) {
    }

    public static final class Companion {
        private Companion() {
        }

        public final String getTag() {
            return TAG;
        }

        public final NfcBehaviorFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
            NfcBehaviorFragment fragment = new NfcBehaviorFragment();
            Bundle args = new Bundle();
            // Stores the enum name under view_type. A null viewType throws NullPointerException.
            args.putString("view_type", viewType.name());
            fragment.setArguments(args);
            return fragment;
        }
    }
}
