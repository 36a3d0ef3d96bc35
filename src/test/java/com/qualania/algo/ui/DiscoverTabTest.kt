/*
 * Opens MainActivity's discover tab under a faked connectivity state and checks its category list.
 * openDiscover sets the ConnectivityManager shadow to Wi-Fi or to no network, empties
 * RoutineManager.routineItems, builds the activity and selects the discover item. With Wi-Fi, the
 * test waits for the template categories and their images, opens one template, returns an editor
 * result, and checks that the routine was added and the routine tab shown. Without a network, the
 * list must hold a single error row.
 */
package com.qualania.algo.ui

import android.app.Activity
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.qualania.algo.R
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.ui.main.MainActivity
import com.qualania.algo.ui.main.routine.RoutineFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/** The discover tab lists the template categories of the remote config defaults. */
@RunWith(RobolectricTestRunner::class)
class DiscoverTabTest {

    @After
    fun tearDown() = resetApp()

    /**
     * Wi-Fi adds TRANSPORT_WIFI to the capabilities of the active network. Otherwise the default
     * network is marked inactive and no active network info is reported.
     */
    private fun openDiscover(wifi: Boolean): MainActivity {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        if (wifi) {
            val capabilities = ShadowNetworkCapabilities.newInstance()
            shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
            shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
        } else {
            shadowOf(connectivity).setDefaultNetworkActive(false)
            shadowOf(connectivity).setActiveNetworkInfo(null)
        }
        // Emptied before the activity is built, so the later single() sees just the routine added
        // by the test.
        RoutineManager.routineItems.clear()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation_view).selectedItemId = R.id.action_discover
        settle(500)
        return activity
    }

    /**
     * Only attached children are returned, so a row counts once it is laid out in the
     * RecyclerView.
     */
    private fun RecyclerView.rows() = (0 until childCount).map { getChildAt(it) }

    @Test
    fun templatesShowWithImagesAndAddingOneAddsTheRoutine() {
        val activity = openDiscover(wifi = true)
        val list = activity.findViewById<RecyclerView>(R.id.rv_discover_category)
        // take(2) checks the first two category titles and ignores any rows after them.
        waitUntil("categories") { list.rows().map { it.text(R.id.tv_title) }.take(2) == listOf("Charging", "Sound") }
        val charging = list.getChildAt(0).findViewById<RecyclerView>(R.id.rv_discover_routine)
        waitUntil("charging templates") { charging.rowTitled("Charging alert") != null && charging.rowTitled("Unplugged buzz") != null }
        // The image is polled, because its drawable can appear after the row itself.
        waitUntil("an image") { charging.rowTitled("Charging alert")!!.findViewById<ImageView>(R.id.iv_image).drawable != null }

        charging.rowTitled("Charging alert")!!.performClick()
        // nextStartedActivityForResult consumes the recorded start, and the template travels in
        // the "discover_routine_item" extra.
        val editor = shadowOf(activity).nextStartedActivityForResult.intent
        val template = editor.getParcelableExtra<RoutineItem>("discover_routine_item")!!
        assertEquals(2, template.taskItems.size)
        // Plays the editor returning RESULT_OK with the template under the new-routine key, as
        // though the user had saved it.
        shadowOf(activity).receiveResult(editor, Activity.RESULT_OK,
            Intent().putExtra("com.qualania.algo.ROUTINE_ITEM_NEW", template))
        // Reads the shared list while holding its own monitor, so the read does not overlap
        // writers that lock the same list.
        waitUntil("routine added") { synchronized(RoutineManager.routineItems) { RoutineManager.routineItems.any { it.title == "Charging alert" } } }
        assertEquals(2, RoutineManager.routineItems.single().taskItems.size)
        settle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fcv_container) is RoutineFragment)
    }

    @Test
    fun withoutNetworkTheErrorRowShows() {
        val list = openDiscover(wifi = false).findViewById<RecyclerView>(R.id.rv_discover_category)
        waitUntil("error row") {
            // The error row is recognized by a view type equal to its layout resource id.
            list.childCount == 1 && list.adapter!!.getItemViewType(0) == R.layout.recycler_item_discover_network_error
        }
    }
}
