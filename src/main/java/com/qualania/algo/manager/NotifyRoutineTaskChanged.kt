/*
 * Reports a changed task to RoutineManager's listener registry, then the routine holding it; a
 * null routine id throws before either listener call.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import kotlin.jvm.internal.Ref

suspend fun notifyRoutineTaskChanged(
    routineItem: RoutineItem,
    taskItemPosition: Ref.IntRef,
    taskItem: TaskItem
) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItem.id!!, taskItemPosition.element, taskItem
    )
    RoutineManager.listenerRegistry.onRoutineItemChanged(routineItem.id!!, routineItem)
}
