/*
 * Debug screen that shows a running log of location and geofence broadcasts. onCreate inflates the
 * view binding and wires the test button. onResume registers locationReceiver for the
 * update-location action, and onPause unregisters it, so the receiver runs only while the screen
 * is in the foreground. Each broadcast adds a header plus either the geofence transition or the
 * latitude and longitude to the log text, then scrolls the log to the bottom.
 */
package com.qualania.algo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import com.google.android.gms.location.Geofence;
import com.qualania.algo.databinding.TestActivityBinding;

import kotlin.jvm.internal.Intrinsics;

public final class TestActivity extends AppCompatActivity {

    private TestActivityBinding binding;

    private final BroadcastReceiver locationReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Ignores broadcasts with any other action.
            if (intent == null || !Intrinsics.areEqual(intent.getAction(), "com.qualania.algo.ACTION_UPDATE_LOCATION")) return;

            // Appends to the text already shown, so the log grows with each broadcast.
            String existedMessage = binding.logView.getText().toString();
            String message;

            // The "transition" extra tells a geofence event apart from a plain location update.
            if (intent.hasExtra("transition")) {
                // Geofence 수신
                message = existedMessage + "=========== Google Geofencing 수신 ===========\n";

                int transition = intent.getIntExtra("transition", -1);
                // If the value matches none of the three cases, for example the -1 default, only
                // the header line is added.
                switch (transition) {
                    case Geofence.GEOFENCE_TRANSITION_ENTER:
                        message += "ENTER\n";
                        break;
                    case Geofence.GEOFENCE_TRANSITION_EXIT:
                        message += "EXIT\n";
                        break;
                    case Geofence.GEOFENCE_TRANSITION_DWELL:
                        message += "DWELL\n";
                        break;
                }
            } else {
                // Android Location 수신
                message = existedMessage + "=========== Location API 수신 ===========\n";
                // Missing coordinates show as 0.0.
                message += ("latitude: " + intent.getDoubleExtra("latitude", 0d) + "\n");
                message += ("longitude: " + intent.getDoubleExtra("longitude", 0d) + "\n");
            }

            binding.logView.setText(message);

            // Scroll to the bottom now if laid out, otherwise after the next layout pass
            View view = binding.scrollView;
            // Scrolls right away only if the view is laid out and has no pending layout; otherwise
            // it would scroll to the old content height.
            if (ViewCompat.isLaidOut(view) && !view.isLayoutRequested()) {
                binding.scrollView.fullScroll(View.FOCUS_DOWN);
            } else {
                view.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        // Removes itself first so it scrolls only once, on the next layout pass.
                        view.removeOnLayoutChangeListener(this);
                        binding.scrollView.fullScroll(View.FOCUS_DOWN);
                    }
                });
            }

        }

    };

    private static final void onButtonClick(View view) {

    }

    /****************************************************************************************************
     *                                        Lifecycle callback
     ****************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The binding must be set here, before any broadcast arrives, because the receiver reads
        // it.
        binding = TestActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.testButton.setOnClickListener(view -> TestActivity.onButtonClick(view));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException.
        unregisterReceiver(locationReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.qualania.algo.ACTION_UPDATE_LOCATION");
        // On API 33 (TIRAMISU) and later, the receiver is registered as not exported, so it gets
        // only broadcasts from this app.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(locationReceiver, filter, RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(locationReceiver, filter);
        }
    }

}
