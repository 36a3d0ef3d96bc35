/*
 * Subclasses change the layout through inflateContent and the fallback title through
 * typeTitleResId. onCreateView inflates the content and starts the MapView, and the resume, pause
 * and destroy callbacks pass the map its lifecycle. loadNewState fills latitude and longitude from
 * the device location and then asks for the map. onMapReady adds the circle overlay, enables the
 * positive button and centres the camera on the stored place. The save methods call pickPlace to
 * turn the camera into latitude, longitude and radius, then write those three fields into a
 * trigger or condition item.
 */
package com.qualania.algo.ui.main.routine.routinenew.location.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.viewbinding.ViewBinding
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.qualania.algo.R
import com.qualania.algo.custom.CircleCutoutView
import com.qualania.algo.databinding.FragmentTaskDetailLocationBinding
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.location.location.LocationConditionItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.util.Utils
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.pow

/**
 * Place page: a map under a fixed circle, centred first on the device location (or on the edited
 * task's place). The place is the map's centre and the radius the ground the circle covers at the
 * map's zoom, so panning picks the place and zooming the radius. Done waits for the map.
 */
open class LocationDetailFragment : BaseTaskDetailFragment(), OnMapReadyCallback {

    /**
     * Binding made by inflateContent, returned by createDetailContent and cleared in
     * onDestroyView.
     */
    private var content: ViewBinding? = null
    protected var mapView: MapView? = null
    protected var progressBar: ProgressBar? = null
    private var googleMap: GoogleMap? = null
    /**
     * Set in onMapReady and zero until then; pickPlace returns early without a map, so the zero is
     * never used.
     */
    private var diameterInPixels = 0

    /**
     * Stays null until a device location or a restored task supplies a place; onMapReady skips the
     * camera move while either field is null.
     */
    protected var latitude: Double? = null
    protected var longitude: Double? = null
    protected var radius: Float = DEFAULT_RADIUS

    protected open val typeTitleResId: Int = R.string.common_task_type_location

