/*
 * Detail screen where a brightness value is picked on a seek bar for a new or edited screen
 * brightness condition or action. The view binding exists only from onCreateView to onDestroyView,
 * and every read of it goes through getContentBinding, which fails fast outside that window. For a
 * new task, loadNewState mirrors the seek bar into a numeric label, and saveNewTask builds the
 * item from the chosen behaviour and sub type. For an edit, restoreEditState loads the stored
 * brightness, and saveEditedTask writes the seek bar back into the same item before reinserting it
 * at its position.
 */
package com.qualania.algo.ui.main.routine.routinenew.screenbrightness.detail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.ScreenBrightnessBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessActionItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ScreenBrightnessDetailFragment extends BaseTaskDetailFragment {
	public static final Companion Companion = new Companion(null);
	private static String tag = ScreenBrightnessDetailFragment.class.getSimpleName();
	/**
	 * Non-null only while the view exists; read it through getContentBinding.
	 */
	private ScreenBrightnessBinding binding;

	/**
	 * Lets the anonymous seek bar listener reach the private getContentBinding.
	 */
	public static final ScreenBrightnessBinding bindingOf(ScreenBrightnessDetailFragment $this) {
		return $this.getContentBinding();
	}

	public static final String getTagValue() {
		return tag;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Set before super.onCreateView runs, since getContentBinding fails while the field is
		// null.
		binding = ScreenBrightnessBinding.inflate(inflater, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		// Cleared so the fragment does not hold the old view tree; any later getContentBinding
		// call then throws.
		binding = null;
		super.onDestroyView();
	}

	private final ScreenBrightnessBinding getContentBinding() {
		ScreenBrightnessBinding binding = this.binding;
		// Throws NullPointerException when called before onCreateView or after onDestroyView.
		Intrinsics.checkNotNull(binding);
		return binding;
	}

	@Override
	protected int getToolbarTitleResId() {
		return 0;
	}

	@Override
	protected CharSequence getTitleText() {
		String title;
		// An explicit title resource takes priority; otherwise the title joins the task type name
		// and the common "set" string with one space.
		if (getTitleResId() != null) {
			Integer titleResId = getTitleResId();
			title = getString(titleResId.intValue());
		} else {
			title = getString(R.string.common_task_type_screen_brightness) + " " + getString(R.string.common_set);
		}
		return title;
	}

	@Override
	protected ViewBinding createDetailContent() {
		return getContentBinding();
	}

	@Override
	protected Object restoreEditState(Bundle savedInstanceState, TaskItem editTaskItem, Continuation<? super Unit> $completion) {
		// The item's class must match its behaviour type: CONDITION expects
		// ScreenBrightnessConditionItem and ACTION expects ScreenBrightnessActionItem, else a
		// ClassCastException; other behaviour types leave the seek bar unchanged.
		switch (editTaskItem.getBehaviorType()) {
			case CONDITION:
				getContentBinding().brightnessSeekBar.setProgress(((ScreenBrightnessConditionItem) editTaskItem).getBrightness());
				break;
			case ACTION:
				getContentBinding().brightnessSeekBar.setProgress(((ScreenBrightnessActionItem) editTaskItem).getBrightness());
				break;
		}
		return Unit.INSTANCE;
	}

	@Override
	protected Object loadNewState(View view, Bundle savedInstanceState, TaskItem.BehaviorType behaviorType, String subType, Continuation<? super Unit> $completion) {
		// Only the label follows the seek bar, and saving reads the brightness from the seek bar
		// itself; the label updates on every change, user or programmatic, so progress 40 shows
		// "40".
		getContentBinding().brightnessSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				ScreenBrightnessDetailFragment.bindingOf(ScreenBrightnessDetailFragment.this).brightnessLabel.setText(String.valueOf(progress));
			}
		});
		return Unit.INSTANCE;
	}

	@Override
	protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
		// Throws IllegalArgumentException if subTypeString is not a ScreenBrightnessItem.SubType name.
		ScreenBrightnessItem.SubType subType = ScreenBrightnessItem.SubType.valueOf(subTypeString);
		TaskItem taskItem;
		// A new item takes the seek bar's current progress as its brightness; any other behaviour
		// type returns without adding anything.
		switch (behaviorType) {
			case CONDITION:
				ScreenBrightnessConditionItem conditionItem = new ScreenBrightnessConditionItem(subType);
				taskItem = conditionItem;
				conditionItem.setBrightness(getContentBinding().brightnessSeekBar.getProgress());
				break;
			case ACTION:
				ScreenBrightnessActionItem actionItem = new ScreenBrightnessActionItem(subType);
				taskItem = actionItem;
				actionItem.setBrightness(getContentBinding().brightnessSeekBar.getProgress());
				break;
			default:
				return;
		}
		addTaskItem(taskItem);
	}

	@Override
	protected void saveEditedTask(int position, TaskItem editTaskItem) {
		TaskItem taskItem;
		// Updates the given item in place with the current progress, then inserts it back at its
		// position; behaviour types other than CONDITION or ACTION save nothing.
		switch (editTaskItem.getBehaviorType()) {
			case CONDITION:
				ScreenBrightnessConditionItem conditionItem = (ScreenBrightnessConditionItem) editTaskItem;
				taskItem = conditionItem;
				conditionItem.setBrightness(getContentBinding().brightnessSeekBar.getProgress());
				break;
			case ACTION:
				ScreenBrightnessActionItem actionItem = (ScreenBrightnessActionItem) editTaskItem;
				taskItem = actionItem;
				actionItem.setBrightness(getContentBinding().brightnessSeekBar.getProgress());
				break;
			default:
				return;
		}
		insertTaskItem(position, taskItem);
	}

	public static final class Companion {
		private Companion() {
		}

		public Companion(DefaultConstructorMarker defaultConstructorMarker) {
			this();
		}

		public final String getTag() {
			return ScreenBrightnessDetailFragment.getTagValue();
		}
	}
}
