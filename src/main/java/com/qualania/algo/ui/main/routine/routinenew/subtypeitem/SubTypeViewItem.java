/*
 * Picker entry for a routine status sub type, giving its behaviour type and the sub type name
 * taken when it is built.
 */
package com.qualania.algo.ui.main.routine.routinenew.subtypeitem;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class SubTypeViewItem extends ChildBehaviorItem {
	private final RoutineStatusItem.SubType subType;
	private final TaskItem.BehaviorType behaviorType;
	private int titleResId;
	private final String subTypeName;

	public SubTypeViewItem(RoutineStatusItem.SubType subType, TaskItem.BehaviorType behaviorType, int titleResId) {
		this.subType = subType;
		this.behaviorType = behaviorType;
		this.titleResId = titleResId;
		// Name taken once at construction; a null subType throws here.
		this.subTypeName = subType.name();
	}

	/**
	 * The order value is the title resource id, so entries sort by numeric resource id rather than
	 * by title text.
	 */
	@Override
	public int getOrder() {
		return titleResId;
	}

	@Override
	public TaskItem.BehaviorType getBehaviorType() {
		return behaviorType;
	}

	@Override
	public String getSubTypeName() {
		return subTypeName;
	}
}