    /**
     * An override must assign mapView and progressBar, because onCreateView dereferences mapView
     * right after this returns.
     */
    protected open fun inflateContent(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentTaskDetailLocationBinding.inflate(inflater, container, false).also {
            mapView = it.mvMap
            progressBar = it.pbLoading
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        content = inflateContent(inflater, container)
        // MapView needs its host's lifecycle forwarded: onCreate with the saved state here, then
        // onResume, onPause and onDestroy below.
        mapView!!.onCreate(savedInstanceState)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        mapView?.onResume()
    }

    override fun onPause() {
        mapView?.onPause()
        super.onPause()
    }

    override fun onDestroyView() {
        // Every view and map reference is dropped so nothing outlives the destroyed view.
        mapView?.onDestroy()
        mapView = null
        progressBar = null
        googleMap = null
        content = null
        super.onDestroyView()
    }

    override fun createDetailContent(): ViewBinding = content!!

    override fun getToolbarTitleResId(): Int = 0

    /**
     * An explicit title resource wins. Otherwise the type name is joined to the "set" string, so a
     * subclass changes only typeTitleResId.
     */
    override fun getTitleText(): CharSequence =
        getTitleResId()?.let { getString(it) }
            ?: "${getString(typeTitleResId)} ${getString(R.string.common_set)}"

    override suspend fun loadNewState(view: View, saveInstanceState: Bundle?, behaviorType: TaskItem.BehaviorType, subType: String) {
        // Disabled because pickPlace needs the map; onMapReady enables it again.
        getPositiveButton().isEnabled = false
        progressBar?.visibility = View.VISIBLE
        // A null device location leaves latitude and longitude as they were.
        TaskManager.Location.getDeviceLocation(requireContext())?.let {
            latitude = it.latitude
            longitude = it.longitude
        }
        progressBar?.visibility = View.GONE
        // The map is ready only after the edited task's place, if any, has been restored.
        mapView?.getMapAsync(this)
    }

    override fun onMapReady(map: GoogleMap) {
        val view = mapView ?: return
        googleMap = map
        map.uiSettings.setMapToolbarEnabled(false)
        map.uiSettings.setZoomControlsEnabled(false)
        // For example, a 1080 by 1500 px map at density 3 gives 1080 minus 96, so 984 px, which is
        // 328 dp.
        diameterInPixels = min(view.width, view.height) - Utils.dpToPx(requireContext(), 32f)
        // The overlay fills the map view on top of the map, so the circle stays fixed while the
        // map pans and zooms beneath it.
        view.addView(CircleCutoutView(requireContext()).apply {
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            diameterInPixels = this@LocationDetailFragment.diameterInPixels.toFloat()
        })
        getPositiveButton().isEnabled = true
        // With no place the camera stays where the map put it, and pickPlace later reads that
        // centre.
        val lat = latitude ?: return
        val lng = longitude ?: return
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng),
            TaskManager.Location.calculateZoomLevel(requireContext(), diameterInPixels, radius, lat)))
    }

    /**
     * Takes the map's centre as the place and the ground under the circle as the radius (the
     * inverse of TaskManager.Location.calculateZoomLevel).
     */
    protected fun pickPlace() {
        // Without a map the stored place and radius are kept unchanged.
        val camera = googleMap?.cameraPosition ?: return
        latitude = camera.target.latitude
        longitude = camera.target.longitude
        val diameterInDp = diameterInPixels / resources.displayMetrics.density
        // The ground per dp is the circumference times cos(latitude) over the 256 dp world width,
        // halved at each zoom level. For example, at latitude 0 and zoom 15, 40075016.686 / 256 /
        // 32768 is about 4.777 m per dp. Times 328 dp that is about 1567 m of diameter, so the
        // radius is about 783 m.
        radius = (EARTH_CIRCUMFERENCE_IN_METERS * cos(Math.toRadians(camera.target.latitude)) / 256 *
                diameterInDp / (2 * 2.0.pow(camera.zoom.toDouble()))).toFloat()
    }

    override suspend fun restoreEditState(saveInstanceState: Bundle?, item: TaskItem) {
        // Other item types keep the current place and the default radius.
        when (item) {
            is LocationTriggerItem -> setPlace(item.latitude, item.longitude, item.radius)
            is LocationConditionItem -> setPlace(item.latitude, item.longitude, item.radius)
        }
    }

    protected fun setPlace(latitude: Double?, longitude: Double?, radius: Float?) {
        // All or nothing: if any value is null, all three fields keep their current values.
        if (latitude == null || longitude == null || radius == null) return
        this.latitude = latitude
        this.longitude = longitude
        this.radius = radius
    }

    override fun saveNewTask(behaviorType: TaskItem.BehaviorType, subType: String) {
        pickPlace()
        // The camera is read first so the fields below hold the chosen place. Behavior types other
        // than trigger and condition add nothing.
        val item = when (behaviorType) {
            // valueOf throws IllegalArgumentException if subType is not a LocationItem.SubType
            // name.
            TaskItem.BehaviorType.TRIGGER -> LocationTriggerItem(LocationItem.SubType.valueOf(subType)).apply {
                latitude = this@LocationDetailFragment.latitude
                longitude = this@LocationDetailFragment.longitude
                radius = this@LocationDetailFragment.radius
            }
            TaskItem.BehaviorType.CONDITION -> LocationConditionItem(LocationItem.SubType.valueOf(subType)).apply {
                latitude = this@LocationDetailFragment.latitude
                longitude = this@LocationDetailFragment.longitude
                radius = this@LocationDetailFragment.radius
            }
            else -> return
        }
        addTaskItem(item)
    }

    override fun saveEditedTask(editPosition: Int, item: TaskItem) {
        pickPlace()
        when (item) {
            is LocationTriggerItem -> item.apply { latitude = this@LocationDetailFragment.latitude; longitude = this@LocationDetailFragment.longitude; radius = this@LocationDetailFragment.radius }
            is LocationConditionItem -> item.apply { latitude = this@LocationDetailFragment.latitude; longitude = this@LocationDetailFragment.longitude; radius = this@LocationDetailFragment.radius }
            else -> return
        }
        // The edited item is changed in place and put back at editPosition; other item types
        // returned above without being inserted.
        insertTaskItem(editPosition, item)
    }

    companion object {
        // The radius a new place starts with, in meters.
        const val DEFAULT_RADIUS = 100f
        /**
         * Circumference at the equator; pickPlace scales it by cos(latitude) for the circle of
         * latitude at the map's centre.
         */
        private const val EARTH_CIRCUMFERENCE_IN_METERS = 40_075_016.686
        val tag: String = LocationDetailFragment::class.java.simpleName
    }
}
