/*
 * Turns an incoming NFC intent into a routine trigger and then calls finish right away. onCreate
 * reads the first NDEF message and passes its payload to triggeringNfc. The trigger item is built
 * and traversed on the process-wide lifecycle scope, so that work is not tied to this activity's
 * lifetime.
 */
package com.qualania.algo.ui.feature

import android.app.Activity
import android.nfc.NdefMessage
import android.nfc.NfcAdapter
import android.os.Bundle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcTriggerItem
import com.qualania.algo.util.LogUtilsKt.logD
import kotlinx.coroutines.launch

class NfcTriggerActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val nfcMessages = intent.getParcelableArrayExtra(NfcAdapter.EXTRA_NDEF_MESSAGES)
        nfcMessages?.let {
            // An empty payload becomes null, which selects the public tag subtype. Any other text
            // is kept as the private tag id.
            TaskManager.Nfc.getPayloadAsMimeMedia(it[0] as NdefMessage)?.let { id ->
                triggeringNfc(id.ifEmpty { null })
            }
        }

        finish()
    }

    private fun triggeringNfc(id: String?) {
        ProcessLifecycleOwner.get().lifecycleScope.launch {
            logD("dev", Thread.currentThread().name)
            NfcTriggerItem(if (id == null) NfcItem.SubType.TAG_PUBLIC else NfcItem.SubType.TAG_PRIVATE).apply {
                privateTagId = id
            }.also { RoutineManager.traversalItem(it) }
        }
    }
}
