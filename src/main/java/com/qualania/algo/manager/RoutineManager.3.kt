package com.qualania.algo.manager

import android.content.Context
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveActionItem
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem
import com.qualania.algo.util.logD
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import java.util.TimerTask

object RoutineManager : TimerTask() {
    private val TAG = RoutineManager::class.java.simpleName

    /**
     * This is read with !! during traversal, so it must be set before any routine is walked.
     */
    var appContext: Context? = null
        private set

    /**
     * This is the pause in milliseconds after most performed task items, 1000 ms by default.
     */
    private var TASK_ITEM_BETWEEN_DELAY_TIME = 1000L

    /**
     * It is passed into fail(), done() and play() so that routine state changes here go through
     * one lock.
     */
    val routineItemsMutex = Mutex()

    private val listenerRegistry = ListenerRegistry()

    /**
     * Walks the task items of [routineItem] from the first one on.
     * Returns true when the routine ran through to its end, false when it stopped on the way.
     */
    private suspend fun traverseRoutineItem(
        index: Int,
        routineItem: RoutineItem,
        sourceTriggerItem: TriggerItem?
    ): Boolean {
        // position does not only count up: a routine move may set it to its target and continue
        // from there.
        var position = 0
        while (position < routineItem.taskItemCount) {
            val prevPosition = position - 1
            val nextPosition = position + 1
            val taskItem = routineItem.taskItems[position]
            logD(TAG, "taskItem position = " + position)
            if (position > 0) {
                val prevTaskItem = routineItem.taskItems[prevPosition]
                if (prevTaskItem.isFailed) {
                    // When fail() returns false, nothing is marked failed or announced and the
                    // walk just stops.
                    if (!routineItem.fail(routineItemsMutex)) {
                        return false
                    }
                    // The current item and every later one are marked failed, while earlier items
                    // keep their state.
                    failTaskItemRange(routineItem.id!!, routineItem, position, routineItem.taskItems.lastIndex)
                    updateContainsWaitingTriggerItemCounts()
                    // Listener callbacks run on the main thread, and the walk suspends until they
                    // return.
                    withContext(Dispatchers.Main) {
                        listenerRegistry.onRoutineItemChanged(routineItem)
                    }
                    if (!routineItem.isRepeat) {
                        return false
                    }
                    // A repeating routine is restarted after the usual pause, but this walk still
                    // returns false.
                    delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                    routineItem.play(routineItemsMutex, appContext!!, routineItem.id!!, listenerRegistry)
                    withContext(Dispatchers.Main) {
                        listenerRegistry.onRoutineItemChanged(routineItem)
                    }
                    return false
                }
                // The previous task item has to be finished before this one may run
                when (prevTaskItem.behaviorType) {
                    TaskItem.BehaviorType.TRIGGER -> {
                        val prevTriggerItem = prevTaskItem as TriggerItem
                        if (prevTriggerItem.state != TriggerItem.State.STOPPED
                            && prevTriggerItem.state != TriggerItem.State.DONE) {
                            return false
                        }
                    }
                    TaskItem.BehaviorType.CONDITION -> {
                        val prevConditionItem = prevTaskItem as ConditionItem
                        var isConditionToPosition = false
                        // A conditional move reads the previous condition's outcome itself, so
                        // FALSE is accepted here. Only a condition that has not reached STOPPED,
                        // TRUE or FALSE makes the walk stop and return false.
                        if (taskItem.behaviorType == TaskItem.BehaviorType.ACTION
                            && (taskItem as ActionItem).type == TaskItem.Type.ROUTINE_MOVE
                            && (taskItem as RoutineMoveActionItem).subType == RoutineMoveItem.SubType.CONDITION_TO_POSITION) {
                            if (prevConditionItem.state != ConditionItem.State.STOPPED
                                && prevConditionItem.state != ConditionItem.State.TRUE
                                && prevConditionItem.state != ConditionItem.State.FALSE) {
                                return false
                            }
                            isConditionToPosition = true
                        }
                        // Unless the current item is a conditional move, the previous condition
                        // must be STOPPED or TRUE. Any other state, FALSE included, fails the
                        // routine from this position on.
                        if (prevConditionItem.state != ConditionItem.State.STOPPED
                            && prevConditionItem.state != ConditionItem.State.TRUE
                            && !isConditionToPosition) {
                            if (!routineItem.fail(routineItemsMutex)) {
                                return false
                            }
                            failTaskItemRange(routineItem.id!!, routineItem, position, routineItem.taskItems.lastIndex)
                            updateContainsWaitingTriggerItemCounts()
                            withContext(Dispatchers.Main) {
                                listenerRegistry.onRoutineItemChanged(routineItem)
                            }
                            if (!routineItem.isRepeat) {
                                return false
                            }
                            // On this failure path the restart follows without a pause.
                            routineItem.play(routineItemsMutex, appContext!!, routineItem.id!!, listenerRegistry)
                            updateContainsWaitingTriggerItemCounts()
                            withContext(Dispatchers.Main) {
                                listenerRegistry.onRoutineItemChanged(routineItem)
                            }
                            return false
                        }
                    }
                    TaskItem.BehaviorType.ACTION -> {
                        val prevActionItem = prevTaskItem as ActionItem
                        if (prevActionItem.state != ActionItem.State.STOPPED
                            && prevActionItem.state != ActionItem.State.DONE) {
                            return false
                        }
                    }
                    else -> { }
                }
            }

            when (taskItem.behaviorType) {
                TaskItem.BehaviorType.TRIGGER -> {
                    val triggerItem = taskItem as TriggerItem
                    var isRoutineLogic = false
                    if (triggerItem.wait(appContext!!)) {
                        updateContainsWaitingTriggerItemCounts()
                        withContext(Dispatchers.Main) {
                            listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                        }
                        if (taskItem.type == TaskItem.Type.ROUTINE_LOGIC) {
                            isRoutineLogic = true
                        }
                    }
                    // A ROUTINE_LOGIC trigger whose wait() returned true is not performed here.
                    // Every other trigger is performed, even when wait() returned false.
                    if (!isRoutineLogic) {
                        if (performTriggerItem(routineItem.id!!, position, triggerItem, sourceTriggerItem)) {
                            updateContainsWaitingTriggerItemCounts()
                            withContext(Dispatchers.Main) {
                                listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                            }
                            // The log entry is written after listeners have been told of the
                            // change.
                            RoutineLogManager.insert(routineItem, taskItem)
                            delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                        }
                    }
                }
                TaskItem.BehaviorType.CONDITION -> {
                    if (performConditionItem(routineItem.id!!, position, taskItem as ConditionItem)) {
                        updateContainsWaitingTriggerItemCounts()
                        withContext(Dispatchers.Main) {
                            listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                        }
                        RoutineLogManager.insert(routineItem, taskItem)
                        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                    }
                }
                TaskItem.BehaviorType.ACTION -> {
                    val actionItem = taskItem as ActionItem
                    if (actionItem.type == TaskItem.Type.ROUTINE_MOVE) {
                        if (actionItem.state == ActionItem.State.READY) {
                            val routineMoveItem = actionItem as RoutineMoveActionItem
                            when (routineMoveItem.subType) {
                                RoutineMoveItem.SubType.TO_FIRST -> {
                                    if (routineMoveItem.done()) {
                                        // Items 0..prevPosition are replayed, and this walk ends
                                        // with false instead of looping back itself.
                                        playTaskItemRange(routineItem.id!!, routineItem, 0, prevPosition)
                                        updateContainsWaitingTriggerItemCounts()
                                        withContext(Dispatchers.Main) {
                                            listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                                        }
                                        RoutineLogManager.insert(routineItem, taskItem)
                                        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                        return false
                                    }
                                }
                                RoutineMoveItem.SubType.TO_POSITION -> {
                                    if (routineMoveItem.done()) {
                                        // A backward jump replays items toPosition..prevPosition.
                                        // A forward jump stops the skipped items: at position 2
                                        // with toPosition 5, items 3 and 4 are stopped, and with
                                        // toPosition 3 nothing is skipped.
                                        if (position > routineMoveItem.toPosition) {
                                            playTaskItemRange(routineItem.id!!, routineItem, routineMoveItem.toPosition, prevPosition)
                                        } else if (position < routineMoveItem.toPosition
                                            && nextPosition < routineMoveItem.toPosition) {
                                            stopTaskItemRange(routineItem.id!!, routineItem, nextPosition, routineMoveItem.toPosition - 1)
                                        }
                                        updateContainsWaitingTriggerItemCounts()
                                        withContext(Dispatchers.Main) {
                                            listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                                        }
                                        RoutineLogManager.insert(routineItem, taskItem)
                                        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                        // Landing on a trigger item, or jumping away from the
                                        // first item, ends this walk with false instead of
                                        // carrying on at the target.
                                        if (position == 0
                                            || routineItem.taskItems[routineMoveItem.toPosition].behaviorType
                                            == TaskItem.BehaviorType.TRIGGER) {
                                            return false
                                        }
                                        // A move whose target is its own position falls through to
                                        // position++ and so goes on with the next item.
                                        if (position != routineMoveItem.toPosition) {
                                            position = routineMoveItem.toPosition
                                            continue
                                        }
                                    }
                                }
                                RoutineMoveItem.SubType.CONDITION_TO_POSITION -> {
                                    val prevTaskItem = routineItem.taskItems[prevPosition]
                                    if (prevTaskItem.behaviorType == TaskItem.BehaviorType.CONDITION) {
                                        val prevConditionItem = prevTaskItem as ConditionItem
                                        if (prevConditionItem.state == ConditionItem.State.TRUE) {
                                            if (routineMoveItem.done()) {
                                                if (position > routineMoveItem.toPosition) {
                                                    playTaskItemRange(routineItem.id!!, routineItem, routineMoveItem.toPosition, prevPosition)
                                                } else if (position < routineMoveItem.toPosition
                                                    && nextPosition < routineMoveItem.toPosition) {
                                                    stopTaskItemRange(routineItem.id!!, routineItem, nextPosition, routineMoveItem.toPosition - 1)
                                                }
                                                updateContainsWaitingTriggerItemCounts()
                                                withContext(Dispatchers.Main) {
                                                    listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                                                }
                                                RoutineLogManager.insert(routineItem, taskItem)
                                                delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                                if (position == 0
                                                    || routineItem.taskItems[routineMoveItem.toPosition].behaviorType
                                                    == TaskItem.BehaviorType.TRIGGER) {
                                                    return false
                                                }
                                                if (position != routineMoveItem.toPosition) {
                                                    position = routineMoveItem.toPosition
                                                    continue
                                                }
                                            }
                                        } else if (prevConditionItem.state == ConditionItem.State.FALSE
                                            && routineMoveItem.done()) {
                                            // A FALSE outcome jumps to negativeToPosition with the
                                            // same replay, stop and jump rules as the TRUE branch.
                                            if (position > routineMoveItem.negativeToPosition) {
                                                playTaskItemRange(routineItem.id!!, routineItem, routineMoveItem.negativeToPosition, prevPosition)
                                            } else if (position < routineMoveItem.negativeToPosition
                                                && nextPosition < routineMoveItem.negativeToPosition) {
                                                stopTaskItemRange(routineItem.id!!, routineItem, nextPosition, routineMoveItem.negativeToPosition - 1)
                                            }
                                            updateContainsWaitingTriggerItemCounts()
                                            withContext(Dispatchers.Main) {
                                                listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                                            }
                                            RoutineLogManager.insert(routineItem, taskItem)
                                            delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                                            if (position == 0
                                                || routineItem.taskItems[routineMoveItem.negativeToPosition].behaviorType
                                                == TaskItem.BehaviorType.TRIGGER) {
                                                return false
                                            }
                                            if (position != routineMoveItem.negativeToPosition) {
                                                position = routineMoveItem.negativeToPosition
                                                continue
                                            }
                                        }
                                    }
                                }
                                else -> { }
                            }
                        }
                    } else if (performActionItem(routineItem.id!!, actionItem)) {
                        updateContainsWaitingTriggerItemCounts()
                        withContext(Dispatchers.Main) {
                            listenerRegistry.onTaskItemChanged(routineItem, position, taskItem)
                        }
                        RoutineLogManager.insert(routineItem, taskItem)
                        // There is no pause after an action in the last position, so routine
                        // completion follows at once.
                        if (position < routineItem.taskItemCount - 1) {
                            delay(TASK_ITEM_BETWEEN_DELAY_TIME)
                        }
                    }
                }
                else -> { }
            }
            position++
        }

        // Every task item has been passed
        if (!routineItem.done(routineItemsMutex)) {
            return true
        }
        withContext(Dispatchers.Main) {
            listenerRegistry.onRoutineItemChanged(routineItem)
        }
        if (!routineItem.isRepeat) {
            return true
        }
        // A repeating routine is played again after one pause, and the result stays true.
        delay(TASK_ITEM_BETWEEN_DELAY_TIME)
        routineItem.play(routineItemsMutex, appContext!!, routineItem.id!!, listenerRegistry)
        updateContainsWaitingTriggerItemCounts()
        withContext(Dispatchers.Main) {
            listenerRegistry.onRoutineItemChanged(routineItem)
        }
        return true
    }

}
