/*
 * Reuses LocationDetailFragment's map, fixed circle and pickPlace radius math, swapping in its own
 * layout. It reads and writes only GeofenceTriggerItem. An edit rewrites the existing item's place
 * and radius and reinserts it at its position, so the item keeps its id.
 */
package com.qualania.algo.ui.main.routine.routinenew.geofence.detail

import android.view.LayoutInflater
import android.view.ViewGroup
import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.databinding.FragmentTaskDetailGeofenceBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.ui.main.routine.routinenew.location.detail.LocationDetailFragment
import com.qualania.algo.util.Utils

/**
 * Geofence page: the place page's map over the geofence layout, saving a geofence trigger with a
 * new request id.
 */
class GeofenceDetailFragment : LocationDetailFragment() {

    override val typeTitleResId: Int = R.string.common_task_type_geofence

    /**
     * Must set mapView and progressBar here, because the parent's onCreateView calls
     * mapView!!.onCreate straight after inflating.
     */
    override fun inflateContent(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentTaskDetailGeofenceBinding.inflate(inflater, container, false).also {
            mapView = it.mvMap
            progressBar = it.pbLoading
        }

    /**
     * Any other item type throws ClassCastException. A missing latitude, longitude or radius
     * leaves the current place as it is.
     */
    override suspend fun restoreEditState(saveInstanceState: Bundle?, item: TaskItem) {
        (item as GeofenceTriggerItem).let { setPlace(it.latitude, it.longitude, it.radius) }
    }

    override fun saveNewTask(behaviorType: TaskItem.BehaviorType, subType: String) {
        // Condition requests are dropped silently, and no item is added.
        if (behaviorType != TaskItem.BehaviorType.TRIGGER) return
        pickPlace()
        // valueOf throws IllegalArgumentException if subType is not a GeofenceItem.SubType name.
        addTaskItem(GeofenceTriggerItem(GeofenceItem.SubType.valueOf(subType), Utils.getUuid()).apply {
            latitude = this@GeofenceDetailFragment.latitude
            longitude = this@GeofenceDetailFragment.longitude
            radius = this@GeofenceDetailFragment.radius
        })
    }

    override fun saveEditedTask(editPosition: Int, item: TaskItem) {
        pickPlace()
        (item as GeofenceTriggerItem).apply {
            latitude = this@GeofenceDetailFragment.latitude
            longitude = this@GeofenceDetailFragment.longitude
            radius = this@GeofenceDetailFragment.radius
        }
        insertTaskItem(editPosition, item)
    }

    companion object {
        val tag: String = GeofenceDetailFragment::class.java.simpleName
    }
}
