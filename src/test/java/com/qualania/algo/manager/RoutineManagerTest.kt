/*
 * Drives RoutineManager, a process-wide object, through loading, playing, pausing, stopping,
 * saving, exporting and importing routines written as repository JSON. Each test writes a
 * repository file to the app's repository path, loads it, and checks the routine list, task states
 * and the events a registered listener records as short strings. Calls are made through run, which
 * executes them on a background thread while the main looper is idled, so callbacks the manager
 * posts to Main still get delivered. Both the manager's routine list and the listener
 * registrations are shared across tests, so every test loads its own file before acting.
 */
package com.qualania.algo.manager

import android.content.Context
import android.os.Looper
import android.os.ParcelFileDescriptor
import org.robolectric.RuntimeEnvironment
import com.google.gson.JsonSyntaxException
import com.qualania.algo.model.Repository
import com.qualania.algo.model.RepositoryNotSupportedException
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.base.ActionItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.util.AppUtils
import java.io.File
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RoutineManagerTest {
    /**
     * Robolectric's application context; it also supplies the repository path the manager reads by
     * default.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit creates a fresh instance per test, so each test sees only the events of its own calls,
     * even though the listener is registered again on the shared manager.
     */
    private val events = mutableListOf<String>()

    /** Runs [block] off the main thread while the main looper serves the manager's Main-dispatched callbacks. */
    @OptIn(DelicateCoroutinesApi::class)
    private fun <T> run(block: suspend () -> T): T {
        // The block runs on Default so this thread stays free to idle the main looper; running it
        // on Main would deadlock, since nothing would idle the looper the block waits on.
        val result = GlobalScope.async(Dispatchers.Default) { block() }
        // Busy wait that idles the main looper every 5 ms until the block ends; there is no
        // timeout, so a call that never completes hangs the test.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        // The job is already complete here, so runBlocking returns at once with its value, or
        // rethrows the exception the block ended with.
        return runBlocking { result.await() }
    }

    /**
     * Builds one task object in the repository JSON form; extra is spliced in right after the
     * state, so it must begin with a comma when used.
     */
    private fun task(type: String, behavior: String, subType: String, id: String, state: String, extra: String = "") =
        """{"type":"$type","behaviorType":"$behavior","subType":"$subType","id":"$id","state":"$state"$extra}"""

    /**
     * A routine in the file form, always stopped and not repeating, with its tasks joined in the
     * order given.
     */
    private fun routine(id: String, title: String, vararg tasks: String) =
        """{"id":"$id","title":"$title","state":"STOPPED","isRepeat":false,"taskItems":[${tasks.joinToString(",")}]}"""

    /**
     * A Wi-Fi trigger, a full-battery condition and a vibration; the trigger also carries
     * statusBeforePause, which a paused trigger needs in the file form.
     */
    private val triggered = routine("r1", "Wifi on",
        task("WIFI", "TRIGGER", "ENABLE", "t1", "STOPPED", ""","statusBeforePause":"READY""""),
        task("BATTERY", "CONDITION", "FULL", "c1", "STOPPED"),
        task("VIBRATE", "ACTION", "VIBRATE", "a1", "STOPPED", ""","vibrateTimeInMillis":200"""))
    /**
     * Actions only: with no trigger, the routine can run all the way through on one walk.
     */
    private val actionsOnly = routine("r2", "Actions",
        task("VIBRATE", "ACTION", "VIBRATE", "a2", "STOPPED", ""","vibrateTimeInMillis":100"""),
        task("NOTIFICATION", "ACTION", "DISPLAY", "a3", "STOPPED", ""","title":"Hi","text":"there","importance":"HIGH""""))

    /**
     * Overwrites the file at the default repository path; version defaults to 1, the value the
     * loads below accept.
     */
    private fun repositoryFile(vararg routines: String, version: Int = 1) =
        File(AppUtils.getRepositoryPath(context)).apply {
            writeText("""{"version":$version,"routineItems":[${routines.joinToString(",")}]}""")
        }

    /**
     * One object serves all three listener interfaces so every callback is appended to the same
     * ordered list; callbacks a test does not check are left empty.
     */
    private val listener = object : RoutineManager.OnRoutineItemChangeListener, RoutineManager.OnRepositoryChangeListener, RoutineManager.OnTaskItemChangeListener {
        override suspend fun onTaskItemChanged(key: String, index: Int, item: TaskItem, isCreate: Boolean) { events += "task $key $index ${item.stateString}" }
        override suspend fun onRoutineItemAdded(routineItemId: String, routineItem: RoutineItem) {}
        override suspend fun onRoutineItemRemoved(routineItemId: String, routineItem: RoutineItem) {}
        override suspend fun onRoutineItemChanged(routineItemId: String, routineItem: RoutineItem) {}
        override suspend fun onRoutineItemRunning(routineItemId: String, routineItem: RoutineItem, isUpdateUi: Boolean, isReStart: Boolean) { events += "running $routineItemId" }
        override suspend fun onRoutineItemStopped(routineItemId: String, routineItem: RoutineItem, isUpdateUi: Boolean) { events += "stopped $routineItemId" }
        override suspend fun onRoutineItemPaused(routineItemId: String, routineItem: RoutineItem) { events += "paused $routineItemId" }
        override suspend fun onRoutineItemDone(routineItemId: String, routineItem: RoutineItem, isUpdateUi: Boolean) { events += "done $routineItemId" }
        override suspend fun onRoutineItemFailed(routineItemId: String, routineItem: RoutineItem, isUpdateUi: Boolean) { events += "failed $routineItemId" }
        override suspend fun onRepositoryChanged() {}
        // Renders as "loaded true null" on success, since a null error gives a null simple name.
        override suspend fun onRepositoryLoaded(repository: Repository?, isLoaded: Boolean, error: Exception?) { events += "loaded $isLoaded ${error?.javaClass?.simpleName}" }
        override suspend fun onRepositorySaved(saved: Boolean) { events += "saved $saved" }
    }

    @After
    fun tearDown() = stopKoin()

    @Before
    fun setUp() {
        // All three registrations share the key "test", so registering again in each test reuses
        // that key.
        RoutineManager.registerRoutineItemChangeListener("test", listener)
        RoutineManager.registerRepositoryListener("test", listener)
        RoutineManager.registerTaskItemChangeListener("test", listener)
    }

    /**
     * Reads each task's state through its trigger, condition or action type; a task that is none
     * of the three throws ClassCastException.
     */
    private fun states(routine: RoutineItem) = routine.taskItems.map {
        when (it) {
            is TriggerItem -> it.state.name
            is ConditionItem -> it.state.name
            else -> (it as ActionItem).state.name
        }
    }

    @Test
    fun loadPlayPauseStopSaveExportImport() {
        repositoryFile(triggered, actionsOnly)
        run { RoutineManager.loadRepository(context) }
        // Routines keep the order of the file, and the task classes chosen from their type fields
        // appear as Wi-Fi, battery and vibrate.
        assertEquals(listOf("r1", "r2"), RoutineManager.routineItems.map { it.id })
        val r1 = RoutineManager.getRoutineItem("r1")!!
        assertEquals(listOf(TaskItem.Type.WIFI, TaskItem.Type.BATTERY, TaskItem.Type.VIBRATE), r1.taskItems.map { it.type })
        assertEquals("loaded true null", events.last())

        // playRoutineItem returns true here; run hands that value back from the background thread.
        assertTrue(run { RoutineManager.playRoutineItem("r1") })
        assertEquals(RoutineItem.State.RUNNING, r1.state)
        // Playing leaves the trigger waiting for its event and the condition and action ready for
        // the walk that follows it.
        assertEquals(listOf("WAITING", "READY", "READY"), states(r1))
        assertTrue(run { RoutineManager.pauseRoutineItem("r1") })
        assertEquals(RoutineItem.State.PAUSED, r1.state)
        // Only the trigger's state is checked here; it turns to PAUSED along with the routine.
        assertEquals("PAUSED", states(r1)[0])
        assertTrue(run { RoutineManager.stopRoutineItem("r1") })
        assertEquals(RoutineItem.State.STOPPED, r1.state)
        assertEquals(listOf("STOPPED", "STOPPED", "STOPPED"), states(r1))
        // Only events ending in r1 are kept, which drops the loaded and saved events; the three
        // remain in the order of the calls.
        assertEquals(listOf("running r1", "paused r1", "stopped r1"), events.filter { it.endsWith("r1") })

        // save, load back, save again: the same file
        val file = File(AppUtils.getRepositoryPath(context))
        // A save, a reload and a second save must give byte-equal text, so the JSON form has to
        // survive its own round trip unchanged.
        run { RoutineManager.saveRepository() }
        val saved = file.readText()
        run { RoutineManager.loadRepository(context) }
        assertEquals(listOf("r1", "r2"), RoutineManager.routineItems.map { it.id })
        run { RoutineManager.saveRepository() }
        assertEquals(saved, file.readText())

        // export to a file the user picked, then import it back over a changed list
        val exported = File(context.cacheDir, "export.json")
        // Saving through a descriptor writes the same text as the default file; MODE_CREATE makes
        // the export file if it does not exist yet.
        run { RoutineManager.saveRepository(ParcelFileDescriptor.open(exported, ParcelFileDescriptor.MODE_WRITE_ONLY or ParcelFileDescriptor.MODE_CREATE)) }
        assertEquals(saved, exported.readText())
        // r2 is removed first so the import below has a different list to replace.
        run { RoutineManager.removeRoutineItem("r2") }
        assertNull(RoutineManager.getRoutineItem("r2"))
        // Loading from the descriptor brings back both routines, and the default file holds the
        // saved text again after the import.
        run { RoutineManager.loadRepository(ParcelFileDescriptor.open(exported, ParcelFileDescriptor.MODE_READ_ONLY)) }
        assertEquals(listOf("r1", "r2"), RoutineManager.routineItems.map { it.id })
        assertEquals(saved, file.readText())
    }

    @Test
    fun actionsOnlyRoutineRunsToDoneAndIsLogged() {
        // The log manager needs the context before the delete below can reach its database.
        RoutineLogManager.initialize(context)
        // the log database is one per process: rows of earlier tests' routines are cleared first
        run { RoutineLogManager.deleteAll() }
        repositoryFile(actionsOnly)
        run { RoutineManager.loadRepository(context) }
        run { RoutineManager.playRoutineItem("r2") }
        // A null trigger walks the routine that is already playing; with no trigger to wait on,
        // both actions run to DONE in this one call.
        run { RoutineManager.traversalItem(null) }
        val r2 = RoutineManager.getRoutineItem("r2")!!
        assertEquals(RoutineItem.State.DONE, r2.state)
        assertEquals(listOf("DONE", "DONE"), states(r2))
        assertEquals("done r2", events.last { it.endsWith("r2") })

        val rows = run { RoutineLogManager.selectAll() }!!
        // Rows come newest first: a3 ran after a2, so it is listed first, and the timestamps do
        // not rise down the list.
        assertEquals(listOf("a3", "a2"), rows.map { it.taskId })
        assertTrue(rows[0].timestamp >= rows[1].timestamp)
        // A row keeps the task's type name and its final state.
        assertEquals(listOf("NOTIFICATION", "DONE"), listOf(rows[0].taskType, rows[0].taskState))
        run { RoutineLogManager.deleteAll() }
        assertEquals(0, run { RoutineLogManager.selectAll() }!!.size)
    }

    @Test
    fun falseConditionFailsTheRestOfTheRoutineUnderItsId() {
        repositoryFile(triggered)
        run { RoutineManager.loadRepository(context) }
        run { RoutineManager.playRoutineItem("r1") }
        // The trigger is handed over as the service would pass it; the battery condition then
        // reads FALSE on the test device.
        run { RoutineManager.traversalItem(WifiTriggerItem(WifiItem.SubType.ENABLE)) }
        val r1 = RoutineManager.getRoutineItem("r1")!!
        assertEquals(RoutineItem.State.FAILED, r1.state)
        // After a false condition, the remaining action is marked FAILED rather than left READY.
        assertEquals(listOf("DONE", "FALSE", "FAILED"), states(r1))
        // The task event names routine r1 with the index of the failed task in it, here 2 for the
        // third task.
        assertTrue(events.containsAll(listOf("task r1 2 FAILED", "failed r1")))
    }

    @Test
    fun routineConvertedToJsonIsAddedBackWhole() {
        repositoryFile(actionsOnly)
        run { RoutineManager.loadRepository(context) }
        // Serialize r2, change only its id, and add the text back as a new routine.
        val json = RoutineManager.ConvertUtils.getRoutineItemJson(RoutineManager.getRoutineItem("r2")!!)
        run { RoutineManager.addRoutineItem(json.replace("\"r2\"", "\"r3\"")) }
        val r3 = RoutineManager.getRoutineItem("r3")!!
        assertEquals(listOf("a2", "a3"), r3.taskItems.map { it.id })
        // Adding and serializing again must give the same text, so no field is lost or reordered
        // when a routine is added from JSON.
        assertEquals(json.replace("\"r2\"", "\"r3\""), RoutineManager.ConvertUtils.getRoutineItemJson(r3))
    }

    @Test
    fun fileWithoutVersionKeyStillLoadsItsRoutines() {
        // With no version key the load still succeeds, so only a version present with another
        // value is refused.
        File(AppUtils.getRepositoryPath(context)).writeText("""{"routineItems":[$actionsOnly]}""")
        run { RoutineManager.loadRepository(context) }
        assertEquals("loaded true null", events.last())
        assertEquals(listOf("r2"), RoutineManager.routineItems.map { it.id })
    }

    @Test
    fun saveToAFullDiskReportsFailureInsteadOfThrowing() {
        repositoryFile(actionsOnly)
        run { RoutineManager.loadRepository(context) }
        // Writing to /dev/full fails for lack of space; the manager reports saved false to the
        // listener instead of letting the exception escape from run.
        run { RoutineManager.saveRepository("/dev/full", true) }
        assertEquals("saved false", events.last())
        // The descriptor path reports the same failure, so two saved false events are the last
        // two.
        run { RoutineManager.saveRepository(ParcelFileDescriptor.open(File("/dev/full"), ParcelFileDescriptor.MODE_WRITE_ONLY)) }
        assertEquals(listOf("saved false", "saved false"), events.takeLast(2))
    }

    @Test
    fun unsupportedOrBrokenFileIsRefusedAndKeepsTheRoutines() {
        repositoryFile(triggered, actionsOnly)
        run { RoutineManager.loadRepository(context) }
        // A file that claims version 2 is refused with RepositoryNotSupportedException.
        val path = repositoryFile(actionsOnly, version = 2).path
        run { RoutineManager.loadRepository(path) }
        assertEquals("loaded false ${RepositoryNotSupportedException::class.java.simpleName}", events.last())
        // Truncated JSON that breaks off inside the first routine object.
        File(path).writeText("""{"version":1,"routineItems":[{"id":""")
        run { RoutineManager.loadRepository(path) }
        assertEquals("loaded false ${JsonSyntaxException::class.java.simpleName}", events.last())
        // Both refused loads leave the routines of the first load in place.
        assertEquals(listOf("r1", "r2"), RoutineManager.routineItems.map { it.id })
    }
}
