package com.qualania.algo.manager

import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessConditionItem
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutConditionItem
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationConditionItem
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.TimerTask

/**
 * As a single TimerTask instance it can be scheduled on a java.util.Timer only once; a second
 * schedule call, or one after cancel, throws IllegalStateException.
 */
object RoutineManager : TimerTask() {

    // Decides whether routine logic and screen conditions of a routine item hold.
    object Condition {

        /**
         * Must be called from a coroutine because each match callback switches to
         * Dispatchers.Main.
         */
        suspend fun performConditionRoutineLogic(
                routineItemId: String,
                position: Int,
                item: RoutineLogicConditionItem
        ): Boolean {

            when (item.subType) {
                RoutineLogicItem.SubType.AND -> {
                    var isAllWorkingTrue = true
                    item.conditionItems.forEachIndexed { index, it ->

                        if (performConditionItem(routineItemId, position, it)) {
                            // The callback runs on the main thread and the loop suspends until it
                            // returns, so children are handled one at a time in list order.
                            withContext(Dispatchers.Main) {
                                routineLogicAllMatched(
                                        routineItemId,
                                        position,
                                        item,
                                        index,
                                        it
                                )
                            }
                        }

                        // Unlike OR, this checks every child's state whether or not that child
                        // matched on this pass.
                        if (!(it.state == ConditionItem.State.TRUE)) {
                            isAllWorkingTrue = false
                        }
                    }
                    // An empty conditionItems list leaves this flag true, so AND holds with no
                    // children, while the OR flag starts false and fails on an empty list.
                    if (isAllWorkingTrue && item.`true`()) {
                        return true
                    }
                }
                RoutineLogicItem.SubType.OR -> {
                    var isAnyWorkingTrue = false
                    item.conditionItems.forEachIndexed { index, it ->

                        if (performConditionItem(routineItemId, position, it)) {
                            withContext(Dispatchers.Main) {
                                routineLogicAnyMatched(
                                        routineItemId,
                                        position,
                                        item,
                                        index,
                                        it
                                )
                            }
                            // A child counts toward OR only when it matched on this pass and its
                            // state is TRUE.
                            if (it.state == ConditionItem.State.TRUE) {
                                isAnyWorkingTrue = true
                            }
                        }
                    }
                    if (isAnyWorkingTrue && item.`true`()) {
                        return true
                    }
                }
            }

            // Reached whenever the chosen branch did not return true; the result then rests only
            // on `false`().
            if (item.`false`()) {
                return true
            }
            return false
        }

        fun performConditionScreenBrightness(
                routineItemId: String,
                screenBrightnessConditionItem: ScreenBrightnessConditionItem
        ): Boolean {
            // appContext must be set before any condition check, since every branch dereferences
            // it with !!.
            when (screenBrightnessConditionItem.subType) {
                ScreenBrightnessItem.SubType.BETWEEN_THAN -> {
                    // The comparison is strict, so a brightness equal to the threshold matches
                    // neither BETWEEN_THAN nor OVER. Because of &&, `true`() is called only when
                    // the reading test holds.
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) < screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.OVER -> {
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) > screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.UPPER, ScreenBrightnessItem.SubType.BELOW -> {
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) == screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.EXCEPTION -> {
                    if (TaskManager.ScreenBrightness.getBrightness(appContext!!) != screenBrightnessConditionItem.brightness && screenBrightnessConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.AUTO_MODE -> {
                    if (TaskManager.ScreenBrightness.getBrightnessMode(appContext!!) == TaskManager.ScreenBrightness.Mode.AUTO && screenBrightnessConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenBrightnessItem.SubType.MANUAL_MODE -> {
                    if (TaskManager.ScreenBrightness.getBrightnessMode(appContext!!) == TaskManager.ScreenBrightness.Mode.MANUAL && screenBrightnessConditionItem.`true`()) {
                        return true
                    }
                }
            }

            if (screenBrightnessConditionItem.`false`()) {
                return true
            }
            return false
        }

        fun performConditionScreenOffTimeout(
                routineItemId: String,
                screenOffTimeoutConditionItem: ScreenOffTimeoutConditionItem
        ): Boolean {
            when (screenOffTimeoutConditionItem.subType) {
                ScreenOffTimeoutItem.SubType.BETWEEN_THAN -> {
                    // timeInMillis must be non-null for BETWEEN_THAN and OVER or this throws;
                    // EXCEPTION and ALWAYS never read it.
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) < screenOffTimeoutConditionItem.timeInMillis!! && screenOffTimeoutConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenOffTimeoutItem.SubType.OVER -> {
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) > screenOffTimeoutConditionItem.timeInMillis!! && screenOffTimeoutConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenOffTimeoutItem.SubType.EXCEPTION -> {
                    // EXCEPTION matches any reading other than -1, the exact complement of ALWAYS.
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) != -1 && screenOffTimeoutConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenOffTimeoutItem.SubType.ALWAYS -> {
                    if (TaskManager.ScreenOffTimeout.getScreenOffTimeout(appContext!!) == -1 && screenOffTimeoutConditionItem.`true`()) {
                        return true
                    }
                }
            }

            if (screenOffTimeoutConditionItem.`false`()) {
                return true
            }
            return false
        }

        fun performConditionScreenRotation(
                routineItemId: String,
                screenRotationConditionItem: ScreenRotationConditionItem
        ): Boolean {
            when (screenRotationConditionItem.subType) {
                ScreenRotationItem.SubType.PORTRAIT -> {
                    if (TaskManager.ScreenRotation.getRotation(appContext!!) == TaskManager.ScreenRotation.Mode.FIXED && screenRotationConditionItem.`true`()) {
                        return true
                    }
                }
                ScreenRotationItem.SubType.AUTO_ROTATE -> {
                    if (TaskManager.ScreenRotation.getRotation(appContext!!) == TaskManager.ScreenRotation.Mode.AUTO && screenRotationConditionItem.`true`()) {
                        return true
                    }
                }
            }

            if (screenRotationConditionItem.`false`()) {
                return true
            }
            return false
        }
    }
}
