/*
 * Base activity that receives NFC tag discoveries while it is in the foreground and writes an NDEF
 * message to the tag when the task sheet is showing the NFC detail page. onCreate prepares the
 * adapter, pending intent and filter; onResume enables foreground dispatch and onPause disables
 * it. All three steps are skipped on devices with no NFC adapter. A discovered tag comes back
 * through onNewIntent, which reports the write result to the NfcDetailFragment.
 */
package com.qualania.algo.ui.base;

import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentFilter;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.qualania.algo.R;
import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem;
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment;
import com.qualania.algo.ui.main.routine.routinenew.nfcdetail.NfcDetailFragment;
import com.qualania.algo.util.Utils;

import java.util.Objects;

public abstract class NfcReaderActivity extends ImmersiveActivity {

    private NfcAdapter nfcAdapter;
    private PendingIntent pendingIntent;
    private IntentFilter[] intentFilters;

    private void enableForegroundDispatch(){
        nfcAdapter = NfcAdapter.getDefaultAdapter(getApplicationContext());

        if(nfcAdapter != null) {

            // The pending intent targets the concrete subclass with SINGLE_TOP, so the running
            // instance gets the tag in onNewIntent instead of a new activity starting; it is
            // mutable so the system can add the tag extras.
            pendingIntent = PendingIntent.getActivity(this, 0,
                    new Intent(this, getClass()).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), PendingIntent.FLAG_MUTABLE);
            // Only ACTION_TAG_DISCOVERED is filtered, which matches the action that onNewIntent
            // checks.
            intentFilters = new IntentFilter[] {
                    new IntentFilter(NfcAdapter.ACTION_TAG_DISCOVERED),
            };
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableForegroundDispatch();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A discovered tag is written only while the NFC detail page is shown inside the task sheet
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(TaskSheetFragment.Companion.getFragmentTag());
        TaskSheetFragment taskSheet = fragment instanceof TaskSheetFragment ? (TaskSheetFragment) fragment : null;
        FragmentManager childManager = taskSheet == null ? null : taskSheet.getChildFragmentManager();
        Fragment subFragment = childManager == null ? null : childManager.findFragmentById(R.id.fcv_container);

        if(subFragment instanceof NfcDetailFragment) {
            NfcDetailFragment nfcDetailFragment = (NfcDetailFragment) subFragment;

            if (Objects.equals(intent.getAction(), NfcAdapter.ACTION_TAG_DISCOVERED)) {

                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

                // With no subtype set, nothing is written. valueOf throws if the stored subtype is
                // not the name of an NfcItem.SubType constant.
                if(nfcDetailFragment.getSubType() != null) {
                    // Only TAG_PRIVATE puts a value from Utils.getUuid() into the message; every
                    // other subtype writes a null uuid.
                    String uuid = NfcItem.SubType.valueOf(nfcDetailFragment.getSubType()) == NfcItem.SubType.TAG_PRIVATE ? Utils.INSTANCE.getUuid() : null;
                    boolean result = TaskManager.Nfc.INSTANCE.writeTag(tag, TaskManager.Nfc.INSTANCE.newNdefMessage(getPackageName(), uuid));
                    if (result) {
                        nfcDetailFragment.onNfcTagRead(uuid);
                    } else
                        nfcDetailFragment.showTagWriteProtected();
                }

            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        if(nfcAdapter != null)
            nfcAdapter.disableForegroundDispatch(this);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Dispatch is enabled only while resumed and disabled again in onPause, as the platform
        // requires; null tech lists leave the intent filter alone to decide.
        if(nfcAdapter != null)
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, intentFilters, null);
    }
}
