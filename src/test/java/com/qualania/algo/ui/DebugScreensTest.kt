/*
 * Drives two debug activities under Robolectric and checks the text they show. The first test
 * sends location broadcasts to TestActivity and reads its tv_log text, both while the activity is
 * resumed and after it is paused. The other two tests build NfcTestActivity from an
 * ACTION_NDEF_DISCOVERED intent carrying one NdefMessage and check the end of its tv_nfc text.
 */
package com.qualania.algo.ui

import android.content.Intent
import android.nfc.NdefMessage
import android.nfc.NdefRecord
import android.nfc.NfcAdapter
import android.widget.TextView
import com.google.android.gms.location.Geofence
import com.qualania.algo.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The debug screens: the location log of TestActivity and the tag reader of NfcTestActivity. */
@RunWith(RobolectricTestRunner::class)
class DebugScreensTest {

    /**
     * JUnit calls this after each test, whether the test passed or failed.
     */
    @After
    fun tearDown() = resetApp()

    @Test
    fun locationLogAppendsBroadcastsOnlyWhileResumed() {
        val controller = Robolectric.buildActivity(TestActivity::class.java).setup()
        val log = controller.get().findViewById<TextView>(R.id.tv_log)
        val app = RuntimeEnvironment.getApplication()
        // setPackage keeps the broadcast inside this app's package, and the settle call runs
        // before any assertion reads the log.
        fun send(intent: Intent) = app.sendBroadcast(intent.setPackage(app.packageName)).also { settle(50) }
        val action = "com.qualania.algo.ACTION_UPDATE_LOCATION"

        // The first broadcast carries coordinates and the second a transition, so the log should
        // hold a coordinate block and then an ENTER line.
        send(Intent(action).putExtra("latitude", 37.5).putExtra("longitude", 127.0))
        send(Intent(action).putExtra("transition", Geofence.GEOFENCE_TRANSITION_ENTER))
        assertTrue(log.text.contains("latitude: 37.5\nlongitude: 127.0"))
        assertTrue(log.text.endsWith("ENTER\n"))

        // TextView text is a CharSequence that may be styled, so both sides are turned into
        // Strings to compare content.
        val before = log.text.toString()
        // After pause, the EXIT broadcast must leave the log exactly as it was in the snapshot.
        controller.pause()
        send(Intent(action).putExtra("transition", Geofence.GEOFENCE_TRANSITION_EXIT))
        assertEquals(before, log.text.toString())
    }

    @Test
    fun nfcTestShowsTheTextRecordsOfItsTag() {
        val message = NdefMessage(arrayOf(NdefRecord.createTextRecord("en", "Algo Routine")))
        val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message))
        // setup runs create, start and resume, so the activity has read its launch intent before
        // the assertion.
        val activity = Robolectric.buildActivity(NfcTestActivity::class.java, intent).setup().get()

        // The record index header is followed by the decoded text payload; endsWith ignores
        // anything printed before the records.
        assertTrue(activity.findViewById<TextView>(R.id.tv_nfc).text.endsWith("NdefRecord[0]:\nText: Algo Routine"))
    }

    @Test
    fun nfcTestShowsAUriWithItsSchemeAndNothingForAMimeRecord() {
        // Index 0 is a URI record and index 1 is a MIME record, so the expected text covers both
        // kinds.
        val message = NdefMessage(arrayOf(NdefRecord.createUri("https://example.com"), NdefRecord.createMime("text/x-algo", "Algo".toByteArray())))
        val intent = Intent(NfcAdapter.ACTION_NDEF_DISCOVERED)
            .putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, arrayOf(message))
        val activity = Robolectric.buildActivity(NfcTestActivity::class.java, intent).setup().get()

        assertTrue(activity.findViewById<TextView>(R.id.tv_nfc).text
            .endsWith("NdefRecord[0]:\nURI: https://example.com\n\nNdefRecord[1]:\n"))
    }
}
