/*
 * Builds date, time, week, timer, month, location and geofence triggers on their editor pages,
 * paired with a vibrate action, and for most of them saves the routine and fires it through
 * Robolectric's AlarmManager, LocationManager and started-service shadows. The date-time alarm is
 * picked out by its PendingIntent's action and fired directly; place triggers are fed simulated
 * GPS fixes. Each run ends by waiting for the routine to finish and reading the milliseconds the
 * vibrator recorded. The month test and the place page without a fix only check the editor. Koin
 * is stopped after every test, and RoutineRun and any screens built are closed in finally blocks.
 */
package com.qualania.algo.ui.main.routine.routinenew

import android.app.AlarmManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.SystemClock
import android.os.Vibrator
import android.view.View
import android.widget.NumberPicker
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.qualania.algo.R
import com.qualania.algo.custom.CircleCutoutView
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.dateandtime.date.DateMonthTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.time.TimeHourTriggerItem
import com.qualania.algo.model.routine.task.dateandtime.week.WeekTriggerItem
import com.qualania.algo.model.routine.task.location.geofence.GeofenceTriggerItem
import com.qualania.algo.model.routine.task.location.location.LocationItem
import com.qualania.algo.model.routine.task.location.location.LocationTriggerItem
import com.qualania.algo.service.GeofenceTriggerIntentService
import com.qualania.algo.ui.base.ViewTypeBaseFragment
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment
import com.qualania.algo.ui.main.routinedetail.RoutineDetailActivity
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailActivity
import com.qualania.algo.ui.rowTitled
import com.qualania.algo.ui.settle
import com.qualania.algo.ui.text
import com.qualania.algo.ui.waitUntil
import java.time.Duration
import java.util.Calendar
import java.util.TimeZone
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/**
 * Date, time, timer, location and geofence routines made on their pages from the routine tab,
 * saved, played, and fired by the event the program registered for: the alarm delivered, the
 * GPS fix moving, the geofence's proximity alert.
 */
