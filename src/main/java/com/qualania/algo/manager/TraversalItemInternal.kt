/*
 * Launches a separate coroutine to traverse each routine item whose state, read under
 * routineItemsMutex, is RUNNING, and passes along the trigger item. Because coroutineScope is
 * used, the call returns only after every launched traversal has finished.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

internal suspend fun RoutineManager.traverseItem(
    triggeredItem: TriggerItem?,
) = coroutineScope {
    routineItems.forEachIndexed { index, item ->
        val state = routineItemsMutex.withLock { item.state }

        if (state == RoutineItem.State.RUNNING) {
            launch { traverseRoutineItem(index, item, triggeredItem) }
        }
    }
}
