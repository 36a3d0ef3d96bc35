package com.qualania.algo.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.android.billingclient.api.BillingClient
import com.qualania.algo.R
import com.qualania.algo.manager.InAppBillingManager
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.util.Utils
import java.time.Duration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/** Runs the main looper for about millis of its clock, letting background work post back. */
fun settle(millis: Long = 300) {
    var t = 0L
    while (t < millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
        Thread.sleep(2)
        t += 10
    }
}

fun waitUntil(what: String, timeoutMillis: Long = 5000, condition: () -> Boolean) {
    val deadline = System.currentTimeMillis() + timeoutMillis
    while (!condition()) {
        check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
        settle(50)
    }
}

/** Runs block off the main thread while the main looper serves the manager's Main-dispatched callbacks. */
fun <T> offMain(block: suspend () -> T): T {
    val result = GlobalScope.async(Dispatchers.Default) { block() }
    waitUntil("the call") { result.isCompleted }
    return runBlocking { result.await() }
}

fun routine(title: String, vararg tasks: TaskItem) = RoutineItem(title).apply {
    id = Utils.getUuid()
    tasks.forEach { it.id = Utils.getUuid(); addTaskItem(it) }
}

/** The routines, edition and Koin live in singletons that outlast a test's application. */
fun resetApp() {
    stopKoin()
    RoutineManager.routineItems.clear()
    BillingClient.setTestPurchase(null)
    InAppBillingManager.removeBillingClient()
}

/** The laid-out rows of a list whose [R.id.tv_title] reads title. */
fun RecyclerView.rowTitled(title: String): View? = (0 until childCount).map { getChildAt(it) }
    .firstOrNull { it.findViewById<TextView>(R.id.tv_title)?.text?.toString() == title }

fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()
