package com.qualania.algo.util

import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigUtilsTest {
    @Test
    fun discoverComesFromTheDefaultsXml() {
        runBlocking {
            RemoteConfigUtils.initialize()
            RemoteConfigUtils.fetch()
        }
        val discover = RemoteConfigUtils.getDiscover()!!
        assertTrue(JsonParser.parseString(discover).isJsonObject)
        assertEquals("", RemoteConfigUtils.getConfigString("not_in_the_defaults"))
    }
}