@RunWith(RobolectricTestRunner::class)
class DateTimePlacePagesTest {
    /**
     * Koin's global context would otherwise outlast the test's application.
     */
    @After
    fun tearDown() {
        stopKoin()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Holds every alarm the app scheduled, so dateTimeAlarm can pick one and fireAlarm deliver it.
     */
    private val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
    /**
     * Lets the place tests set the last known place and simulate new fixes.
     */
    private val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))

    /** Adds the action "vibrate the phone" for 1.5 s. */
    private fun vibrate(editor: EditorPages) {
        // Picker value 3 is what yields the 1500 ms that every run test asserts.
        editor.add(4, R.string.common_task_type_vibrate, R.string.common_sub_type_vibrate_action)
        editor.picker(R.id.np_vibrate_time, 3)
        editor.done()
    }

    private fun vibratedMillis() = shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds

    /** The date-time alarm the program has scheduled (the service's own undead alarm aside). */
    private fun dateTimeAlarm(): ShadowAlarmManager.ScheduledAlarm = alarms.scheduledAlarms.single {
        shadowOf(it.operation).savedIntent.action == "com.qualania.algo.ACTION_TRIGGER_DATE_TIME"
    }

    /** The local time of millis. */
    private fun at(millis: Long) = Calendar.getInstance().apply { timeInMillis = millis }

    @Test
    fun timeTriggerEveryDayAt0730FiresOnItsAlarm() {
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            editor.add(7, R.string.common_task_type_time, R.string.common_sub_type_time_trigger)
            // Sets 07:30:00 on the hour, minute and second pickers.
            editor.picker(R.id.np_hour, 7)
            editor.picker(R.id.np_minute, 30)
            editor.picker(R.id.np_second, 0)
            editor.done()
            vibrate(editor)
            val time = (editor.tasks.first() as TimeHourTriggerItem).time
            assertEquals(listOf(7, 30, 0), listOf(time.hour, time.min, time.sec))

            val routine = run.save(editor, "Wake up")
            assertTrue(run.listensTo("com.qualania.algo.ACTION_TRIGGER_DATE_TIME"))
            val alarm = dateTimeAlarm()
            val next = at(alarm.triggerAtMs)
            assertEquals(listOf(7, 30, 0), listOf(next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE), next.get(Calendar.SECOND)))
            // The alarm lies strictly in the future and at most a day ahead, as the next 07:30
            // must.
            assertTrue(alarm.triggerAtMs - System.currentTimeMillis() in 1..Duration.ofDays(1).toMillis())

            // Delivers the alarm's PendingIntent the way AlarmManager would when it goes off.
            alarms.fireAlarm(alarm)
            run.awaitDone(routine)
            assertEquals(1500L, vibratedMillis())
        } finally {
            run.close()
        }
    }

    @Test
    fun weekTriggerFiresOnTheChosenDayAndNotOnAnother() {
        // The day is the phone's local one: at UTC-12 it is another day than at UTC+14 (one or two later).
        val zone = TimeZone.getDefault()
        // Etc/GMT+12 is UTC-12 and Etc/GMT-14 is UTC+14, since Etc zone names reverse the sign.
        val behind = TimeZone.getTimeZone("Etc/GMT+12")
        val ahead = TimeZone.getTimeZone("Etc/GMT-14")
        // The phone starts in the zone behind, so the routine is saved while its local day differs
        // from the chosen one.
        TimeZone.setDefault(behind)
        val run = RoutineRun()
        try {
            // The chosen day is today in the zone ahead; for example at 10:00 UTC on a Monday it
            // is Sunday 22:00 at UTC-12 and Tuesday 00:00 at UTC+14, so Tuesday is chosen.
            val day = Calendar.getInstance(ahead).get(Calendar.DAY_OF_WEEK)
            val editor = run.newRoutine().apply { grantAll() }
            val page = editor.add(7, R.string.common_task_type_week, R.string.common_sub_type_week_trigger)!!
            val toggles = listOf(R.id.tb_sunday, R.id.tb_monday, R.id.tb_tuesday, R.id.tb_wednesday, R.id.tb_thursday,
                R.id.tb_friday, R.id.tb_saturday)
            // The toggles run Sunday to Saturday, matching Calendar's DAY_OF_WEEK values 1 to 7,
            // hence day - 1.
            page.requireView().findViewById<View>(toggles[day - 1]).performClick()
            editor.picker(R.id.np_hour, 7)
            editor.picker(R.id.np_minute, 30)
            editor.done()
            vibrate(editor)
            val week = (editor.tasks.first() as WeekTriggerItem).timeWeek.week!!
            assertEquals(listOf(day), week.toDayOfWeekInts().toList())

            val routine = run.save(editor, "Gym")
            // one alarm, on that day at 07:30
            val alarm = dateTimeAlarm()
            val next = at(alarm.triggerAtMs)
            // The alarm is set for that weekday at 07:30 in the zone behind.
            assertEquals(listOf(day, 7, 30), listOf(next.get(Calendar.DAY_OF_WEEK), next.get(Calendar.HOUR_OF_DAY), next.get(Calendar.MINUTE)))

            // Sent while the local day is still another one, the alarm leaves the routine RUNNING.
            alarm.operation!!.send()
            settle(500)
            assertEquals(RoutineItem.State.RUNNING, routine.state)
            // Moving the phone ahead makes the same alarm fall on the chosen day, and it fires the
            // routine.
            TimeZone.setDefault(ahead)
            alarm.operation!!.send()
            run.awaitDone(routine)
            assertEquals(1500L, vibratedMillis())
        } finally {
            run.close()
            // The default zone is JVM-wide, so it is restored even when the test fails.
            TimeZone.setDefault(zone)
        }
    }

    @Test
    fun timerShowsItsCountdownAndFiresOnItsAlarm() {
        val run = RoutineRun()
        // Collects the screens built by hand so they are destroyed newest first.
        val screens = mutableListOf<ActivityController<*>>()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            editor.add(7, R.string.common_task_type_timer, R.string.common_sub_type_timer_trigger)
            editor.picker(R.id.np_hour, 0)
            editor.picker(R.id.np_minute, 1)
            editor.picker(R.id.np_second, 0)
            editor.done()
            vibrate(editor)
            val routine = run.save(editor, "Tea")
            val alarm = dateTimeAlarm()
            // A one-minute timer puts its alarm about 60 s ahead, with 2 s allowed for time spent
            // saving.
            assertEquals(60000.0, (alarm.triggerAtMs - System.currentTimeMillis()).toDouble(), 2000.0)

            // the tab's row opens the routine, whose timer row opens the countdown
            val list = run.main.get().findViewById<RecyclerView>(R.id.rv_routine)
            waitUntil("the routine's row") { list.rowTitled("Tea") != null }
            list.rowTitled("Tea")!!.performClick()
            // The row's click only records the request, so RoutineDetailActivity is built from its
            // intent.
            val detail = Robolectric.buildActivity(RoutineDetailActivity::class.java,
                shadowOf(run.main.get()).nextStartedActivityForResult.intent).also { screens += it }.setup().get()
            val tasks = detail.findViewById<RecyclerView>(R.id.rv_routine_detail)
            // Two rows: the timer trigger and the vibrate action.
            waitUntil("the task rows") { tasks.childCount == 2 }
            settle(700)
            tasks.getChildAt(0).performClick()
            val task = Robolectric.buildActivity(TaskDetailActivity::class.java, shadowOf(detail).nextStartedActivity)
                .also { screens += it }.setup().get()
            waitUntil("the countdown") { task.findViewById<TextView>(R.id.tv_task_detail_desc)?.text?.isNotEmpty() == true }
            val shown = task.window.decorView
            // The detail screen shows the timer's title and the time set, 0 h 1 min 0 s.
            assertEquals(listOf(app.getString(R.string.activity_task_detail_timer_title), "0 h 1 min 0 s"),
                listOf(shown.text(R.id.tv_task_detail_title), shown.text(R.id.tv_task_detail_desc)))

            alarms.fireAlarm(alarm)
            run.awaitDone(routine)
            assertEquals(1500L, vibratedMillis())
        } finally {
            screens.reversed().forEach { it.pause().stop().destroy() }
            run.close()
        }
    }

    @Test
    fun monthTriggerOpensOnItsOwnPageForEditing() {
        val editor = EditorPages().apply { grantAll() }
        // The pickers below read 12, 24 and 18 from this item as month, date and hour.
        val item = DateMonthTriggerItem(1, 12, 24, 18, 0, 0)
        // Opens the sheet straight in EDIT mode with an existing item, which must land on the
        // month page with its values.
        TaskSheetFragment.newInstanceForTask(ViewTypeBaseFragment.ViewType.EDIT, 0, item)
            .show(editor.activity.supportFragmentManager, TaskSheetFragment.fragmentTag)
        editor.idle()
        val view = editor.page().requireView()
        assertEquals(listOf(12, 24, 18), listOf(R.id.np_month, R.id.np_date, R.id.np_hour).map { view.findViewById<NumberPicker>(it).value })
    }

    /**
     * Adds a place task: the page opens on the phone's last known place, and the map is moved
     * to [place] at the zoom under which the page's circle covers [radius] meters.
     */
    private fun addPlace(editor: EditorPages, type: Int, behavior: Int, place: LatLng, radius: Float) {
        // The page opens on 37.5, 127.0, away from the place the map is then moved to.
        locationManager.setLastKnownLocation(LocationManager.GPS_PROVIDER,
            Location(LocationManager.GPS_PROVIDER).apply { latitude = 37.5; longitude = 127.0 })
        val page = editor.add(1, type, behavior)!!
        val map = editor.find<MapView>(page.requireView())
        val circle = editor.find<CircleCutoutView>(map)
        // The zoom is derived from the circle's pixel diameter, the radius and the latitude, so
        // the page can read the same radius back, within 0.5 m as the tests assert.
        val zoom = TaskManager.Location.calculateZoomLevel(app, circle.diameterInPixels.toInt(), radius, place.latitude)
        // The camera moves inside getMapAsync, so the looper is idled before done reads the map.
        map.getMapAsync { it.moveCamera(CameraUpdateFactory.newLatLngZoom(place, zoom)) }
        editor.idle()
        editor.done()
    }

    @Test
    fun placePageWithoutALocationFixCanStillBeDone() {
        val editor = EditorPages().apply { grantAll() }
        // No last known place is set in this test, yet done is enabled and still yields a
        // LocationTriggerItem.
        val page = editor.add(1, R.string.common_task_type_location, R.string.common_sub_type_location_enter_trigger)!!
        assertTrue(page.requireView().findViewById<View>(R.id.mb_positive).isEnabled)
        editor.done()
        assertTrue(editor.tasks.single() is LocationTriggerItem)
    }

    /** The GPS fix moves to [latitude], [longitude], past the interval of the service's location request. */
    private fun fixAt(latitude: Double, longitude: Double) {
        // Advances the looper clock 11 s before the fix is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            // The fix's wall and elapsed times are taken from the current clocks.
            time = System.currentTimeMillis()
            elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
        })
        settle(100)
    }

    @Test
    fun locationTriggerFiresWhenTheFixMovesInsideTheRadiusSetOnThePage() {
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            addPlace(editor, R.string.common_task_type_location, R.string.common_sub_type_location_enter_trigger, LatLng(37.6, 127.1), 500f)
            vibrate(editor)
            val item = editor.tasks.first() as LocationTriggerItem
            assertEquals(LocationItem.SubType.ENTER, item.subType)
            // Values read back from the map camera are rounded to six decimals before comparing.
            assertEquals(listOf(37.6, 127.1), listOf(item.latitude!!, item.longitude!!).map { Math.round(it * 1e6) / 1e6 })
            assertEquals(500f, item.radius!!, 0.5f)

            val routine = run.save(editor, "Office")
            val trigger = routine.taskItems.first() as LocationTriggerItem
            // about 700 m north of the place, then about 330 m
            fun moveTo(latitude: Double) = trigger.prevRadius.let { before ->
                waitUntil("the fix heard") { fixAt(latitude, 127.1); trigger.prevRadius != before || routine.state == RoutineItem.State.DONE }
            }
            // One degree of latitude is about 111 km, so 0.0063° is about 700 m, outside the 500 m
            // radius.
            moveTo(37.6063)
            assertEquals(RoutineItem.State.RUNNING, routine.state)
            // 0.003° is about 330 m, inside the radius, and the routine finishes.
            moveTo(37.603)
            run.awaitDone(routine)
            assertEquals(1500L, vibratedMillis())
        } finally {
            run.close()
        }
    }

    @Test
    fun geofenceTriggerFiresOnItsProximityAlert() {
        val run = RoutineRun()
        try {
            val editor = run.newRoutine().apply { grantAll() }
            addPlace(editor, R.string.common_task_type_geofence, R.string.common_sub_type_geofence_transition_enter_trigger,
                LatLng(37.5665, 126.978), 200f)
            vibrate(editor)
            assertEquals(200f, (editor.tasks.first() as GeofenceTriggerItem).radius!!, 0.5f)

            val routine = run.save(editor, "Home")
            waitUntil("the geofence receiver") { run.listensTo("com.qualania.algo.ACTION_TRIGGER_GEOFENCE") }
            // 0.0035° north is about 390 m, beyond the 200 m radius, so no service is started.
            fixAt(37.5700, 126.978) // about 390 m north: outside
            assertNull(shadowOf(app).nextStartedService)
            fixAt(37.5670, 126.978) // about 55 m: inside
            // the proximity alert starts GeofenceTriggerIntentService, which hands the event on
            val alert = shadowOf(app).nextStartedService!!
            assertEquals(GeofenceTriggerIntentService::class.java.name, alert.component!!.className)
            // Runs the intent service by hand with the recorded intent so its event reaches the
            // routine.
            Robolectric.buildIntentService(GeofenceTriggerIntentService::class.java, alert).create().startCommand(0, 1)
            run.awaitDone(routine)
            assertEquals(1500L, vibratedMillis())
        } finally {
            run.close()
        }
    }
}
