/*
 * Runs the app end to end under Robolectric. Each test writes a routine repository file as JSON
 * and reruns the application's start. It then starts AlgoService and pushes platform events
 * (broadcasts, alarm PendingIntents, simulated locations) until a routine reaches DONE and its
 * vibrate action shows in the Vibrator shadow. The JSON helpers nest: task, then trigger or
 * vibrate, then routine, then writeRepository. Loading, routine changes and saves run on
 * coroutines, so every wait polls through waitUntil, which idles the main looper. tearDown clears
 * the global state each test leaves behind: the service, the RoutineManager listener and Koin.
 */
package com.qualania.algo.service

import android.app.AlarmManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.PowerManager
import android.os.Vibrator
import androidx.preference.PreferenceManager
import com.qualania.algo.AlgoApplication
import com.qualania.algo.AlgoService2
import com.qualania.algo.R
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.MainRepository
import com.qualania.algo.util.AppUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

/** The app's start and its service, and the geofence stand-in through TaskManager. */
@RunWith(RobolectricTestRunner::class)
class AlgoServiceTest {
    /**
     * The same application instance is reused for every simulated start in a test, because
     * startApp calls its onCreate again.
     */
    private val app = RuntimeEnvironment.getApplication() as AlgoApplication
    /**
     * Set only by startService; in tests that never build the service it stays null, and the safe
     * call in tearDown skips the destroy.
     */
    private var controller: ServiceController<AlgoService>? = null

    @After
    fun tearDown() {
        // the service of this test stops listening before the next test's routines run
        controller?.destroy()
        RoutineManager.unregisterListener(AlgoService::class.java.simpleName)
        // startApp starts Koin again through onCreate, and Koin refuses to start while a context
        // is already running, so it is stopped after every test.
        stopKoin()
    }

    /**
     * extra is spliced in raw after the state field, so it must begin with a comma. With the
     * default empty extra, the object ends at "state".
     */
    private fun task(type: String, behavior: String, subType: String, id: String, state: String, extra: String = "") =
        """{"type":"$type","behaviorType":"$behavior","subType":"$subType","id":"$id","state":"$state"$extra}"""

    /**
     * Every trigger gets behaviorType TRIGGER and statusBeforePause READY before any caller
     * fields; the leading comma joins them to the state field.
     */
    private fun trigger(type: String, subType: String, id: String, state: String, extra: String = "") =
        task(type, "TRIGGER", subType, id, state, ""","statusBeforePause":"READY"$extra""")

    /**
     * The tests compare vibratedMillis with 321L to prove that this action, and not some other
     * vibration, ran.
     */
    private fun vibrate(id: String) = task("VIBRATE", "ACTION", "VIBRATE", id, "READY", ""","vibrateTimeInMillis":321""")

    /**
     * Tasks keep the order given, so the trigger passed first is taskItems[0]; the date-time test
     * casts that element to TriggerItem.
     */
    private fun routine(id: String, state: String, vararg tasks: String) =
        """{"id":"$id","title":"$id","state":"$state","isRepeat":false,"taskItems":[${tasks.joinToString(",")}]}"""

    /**
     * Overwrites the whole file. With no routines it writes an empty routineItems array.
     */
    private fun writeRepository(vararg routines: String) =
        File(AppUtils.getRepositoryPath(app)).writeText("""{"version":1,"routineItems":[${routines.joinToString(",")}]}""")

    /** Lets the main looper and the coroutines run until [done] holds (at most 10 s). */
    private fun waitUntil(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling delivers the broadcasts and callbacks posted to the main looper; the sleep
            // gives coroutine worker threads time to progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Checking once more makes a timeout fail the test with "timed out" instead of letting it
        // continue.
        assertTrue("timed out", done())
    }

    private fun runAndWait(block: suspend () -> Unit) {
        // The block runs on a worker thread, while this thread keeps idling the main looper for
        // any work the block posts there.
        val job = GlobalScope.launch(Dispatchers.Default) { block() }
        // A job that throws also counts as completed, so the wait ends on failure too.
        waitUntil { job.isCompleted }
    }

