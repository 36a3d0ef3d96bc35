/*
 * Notifies the listener registry of a task change, using the position currently held in the
 * IntRef, and then of the owning routine's change.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import kotlin.jvm.internal.Ref

suspend fun notifyRoutineTaskChangedAgain(
    routineItem: RoutineItem,
    taskItemPosition: Ref.IntRef,
    taskItem: TaskItem
) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItem.id!!, taskItemPosition.element, taskItem
    )
    RoutineManager.listenerRegistry.onRoutineItemChanged(routineItem.id!!, routineItem)
}
