package com.qualania.algo.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.qualania.algo.R
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateActionItem
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem
import com.qualania.algo.ui.main.more.settings.SettingsActivity
import com.qualania.algo.util.Utils
import java.io.File
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** U10: the settings screen's backup entries export the routines to a file and import one back. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        RoutineManager.routineItems.clear()
        stopKoin()
    }

    private fun settle(millis: Long = 300) {
        for (t in 0 until millis step 10) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
            Thread.sleep(2)
        }
    }

    private fun Activity.snackbarText(): String? =
        window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    private fun waitForSnackbar(activity: Activity, text: Int) {
        val deadline = System.currentTimeMillis() + 5000
        while (activity.snackbarText() != app.getString(text)) {
            check(System.currentTimeMillis() < deadline) { "no snackbar '${app.getString(text)}', saw '${activity.snackbarText()}'" }
            settle(50)
        }
    }

    @Test
    fun exportWritesAFileThatImportReadsBackAndANewerFileIsRefused() {
        runBlocking { RoutineManager.loadRepository(app) } // as the app's start does
        RoutineManager.routineItems.clear()
        RoutineManager.routineItems.add(RoutineItem("Backup").apply {
            id = Utils.getUuid()
            addTaskItem(VibrateActionItem(VibrateItem.SubType.VIBRATE).apply { id = Utils.getUuid() })
        })
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        settle()
        val fragment = settings.supportFragmentManager.findFragmentById(R.id.settings) as PreferenceFragmentCompat
        fun pick(key: Int, file: File) {
            fragment.findPreference<Preference>(app.getString(key))!!.performClick()
            val picker = shadowOf(settings).nextStartedActivityForResult.intent
            shadowOf(settings).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }

        val file = File(app.filesDir, "export.algo")
        pick(R.string.key_settings_export, file)
        waitForSnackbar(settings, R.string.activity_settings_export_complete)
        RoutineManager.routineItems.clear()
        pick(R.string.key_settings_import, file)
        waitForSnackbar(settings, R.string.activity_settings_import_complete)
        assertEquals("Backup", RoutineManager.routineItems.single().title)
        assertEquals(1, RoutineManager.routineItems.single().taskItems.size)

        val newer = File(app.filesDir, "newer.algo").apply { writeText("""{"version": 99, "routineItems": []}""") }
        pick(R.string.key_settings_import, newer)
        waitForSnackbar(settings, R.string.activity_settings_import_error_not_supported_this_app_version)
        assertEquals("Backup", RoutineManager.routineItems.single().title)
    }
}
