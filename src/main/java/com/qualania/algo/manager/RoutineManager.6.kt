package com.qualania.algo.manager

import android.content.Context
import android.location.Location
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerTriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffTriggerItem
import java.util.TimerTask
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object RoutineManager : TimerTask() {

    private var appContext: Context? = null

    object Trigger {

        /**
         * Returns true only when the subtypes match and done succeeds. getAppContext() must not
         * return null here, or the non-null assertion throws.
         */
        fun performTriggerNfc(routineItemId: String, nfcTriggerItem: NfcTriggerItem, triggeredNfcTriggerItem: NfcTriggerItem) : Boolean {
            if (nfcTriggerItem.subType == triggeredNfcTriggerItem.subType) {
                when (nfcTriggerItem.subType) {
                    NfcItem.SubType.RELEASE -> {
                        val result = nfcTriggerItem.done(getAppContext()!!)
                        if (result) {
                            return true
                        }
                    }
                    NfcItem.SubType.ATTACH -> {
                        // ATTACH also requires the same tag id, while RELEASE matches on subtype
                        // alone.
                        if (nfcTriggerItem.privateTagId == triggeredNfcTriggerItem.privateTagId) {
                            val result = nfcTriggerItem.done(getAppContext()!!)
                            if (result) {
                                return true
                            }
                        }
                    }
                    else -> {}
                }
            }
            return false
        }

        fun performTriggerPower(routineItemId: String, powerTriggerItem: PowerTriggerItem, triggeredPowerTriggerItem: PowerTriggerItem) : Boolean {
            if (powerTriggerItem.subType == triggeredPowerTriggerItem.subType) {
                val result = powerTriggerItem.done(getAppContext()!!)
                if (result) {
                    return true
                }
            }
            return false
        }

        fun performTriggerScreenOnOff(routineItemId: String, screenOnStatusTriggerItem: ScreenOnOffTriggerItem, triggeredScreenOnOffTriggerItem: ScreenOnOffTriggerItem) : Boolean {
            if (screenOnStatusTriggerItem.subType == triggeredScreenOnOffTriggerItem.subType) {
                val result = screenOnStatusTriggerItem.done(getAppContext()!!)
                if (result) {
                    return true
                }
            }
            return false
        }

        fun performTriggerLocation(routineItemId: String, locationTriggerItem: LocationTriggerItem, triggeredLocationTriggerItem: LocationTriggerItem): Boolean {
            // Both items must carry latitude and longitude, or the non-null assertions throw. The
            // provider names are labels only.
            val source = Location("trigger_location").apply {
                latitude = locationTriggerItem.latitude!!
                longitude = locationTriggerItem.longitude!!
            }
            val target = Location("triggered_location").apply {
                latitude = triggeredLocationTriggerItem.latitude!!
                longitude = triggeredLocationTriggerItem.longitude!!
            }
            // distanceTo returns meters, so radius is compared in meters.
            val position = source.distanceTo(target)

            when (locationTriggerItem.subType) {
                LocationItem.SubType.ENTER -> {
                    // prevRadius holds the distance measured on the previous check, not a radius.
                    // ENTER fires only when crossing inward, e.g. radius 100 m, previous distance
                    // 150 m, current distance 80 m. A distance exactly equal to the radius counts
                    // as neither inside nor outside.
                    if (locationTriggerItem.radius!! > position) {
                        // On the first check prevRadius is null, so nothing fires and the distance
                        // is only recorded further down.
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! > locationTriggerItem.radius!!) {
                                // Recorded before done so that the next check compares against
                                // this distance, since a successful done returns before the final
                                // assignment.
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    }
                }
                LocationItem.SubType.GET_OUT -> {
                    if (locationTriggerItem.radius!! < position) {
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! < locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    }
                }
                // STAY fires on a boundary crossing in either direction.
                LocationItem.SubType.STAY -> {
                    if (locationTriggerItem.radius!! > position) {
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! > locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    } else if (locationTriggerItem.radius!! < position) {
                        if (locationTriggerItem.prevRadius != null) {
                            if (locationTriggerItem.prevRadius!! < locationTriggerItem.radius!!) {
                                locationTriggerItem.prevRadius = position
                                val result = locationTriggerItem.done(getAppContext()!!)
                                if (result) {
                                    return true
                                }
                            }
                        }
                    }
                }
                else -> {}
            }
            // Every path that does not return records the current distance here, so the next call
            // can detect a crossing.
            locationTriggerItem.prevRadius = position

            return false
        }

        fun performTriggerMobileData(routineItemId: String, mobileDataTriggerItem: MobileDataTriggerItem, triggeredMobileDataTriggerItem: MobileDataTriggerItem) : Boolean {
            if (mobileDataTriggerItem.subType == triggeredMobileDataTriggerItem.subType) {
                val result = mobileDataTriggerItem.done(getAppContext()!!)
                if (result) {
                    return true
                }
            }
            return false
        }

        suspend fun performTriggerRoutineLogic(routineItemId: String, position: Int, routineLogicTriggerItem: RoutineLogicTriggerItem, triggeredItem: TriggerItem) : Boolean {
            when (routineLogicTriggerItem.subType) {
                RoutineLogicItem.SubType.AND -> {
                    var isDoneAll = true
                    for (i in routineLogicTriggerItem.triggerItems.indices) {
                        val item = routineLogicTriggerItem.triggerItems[i]
                        // The child's index in the group is passed as its position.
                        val result = performTriggerItem(routineItemId, i, item, triggeredItem)
                        if (result) {
                            // The callback runs on the main dispatcher, and the loop resumes only
                            // after it returns.
                            withContext(Dispatchers.Main) {
                                onRoutineLogicAndItemTriggered(routineItemId, position, routineLogicTriggerItem, i, item)
                            }
                        }
                        // State is read after the call, so children completed by earlier events
                        // still count. Every child sees the event even after one has failed.
                        if (item.state != TriggerItem.State.DONE) {
                            isDoneAll = false
                        }
                    }

                    // An empty child list leaves isDoneAll true, so done is called.
                    return if (isDoneAll) {
                        routineLogicTriggerItem.done(getAppContext()!!)
                    } else {
                        false
                    }
                }
                RoutineLogicItem.SubType.OR -> {
                    val size = routineLogicTriggerItem.triggerItems.size - 1
                    // An empty child list gives -1 here, so nothing can fire.
                    if (size < 0) {
                        return false
                    }
                    for (i in routineLogicTriggerItem.triggerItems.indices) {
                        val item = routineLogicTriggerItem.triggerItems[i]
                        val result = performTriggerItem(routineItemId, i, item, triggeredItem)
                        if (result) {
                            withContext(Dispatchers.Main) {
                                onRoutineLogicOrItemTriggered(routineItemId, position, routineLogicTriggerItem, i, item)
                            }
                            // If the group's done returns false, later children are still tried
                            // with the same event.
                            val finish = routineLogicTriggerItem.done(getAppContext()!!)
                            if (finish) {
                                return true
                            }
                        }
                    }
                }
                else -> return false
            }

            return false
        }

    }

}
