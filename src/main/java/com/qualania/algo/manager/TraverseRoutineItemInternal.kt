/*
 * Reports one traversal step to the listener registry. It first reports that the task item at the
 * position held in the IntRef changed, then that its routine item changed.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import kotlin.jvm.internal.Ref

internal suspend fun RoutineManager.traverseRoutineItemInternal(
    routineItem: RoutineItem,
    taskItemPosition: Ref.IntRef,
    taskItem: TaskItem,
) {
    listenerRegistry.onTaskItemChanged(
        routineId = routineItem.id!!,
        taskItemPosition = taskItemPosition.element,
        taskItem = taskItem,
    )

    listenerRegistry.onRoutineItemChanged(
        routineId = routineItem.id!!,
        routineItem = routineItem,
    )
}
