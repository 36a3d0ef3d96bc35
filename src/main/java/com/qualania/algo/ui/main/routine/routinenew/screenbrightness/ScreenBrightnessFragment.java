/*
 * Builds the list of screen brightness behaviours a routine can use and handles taps on them.
 * setViewType fills three groups: brightness level, automatic mode and manual mode. Each group
 * holds condition and action entries tagged with a sub type. A tap goes through handleChildClick
 * to navigateToItem. That method opens the detail screen for sub types that need a brightness
 * value, and adds mode sub types as finished task items at once. Each action entry carries a
 * permission list chosen by the running API level.
 */
package com.qualania.algo.ui.main.routine.routinenew.screenbrightness;

import android.os.Build;
import android.os.Bundle;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment;
import com.qualania.algo.ui.base.ViewTypeBaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.behavior.BehaviorGroupItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;
import com.qualania.algo.ui.main.routine.routinenew.screenbrightness.detail.ScreenBrightnessDetailFragment;
import com.qualania.algo.ui.main.routine.routinenew.screenbrightness2.ScreenBrightnessViewItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class ScreenBrightnessFragment extends RoutineTaskBehaviorFragment {
	public static final Companion Companion = new Companion(null);
	/**
	 * Simple class name, returned as the fragment tag by Companion.getTag.
	 */
	private static String tag = ScreenBrightnessFragment.class.getSimpleName();

	public static final String getTagValue() {
		return tag;
	}

	@Override
	protected int getToolbarTitleResId() {
		return R.string.common_task_type_screen_brightness;
	}

	@Override
	public void setViewType(ViewTypeBaseFragment.ViewType viewType) {
		// addGroup returns the group handle that the following addChildItem calls need; the handle
		// is reassigned for each of the three groups, so each group's children must be added
		// before the next addGroup call.
		int group = addGroup(R.string.common_sub_type_screen_brightness_brightness);

		ChildBehaviorItem item;
		TaskItem.BehaviorType behaviorType;

		// The four comparison entries all use the CONDITION behaviour type; behaviorType switches
		// to ACTION only after them, so moving that switch earlier would mislabel them.
		behaviorType = TaskItem.BehaviorType.CONDITION;
		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.BRIGHTNESS_BELOW, behaviorType, R.string.common_sub_type_screen_brightness_brightness_below_condition);
		item.setRequired(true);
		addChildItem(group, item);


		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.BRIGHTNESS_ABOVE, behaviorType, R.string.common_sub_type_screen_brightness_brightness_above_condition);
		item.setRequired(true);
		addChildItem(group, item);
		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.BRIGHTNESS_EQUALS, behaviorType, R.string.common_sub_type_screen_brightness_brightness_condition);
		item.setRequired(true);
		addChildItem(group, item);
		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.BRIGHTNESS_EQUALS_NOT, behaviorType, R.string.common_sub_type_screen_brightness_brightness_not_condition);
		item.setRequired(true);
		addChildItem(group, item);
		behaviorType = TaskItem.BehaviorType.ACTION;
		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.BRIGHTNESS, behaviorType, R.string.common_sub_type_screen_brightness_brightness_action);
		item.setTitleResId(R.string.common_sub_type_screen_brightness_brightness_action_info);
		// Read once and reused for all three action entries, so every one gets the same permission
		// choice.
		int sdkInt = Build.VERSION.SDK_INT;
		ArrayList<PermissionUtils.TaskPermission> collection;
		// From API 23 changing system settings needs the WRITE_SETTINGS permission
		if (sdkInt >= 23) {
			collection = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
		} else {
			collection = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
		}
		// For example on API 30 the list is [WRITE_SETTINGS], and on API 22 it is [NO_PERMISSION],
		// an explicit marker rather than an empty list.
		item.setPermissions(collection);
		addChildItem(group, item);


		// Mode groups hold one condition and one action each; only the action gets a permission
		// list, and neither entry is marked required.
		group = addGroup(R.string.common_sub_type_screen_brightness_mode_auto);
		addChildItem(group, new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.MODE_AUTO, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_screen_brightness_mode_auto_condition));
		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.MODE_AUTO, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_screen_brightness_mode_auto_action);
		if (sdkInt >= 23) {
			collection = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
		} else {
			collection = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
		}
		item.setPermissions(collection);
		addChildItem(group, item);
		group = addGroup(R.string.common_sub_type_screen_brightness_mode_manual);
		addChildItem(group, new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.MODE_MANUAL, TaskItem.BehaviorType.CONDITION, R.string.common_sub_type_screen_brightness_mode_manual_condition));
		item = new ScreenBrightnessViewItem(ScreenBrightnessItem.SubType.MODE_MANUAL, TaskItem.BehaviorType.ACTION, R.string.common_sub_type_screen_brightness_mode_manual_action);
		if (sdkInt >= 23) {
			collection = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.WRITE_SETTINGS);
		} else {
			collection = CollectionsKt.arrayListOf(PermissionUtils.TaskPermission.NO_PERMISSION);
		}
		item.setPermissions(collection);
		addChildItem(group, item);


	}

	@Override
	public void navigateToItem(ChildBehaviorItem item) {
		// The cast holds because setViewType adds only ScreenBrightnessViewItem children.
		ScreenBrightnessViewItem viewItem = (ScreenBrightnessViewItem) item;
		switch (viewItem.getSubType()) {
			// These sub types carry a brightness value, so they open the detail screen where the
			// value is chosen on a seek bar.
			case BRIGHTNESS_BELOW:
			case BRIGHTNESS_ABOVE:
			case BRIGHTNESS_EQUALS:
			case BRIGHTNESS_EQUALS_NOT:
			case BRIGHTNESS:
				BaseTaskDetailFragment fragment = BaseTaskDetailFragment.Companion.newInstance(item);
				// If newInstance returns null, nothing is opened and the tap has no effect.
				if (fragment != null) {
					openFragment(fragment, ScreenBrightnessDetailFragment.Companion.getTag());
					break;
				}
				break;
			// MODE_AUTO and MODE_MANUAL need no value, so a task item is built straight from the
			// entry's behaviour type and added.
			default:
				TaskItem taskItem = null;
				switch (viewItem.getBehaviorType()) {
					case CONDITION:
						taskItem = new ScreenBrightnessConditionItem(viewItem.getSubType());
						break;
					case ACTION:
						taskItem = new ScreenBrightnessActionItem(viewItem.getSubType());
						break;
				}
				// taskItem stays null for any behaviour type other than CONDITION or ACTION, and
				// then nothing is added or refreshed.
				if (taskItem != null) {
					addTaskItem(taskItem);
					// Runs only after a task was added, so the parent sheet can show the new item.
					refreshParentSheet();
					return;
				}
				return;
		}
	}

	@Override
	protected String getTitleText() {
		return "";
	}

	@Override
	public void onChildItemClick(int position, ChildBehaviorItem item) {
		// Purchase and permission checks first, then navigateToItem.
		handleChildClick(item);
	}

	@Override
	public void onGroupToggle(int position, BehaviorGroupItem item) {
	}

	/**
	 * Companion holding the tag accessor and the factory; the DefaultConstructorMarker constructor
	 * only delegates to the private one.
	 */
	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final String getTag() {
			return ScreenBrightnessFragment.getTagValue();
		}

		/**
		 * Stores the view type as its enum name under the "view_type" argument key; a null
		 * viewType makes name() throw.
		 */
		public final ScreenBrightnessFragment newInstance(ViewTypeBaseFragment.ViewType viewType) {
			ScreenBrightnessFragment fragment = new ScreenBrightnessFragment();
			Bundle args = new Bundle();
			args.putString("view_type", viewType.name());
			fragment.setArguments(args);
			return fragment;
		}
	}
}
