/*
 * Reports a fired child of a routine-logic trigger with the same two registry calls, in the same
 * order, as onRoutineLogicAndItemTriggered.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem

internal suspend fun onRoutineLogicOrItemTriggered(
    routineItemId: String,
    taskItemPosition: Int,
    routineLogicTriggerItem: RoutineLogicTriggerItem,
    childIndex: Int,
    triggerItem: TriggerItem
) {
    // The parent task update always comes before the child update.
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItemId,
        taskItemPosition,
        routineLogicTriggerItem,
        true,
    )
    // The child is located by childIndex inside that task.
    RoutineManager.listenerRegistry.onRoutineLogicChildItemChanged(
        routineItemId,
        taskItemPosition,
        childIndex,
        triggerItem
    )
}
