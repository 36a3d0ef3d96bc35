/*
 * Reports that mobile data came up by handing a connection-type mobile data trigger to the routine
 * manager's traversal.
 */
package com.qualania.algo.service

import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataTriggerItem
import com.qualania.algo.util.LogUtilsKt.logD

suspend fun cellularConnectedCoroutine(service: AlgoService) {
    logD(AlgoService.logTag, "onCellularConnected")

    // The trigger carries only its sub type, with no network details attached.
    val triggerItem =
        MobileDataTriggerItem(MobileDataItem.SubType.CONNECTION)

    service.routineManager.traversalItem(triggerItem)
}
