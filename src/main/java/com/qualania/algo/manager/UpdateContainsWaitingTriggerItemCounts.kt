/*
 * Recounts waiting triggers per trigger type across all routines while holding the routine list
 * mutex, optionally re-arming each one first. A top-level trigger adds to its type's existing
 * entry; a routine-logic trigger whose type has no entry counts its nested waiting triggers
 * instead, and the result is logged.
 */
package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.sync.withLock

suspend fun updateContainsWaitingTriggerItemCountsBlock(doWait: Boolean) {
    // kotlinx Mutex is not reentrant, so nothing called inside this block, including wait, may
    // lock routineItemsMutex again or it suspends forever.
    RoutineManager.routineItemsMutex.withLock {
        RoutineManager.clearContainsWaitingTriggerItemCounts()

        for (routineItem in RoutineManager.routineItems) {
            for (item in routineItem.taskItems) {
                // The cast below relies on every TRIGGER behavior item being a TriggerItem; any
                // other class throws ClassCastException.
                if (item.behaviorType == TaskItem.BehaviorType.TRIGGER) {
                    if ((item as TriggerItem).state == TriggerItem.State.WAITING) {
                        // Re-arm waiting triggers before counting them
                        if (doWait) {
                            item.state = TriggerItem.State.READY
                            // appContext must be non-null when doWait is true, or this throws
                            // before the trigger is counted.
                            item.wait(RoutineManager.appContext!!)
                        }

                        // Only types already in the map are incremented; for example, an entry at
                        // 0 becomes 2 after two waiting triggers of that type.
                        if (RoutineManager.containsWaitingTriggerItemCounts.containsKey(item.type)) {
                            RoutineManager.containsWaitingTriggerItemCounts.put(
                                item.type, RoutineManager.containsWaitingTriggerItemCounts[item.type]!! + 1
                            )
                        } else {
                            // Reached only when the map lacks this item's type; a routine-logic
                            // item then contributes its nested waiting triggers rather than
                            // itself.
                            if (item.type == TaskItem.Type.ROUTINE_LOGIC) {
                                val routineLogicTriggerItem = item as RoutineLogicTriggerItem
                                for (trigger in routineLogicTriggerItem.triggerItems) {
                                    if (trigger.state == TriggerItem.State.WAITING) {
                                        if (doWait) {
                                            trigger.state = TriggerItem.State.READY
                                            trigger.wait(RoutineManager.appContext!!)
                                        }

                                        // Nested trigger types missing from the map are skipped,
                                        // not added.
                                        if (RoutineManager.containsWaitingTriggerItemCounts.containsKey(trigger.type)) {
                                            RoutineManager.containsWaitingTriggerItemCounts.put(
                                                trigger.type,
                                                RoutineManager.containsWaitingTriggerItemCounts[trigger.type]!! + 1
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        logD(
            RoutineManager.TAG,
            "updateContainsWaitingTriggerItemCounts ${RoutineManager.containsWaitingTriggerItemCounts}"
        )
    }
}
