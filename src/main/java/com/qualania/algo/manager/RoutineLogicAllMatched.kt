/*
 * Reports a matched child condition of a routine-logic condition, first flagging the parent task
 * changed and then the child at childIndex.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem

internal suspend fun routineLogicAllMatched(
    routineItemId: String,
    taskItemPosition: Int,
    routineLogicConditionItem: RoutineLogicConditionItem,
    childIndex: Int,
    conditionItem: ConditionItem
) {
    // The parent notification is sent before the child's.
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItemId,
        taskItemPosition,
        routineLogicConditionItem,
        true,
    )
    // The child condition is addressed by routine id, task position and childIndex.
    RoutineManager.listenerRegistry.onRoutineLogicChildItemChanged(
        routineItemId,
        taskItemPosition,
        childIndex,
        conditionItem
    )
}