    /** The app's start as a new process does it, with the repository file in place. */
    private fun startApp(vararg routines: String) {
        writeRepository(*routines)
        // Koin from the previous start must be stopped before onCreate starts it again.
        stopKoin()
        app.onCreate()
        // The == true check treats a null loadJob as still loading.
        waitUntil { AlgoApplication.loadJob?.isCompleted == true }
        // Runs whatever the finished load posted to the main thread, such as a service start,
        // before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Each call removes the intent it returns, so a later call sees only newer starts.
     */
    private fun startedService(): Intent? = shadowOf(app).nextStartedService

    /** Starts the service and waits until it has set itself up for the running routines. */
    private fun startService(): AlgoService {
        // Only create() is called. The controller is stored so tearDown can destroy the service.
        val service = Robolectric.buildService(AlgoService::class.java).also { controller = it }.create().get()
        // Setup counts as finished once any alarm is scheduled, since a running service arms its
        // undead alarm.
        waitUntil { alarms().isNotEmpty() }
        return service
    }

    private fun alarms() = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms

    /** Date-time and geofence triggers need the battery-optimization exemption. */
    private fun exemptFromBatteryOptimizations() =
        shadowOf(app.getSystemService(PowerManager::class.java)).setIgnoringBatteryOptimizations(app.packageName, true)

    /**
     * Used to watch the service register and drop the receivers for each trigger.
     */
    private fun hasReceiverFor(action: String) = shadowOf(app).registeredReceivers.any { it.intentFilter.hasAction(action) }

    private fun vibratedMillis() = shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds

    @Test
    fun appStartLoadsTheRoutineFileAndStartsTheServiceOnlyWhenARoutineRuns() {
        // A STOPPED routine is loaded but must not cause a service start.
        startApp(routine("r1", "STOPPED", trigger("POWER", "PLUG", "t1", "STOPPED"), vibrate("a1")))
        // Koin runs with the app's module: a scope of di/ resolves its classes
        val scope = GlobalContext.get().koin.createScope("main", named("main_scope"))
        assertNotNull(scope.get<MainRepository>())
        assertEquals(listOf("r1"), RoutineManager.routineItems.map { it.id })
        assertNull(startedService())

        // The second start on the same app leaves only r2, so loading replaces the routines held
        // in memory instead of adding to them.
        startApp(routine("r2", "RUNNING", trigger("POWER", "PLUG", "t2", "WAITING"), vibrate("a2")))
        assertEquals(listOf("r2"), RoutineManager.routineItems.map { it.id })
        assertEquals(AlgoService::class.java.name, startedService()!!.component!!.className)
    }

    @Test
    fun powerBroadcastReachesTheRoutineThroughTheServiceAndRunsItsAction() {
        startApp(routine("r1", "RUNNING", trigger("POWER", "PLUG", "t1", "WAITING"), vibrate("a1")))
        val service = startService()
        // Receivers are registered asynchronously after setup, so the broadcast is sent only once
        // the receiver exists.
        waitUntil { hasReceiverFor(Intent.ACTION_POWER_CONNECTED) }

        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        val routine = RoutineManager.getRoutineItem("r1")!!
        // The routine is fetched once and then polled, so this relies on RoutineManager updating
        // that same instance.
        waitUntil { routine.state == RoutineItem.State.DONE }
        assertEquals(321L, vibratedMillis())
        // nothing runs any more: the service stops itself
        waitUntil { shadowOf(service).isStoppedBySelf }
    }

    @Test
    fun serviceStopsItselfWhenTheLastRoutineStops() {
        startApp(routine("r1", "RUNNING", trigger("POWER", "PLUG", "t1", "WAITING"), vibrate("a1")),
            routine("r2", "RUNNING", trigger("SCREEN_ON_OFF", "ON", "t2", "WAITING"), vibrate("a2")))
        val service = startService()
        waitUntil { hasReceiverFor(Intent.ACTION_POWER_CONNECTED) && hasReceiverFor(Intent.ACTION_SCREEN_ON) }

        runAndWait { RoutineManager.stopRoutineItem("r1") }
        // Stopping r1 removes only its power receiver; the screen receiver for r2 stays, and the
        // service keeps running.
        waitUntil { !hasReceiverFor(Intent.ACTION_POWER_CONNECTED) }
        assertTrue(!shadowOf(service).isStoppedBySelf && hasReceiverFor(Intent.ACTION_SCREEN_ON))
        runAndWait { RoutineManager.stopRoutineItem("r2") }
        waitUntil { shadowOf(service).isStoppedBySelf }
        assertTrue(!hasReceiverFor(Intent.ACTION_SCREEN_ON))
    }

    @Test
    fun aRoutineAddedAfterTheMainScreenHasClosedIsSavedByTheService() {
        startApp(routine("r1", "RUNNING", trigger("POWER", "PLUG", "t1", "WAITING"), vibrate("a1")))
        startService()
        // the main screen closes and its own save finishes
        waitUntil { AlgoService.saveJob?.isActive != true }
        // setup().destroy() runs the activity's whole lifecycle, so its closing save starts
        // MainActivity.job.
        Robolectric.buildActivity(MainActivity::class.java).setup().destroy()
        waitUntil { MainActivity.job?.isCompleted == true }

        runAndWait { RoutineManager.addRoutineItem(routine("r2", "STOPPED", trigger("POWER", "PLUG", "t2", "STOPPED"), vibrate("a2"))) }
        // The file is read again until it holds the quoted id, which shows the service wrote the
        // new routine after the activity was gone.
        waitUntil { File(AppUtils.getRepositoryPath(app)).readText().contains("\"r2\"") }
    }

    @Test
    fun bootStartsTheServiceOnlyWithAutoStartOnAndTheUndeadAlarmBringsItBack() {
        // Boot with default preferences must not start the service.
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(startedService())
        // commit() writes synchronously, so the next boot broadcast already sees auto start on.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean(app.getString(R.string.key_settings_auto_start), true).commit()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AlgoService::class.java.name, startedService()!!.component!!.className)

        // a running service arms the undead alarm; when it fires it is armed again and starts the service
        startApp(routine("r1", "RUNNING", trigger("POWER", "PLUG", "t1", "WAITING"), vibrate("a1")))
        // Drains the start queued by startApp, so the check after the alarm fires sees only the
        // alarm's start.
        startedService()
        startService()
        // single() also asserts that exactly one alarm was armed.
        val alarm = alarms().single()
        // Clearing the list makes the size check below prove that firing re-armed the alarm.
        alarms().clear()
        alarm.operation!!.send()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(AlgoService::class.java.name, startedService()!!.component!!.className)
        assertEquals(1, alarms().size)
    }

    @Test
    fun dateTimeAlarmReachesDateTimeTriggerReceiverAndFiresTheTimeTrigger() {
        exemptFromBatteryOptimizations()
        startApp(routine("r1", "STOPPED",
            trigger("TIME", "HOUR", "t1", "STOPPED", ""","triggerId":7,"time":{"hour":7,"min":30,"sec":0}"""), vibrate("a1")))
        // Playing the routine moves its trigger to WAITING, and the service then schedules the
        // date-time alarm.
        runAndWait { RoutineManager.playRoutineItem("r1") }
        startService()
        val routine = RoutineManager.getRoutineItem("r1")!!
        assertEquals(TriggerItem.State.WAITING, (routine.taskItems[0] as TriggerItem).state)

        // The alarm is picked by its intent action because the undead alarm is scheduled as well.
        val alarm = alarms().single { shadowOf(it.operation).savedIntent.action == "com.qualania.algo.ACTION_TRIGGER_DATE_TIME" }
        alarm.operation!!.send()
        waitUntil { routine.state == RoutineItem.State.DONE }
        assertEquals(321L, vibratedMillis())
    }

    @Test
    fun bindingHandsTheAppAnAlgoService2ListingTheLoadedRoutines() {
        startApp(routine("r1", "RUNNING", trigger("POWER", "PLUG", "t1", "WAITING"), vibrate("a1")))
        val service = startService()
        // The binder from onBind is registered with the shadow, so the bindService call inside
        // startAlgoService receives it.
        val binder = service.onBind(Intent(app, AlgoService::class.java))
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AlgoService::class.java), binder)
        app.startAlgoService()
        shadowOf(Looper.getMainLooper()).idle()

