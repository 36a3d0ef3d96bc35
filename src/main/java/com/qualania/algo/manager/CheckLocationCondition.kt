/*
 * Reports a location condition item to the registry as a change of the task at taskItemPosition in
 * the routine.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.location.location.LocationConditionItem

internal suspend fun checkLocationCondition(
    routineItemId: String,
    taskItemPosition: Int,
    locationConditionItem: LocationConditionItem
) {
    RoutineManager.listenerRegistry.onTaskItemChanged(
        routineItemId,
        taskItemPosition,
        locationConditionItem,
    )
}
