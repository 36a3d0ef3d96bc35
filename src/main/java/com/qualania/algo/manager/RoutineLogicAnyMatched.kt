/*
 * Reports a matched child condition of a routine-logic condition with the same two registry calls,
 * in the same order, as routineLogicAllMatched.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem

internal suspend fun routineLogicAnyMatched(
    routineItemId: String,
    taskItemPosition: Int,
    routineLogicConditionItem: RoutineLogicConditionItem,
    childIndex: Int,
    conditionItem: ConditionItem
) {
    // The parent task update always comes first.
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItemId,
        taskItemPosition,
        routineLogicConditionItem,
        true,
    )
    // Then the child at childIndex inside that task.
    RoutineManager.listenerRegistry.onRoutineLogicChildItemChanged(
        routineItemId,
        taskItemPosition,
        childIndex,
        conditionItem
    )
}