        // Reads the private field that holds the bound AlgoService2, to confirm that the
        // connection callback stored it.
        val bound = AlgoApplication::class.java.getDeclaredField("service").apply { isAccessible = true }.get(app) as AlgoService2
        assertEquals(listOf("r1"), bound.routines.map { it.id })
    }

    @Test
    fun geofenceAddedThroughTaskManagerFiresGeofenceTriggerReceiverWhenTheLocationMovesInside() {
        exemptFromBatteryOptimizations()
        // Both permissions are granted before the routine plays, so the geofence can be added.
        shadowOf(app as Application).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
            android.Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        startApp(routine("r1", "STOPPED", trigger("GEOFENCE", "TRANSITION_ENTER", "t1", "STOPPED",
            ""","triggerId":"g1","latitude":37.5665,"longitude":126.978,"radius":200.0"""), vibrate("a1")))
        runAndWait { RoutineManager.playRoutineItem("r1") }
        startService()
        waitUntil { hasReceiverFor("com.qualania.algo.ACTION_TRIGGER_GEOFENCE") }
        val routine = RoutineManager.getRoutineItem("r1")!!

        val locationManager = shadowOf(app.getSystemService(LocationManager::class.java))
        fun moveTo(latitude: Double, longitude: Double) = locationManager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
            this.latitude = latitude
            this.longitude = longitude
            time = System.currentTimeMillis()
        })
        moveTo(37.60, 126.978) // about 3.7 km north: outside
        shadowOf(Looper.getMainLooper()).idle()
        // A location outside the 200 m radius must not start any service.
        assertNull(startedService())
        moveTo(37.5670, 126.978) // about 55 m away: inside
        shadowOf(Looper.getMainLooper()).idle()

        // the geofence's PendingIntent starts GeofenceTriggerIntentService, which hands the event on
        val intent = startedService()!!
        assertEquals(GeofenceTriggerIntentService::class.java.name, intent.component!!.className)
        // Robolectric only records started services, so the captured intent is delivered to the
        // service by hand.
        Robolectric.buildIntentService(GeofenceTriggerIntentService::class.java, intent).create().startCommand(0, 1)
        waitUntil { routine.state == RoutineItem.State.DONE }
        assertEquals(321L, vibratedMillis())
    }
}
