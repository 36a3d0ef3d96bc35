/*
 * Mirrors the mobile data connect path for the loss of mobile data: it logs the event, then passes
 * a disconnection-type trigger to the routine manager's traversal.
 */
package com.qualania.algo.service

import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem
import com.qualania.algo.util.LogUtilsKt.logD

suspend fun cellularDisconnectedCoroutine(service: AlgoService) {
    logD(AlgoService.logTag, "onCellularDisconnected")

    val triggerItem =
        MobileDataTriggerItem(MobileDataItem.SubType.DISCONNECTION)

    service.routineManager.traversalItem(triggerItem)
}
