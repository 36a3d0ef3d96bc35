package com.qualania.algo.ui.main.routine.routinenew

import android.location.Location
import android.location.LocationManager
import android.widget.NumberPicker
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.qualania.algo.R
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.ui.base.ViewTypeBaseFragment
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DateTimePlacePagesTest {
    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun timeTriggerEveryDayAt0730() {
        val editor = EditorPages().apply { grantAll() }
        editor.add(7, R.string.common_task_type_time, R.string.common_sub_type_time_trigger)
        editor.picker(R.id.np_hour, 7)
        editor.picker(R.id.np_minute, 30)
        editor.picker(R.id.np_second, 0)
        editor.done()
        val time = (editor.tasks.single() as TimeHourTriggerItem).time
        assertEquals(listOf(7, 30, 0), listOf(time.hour, time.min, time.sec))
    }

    @Test
    fun monthTriggerOpensOnItsOwnPageForEditing() {
        val editor = EditorPages().apply { grantAll() }
        val item = DateMonthTriggerItem(1, 12, 24, 18, 0, 0)
        TaskSheetFragment.newInstanceForTask(ViewTypeBaseFragment.ViewType.EDIT, 0, item)
            .show(editor.activity.supportFragmentManager, TaskSheetFragment.fragmentTag)
        editor.idle()
        val view = editor.page().requireView()
        assertEquals(listOf(12, 24, 18), listOf(R.id.np_month, R.id.np_date, R.id.np_hour).map { view.findViewById<NumberPicker>(it).value })
    }

    @Test
    fun locationTriggerOnThePlacePickedOnTheMap() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app.getSystemService(LocationManager::class.java)).setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.0 })
        val editor = EditorPages().apply { grantAll() }
        val page = editor.add(1, R.string.common_task_type_location, R.string.common_sub_type_location_enter_trigger)
        val map = editor.find<MapView>(page!!.requireView())
        map.getMapAsync { it.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(37.6, 127.1), it.cameraPosition.zoom)) }
        editor.idle()
        editor.done()
        val item = editor.tasks.single() as LocationTriggerItem
        assertEquals(LocationItem.SubType.ENTER, item.subType)
        assertEquals(37.6, item.latitude!!, 1e-9)
        assertEquals(127.1, item.longitude!!, 1e-9)
        // The circle covers the radius the page started with, at the latitude it now shows.
        assertEquals(100f * Math.cos(Math.toRadians(37.6)) / Math.cos(Math.toRadians(37.5)), item.radius!!.toDouble(), 0.01)
    }
}
