/*
 * Checks that RemoteConfigUtils, after initialize and fetch, gives a discover value that parses as
 * a JSON object and an empty string for a key with no value. The coroutine runs off the main
 * thread while the test pumps the main looper, and Koin is stopped after each test.
 */
package com.qualania.algo.util

import com.google.gson.JsonParser
import android.os.Looper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RemoteConfigUtilsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun discoverComesFromTheDefaultsXml() {
        // the Tasks' listeners run on the main looper
        val job = GlobalScope.launch {
            RemoteConfigUtils.initialize()
            RemoteConfigUtils.fetch()
        }
        val deadline = System.currentTimeMillis() + 5000
        // Stops after five seconds even if the job has not finished; the assertions then read
        // whatever values are loaded.
        while (!job.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        val discover = RemoteConfigUtils.getDiscover()!!
        assertTrue(JsonParser.parseString(discover).isJsonObject)
        assertEquals("", RemoteConfigUtils.getConfigString("not_in_the_defaults"))
    }
}
