/*
 * Applies a freshly parsed repository to RoutineManager by checking every task of every routine
 * against the device SDK, the current edition and granted permissions, and marking failing tasks
 * and their routines ERROR. When isStop is set, tasks that pass, and their routines, become
 * STOPPED. The checked routines then replace RoutineManager.routineItems, the waiting-trigger
 * counts are refreshed, and listeners hear of success or failure on the main dispatcher.
 */
package com.qualania.algo.manager

import android.os.Build
import com.qualania.algo.model.Repository
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.util.PermissionUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.Collections

/**
 * newRepository is null for empty or unparsable input, and only then is exception, which may
 * itself be null, handed to listeners.
 */
internal suspend fun RoutineManager.onRepositoryLoaded(newRepository: Repository?, exception: Exception? = null, isStop: Boolean = false) {
    val newRoutineItems = newRepository?.routineItems
    if (newRepository != null && newRoutineItems != null) {
        RoutineManager.version = newRepository.version

        newRoutineItems.forEach { routineItem ->
            routineItem.taskItems.forEach { taskItem ->
                if (taskItem.minSdkVersion > 1 && taskItem.minSdkVersion > Build.VERSION.SDK_INT) {
                    // 미지원 버전
                    if (taskItem is TriggerItem) {
                        taskItem.setState(TriggerItem.State.ERROR)
                    } else if (taskItem is ConditionItem) {
                        taskItem.setState(ConditionItem.State.ERROR)
                    } else if (taskItem is ActionItem) {
                        taskItem.setState(ActionItem.State.ERROR)
                    }

                    if (!routineItem.isError) {
                        routineItem.state = RoutineItem.State.ERROR
                    }
                } else if (taskItem.editionType == InAppBillingManager.EditionType.PREMIUM && taskItem.editionType != InAppBillingManager.currentEditionType) {
                    // 미지원 에디션
                    if (taskItem is TriggerItem) {
                        // Reached only when a PREMIUM task meets a different current edition;
                        // tasks of any other edition pass this check.
                        taskItem.setState(TriggerItem.State.ERROR)
                    } else if (taskItem is ConditionItem) {
                        taskItem.setState(ConditionItem.State.ERROR)
                    } else if (taskItem is ActionItem) {
                        taskItem.setState(ActionItem.State.ERROR)
                    }

                    if (!routineItem.isError) {
                        routineItem.state = RoutineItem.State.ERROR
                    }
                } else if (!PermissionUtils.hasPermissions(RoutineManager.appContext!!, taskItem.needTaskPermissions)) {
                    // 권한 미허용
                    if (taskItem is TriggerItem) {
                        // Reached when a needed permission is missing; RoutineManager.appContext
                        // must be set before loading, since the !! throws on null.
                        taskItem.setState(TriggerItem.State.ERROR)
                    } else if (taskItem is ConditionItem) {
                        taskItem.setState(ConditionItem.State.ERROR)
                    } else if (taskItem is ActionItem) {
                        taskItem.setState(ActionItem.State.ERROR)
                    }

                    if (!routineItem.isError) {
                        routineItem.state = RoutineItem.State.ERROR
                    }
                } else {
                    // Without isStop, tasks that pass all three checks keep the state the
                    // repository gave them.
                    if (isStop) {
                        if (taskItem is TriggerItem) {
                            taskItem.setState(TriggerItem.State.STOPPED)
                        } else if (taskItem is ConditionItem) {
                            taskItem.setState(ConditionItem.State.STOPPED)
                        } else if (taskItem is ActionItem) {
                            taskItem.setState(ActionItem.State.STOPPED)
                        }

                        // The isError guard keeps an earlier failure: if task 1 is ERROR and task
                        // 2 passes, the routine stays ERROR instead of becoming STOPPED.
                        if (!routineItem.isError) {
                            routineItem.state = RoutineItem.State.STOPPED
                        }
                    }
                }
            }
        }

        // The list is copied into a new ArrayList with synchronized access, so the repository's
        // own list is not shared, though the items are the same objects.
        RoutineManager.routineItems = Collections.synchronizedList(ArrayList(newRoutineItems))

        // Called after the list is replaced so it works on the new routines.
        RoutineManager.updateContainsWaitingTriggerItemCounts(true)

        withContext(Dispatchers.Main) {
            notifyRepositoryLoaded(newRepository)
        }
    } else {
        // Reached when the repository or its routine list is null.
        withContext(Dispatchers.Main) {
            notifyRepositoryLoadError(exception)
        }
    }
}
