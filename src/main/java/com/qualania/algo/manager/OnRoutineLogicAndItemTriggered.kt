/*
 * Reports that a child of a routine-logic trigger fired, first marking the parent task changed and
 * then the child at childIndex.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem

internal suspend fun onRoutineLogicAndItemTriggered(
    routineItemId: String,
    taskItemPosition: Int,
    routineLogicTriggerItem: RoutineLogicTriggerItem,
    childIndex: Int,
    triggerItem: TriggerItem
) {
    // The parent update goes out before the child update.
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItemId,
        taskItemPosition,
        routineLogicTriggerItem,
        true,
    )
    // The child is addressed by routine id, task position and childIndex.
    RoutineManager.listenerRegistry.onRoutineLogicChildItemChanged(
        routineItemId,
        taskItemPosition,
        childIndex,
        triggerItem
    )
}
