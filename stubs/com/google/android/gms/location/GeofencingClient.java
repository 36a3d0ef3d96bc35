// Stand-in for Google Play services location (the fused location provider and geofencing are parts of Play
// services, another program, not rebuilt here): hands on to Android's LocationManager.
// Geofences work as the system's proximity alerts do: while any is registered, GPS location updates are
// checked against each circle, and a crossing sends the geofence's PendingIntent with the transition and the
// geofence id filled in (GeofencingEvent reads them). Robolectric's LocationManager serves location updates but
// no proximity alerts, so the check is made here. Turning the GPS provider off drops every geofence and sends
// each PendingIntent the error GEOFENCE_NOT_AVAILABLE, as Play services does.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import androidx.annotation.NonNull;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class GeofencingClient {
    private static final int GEOFENCE_NOT_AVAILABLE = 1000; // GeofenceStatusCodes.GEOFENCE_NOT_AVAILABLE

    /** The geofences registered with each LocationManager (the system service's list). */
    private static final Map<LocationManager, Monitor> monitors = new WeakHashMap<>();

    private final Context context;
    private final LocationManager locationManager;

    GeofencingClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) this.context.getSystemService(Context.LOCATION_SERVICE);
    }

    /**
     * Adds with no limit on their number here, while Play services fails an app's request once it
     * would hold more than 100 geofences, with GEOFENCE_TOO_MANY_GEOFENCES.
     */
    public Task<Void> addGeofences(GeofencingRequest request, PendingIntent pendingIntent) {
        try {
            synchronized (monitors) {
                Monitor monitor = monitors.get(locationManager);
                if (monitor == null) monitors.put(locationManager, monitor = new Monitor(context, locationManager));
                monitor.add(request, pendingIntent);
            }
            return Tasks.forResult(null);
        } catch (RuntimeException e) { // SecurityException without the location permission
            return Tasks.forException(e);
        }
    }

    public Task<Void> removeGeofences(List<String> requestIds) {
        synchronized (monitors) {
            Monitor monitor = monitors.get(locationManager);
            if (monitor != null) monitor.remove(requestIds);
        }
        return Tasks.forResult(null);
    }

    private static final class Entry {
        final CircularGeofence geofence;
        final PendingIntent pendingIntent;
        final int initialTrigger;
        final long expiresAt;
        Boolean inside; // null until the first location

        Entry(CircularGeofence geofence, PendingIntent pendingIntent, int initialTrigger) {
            this.geofence = geofence;
            this.pendingIntent = pendingIntent;
            this.initialTrigger = initialTrigger;
            expiresAt = geofence.expirationDuration < 0 ? Long.MAX_VALUE : SystemClock.elapsedRealtime() + geofence.expirationDuration;
        }
    }

    private static final class Monitor implements LocationListener {
        private final Context context;
        private final LocationManager locationManager;
        private final Map<String, Entry> entries = new LinkedHashMap<>();

        Monitor(Context context, LocationManager locationManager) {
            this.context = context;
            this.locationManager = locationManager;
        }

        void add(GeofencingRequest request, PendingIntent pendingIntent) {
            // The location permission only comes into play when this first geofence starts GPS
            // updates, so later calls succeed without it; Play services refuses every addGeofences
            // call that lacks fine location.
            if (entries.isEmpty()) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0L, 0f, this, Looper.getMainLooper());
            }
            for (Geofence geofence : request.geofences) {
                entries.put(geofence.getRequestId(), new Entry((CircularGeofence) geofence, pendingIntent, request.initialTrigger));
            }
        }

        void remove(List<String> requestIds) {
            entries.keySet().removeAll(requestIds);
            if (entries.isEmpty()) locationManager.removeUpdates(this);
        }

        @Override
        public void onLocationChanged(@NonNull Location location) {
            List<Intent> fillIns = new ArrayList<>();
            List<PendingIntent> targets = new ArrayList<>();
            long now = SystemClock.elapsedRealtime();
            synchronized (monitors) {
                List<String> gone = new ArrayList<>();
                for (Entry entry : entries.values()) {
                    if (entry.expiresAt <= now) {
                        gone.add(entry.geofence.getRequestId());
                        continue;
                    }
                    boolean inside = entry.geofence.contains(location);
                    int transition;
                    if (entry.inside == null) {
                        // Only enter and exit are reported here, since the initial trigger is
                        // masked with the enter and exit triggers and no dwell check exists; Play
                        // services also sends GEOFENCE_TRANSITION_DWELL once the loitering delay
                        // has passed inside.
                        transition = inside ? (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_ENTER)
                                : (entry.initialTrigger & GeofencingRequest.INITIAL_TRIGGER_EXIT);
                    } else {
                        transition = entry.inside == inside ? 0 : inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                    }
                    entry.inside = inside;
                    if ((transition & entry.geofence.transitionTypes) != 0) {
                        Intent fillIn = new Intent();
                        fillIn.putExtra(GeofencingEvent.EXTRA_TRANSITION, transition);
                        fillIn.putStringArrayListExtra(GeofencingEvent.EXTRA_GEOFENCE_IDS,
                                new ArrayList<>(Collections.singletonList(entry.geofence.getRequestId())));
                        fillIns.add(fillIn);
                        targets.add(entry.pendingIntent);
                    }
                }
                remove(gone);
            }
            send(targets, fillIns);
        }

        @Override
        public void onProviderDisabled(@NonNull String provider) {
            List<Intent> fillIns = new ArrayList<>();
            List<PendingIntent> targets = new ArrayList<>();
            synchronized (monitors) {
                for (Entry entry : entries.values()) {
                    if (targets.contains(entry.pendingIntent)) continue;
                    targets.add(entry.pendingIntent);
                    fillIns.add(new Intent().putExtra(GeofencingEvent.EXTRA_ERROR_CODE, GEOFENCE_NOT_AVAILABLE));
                }
                remove(new ArrayList<>(entries.keySet()));
            }
            send(targets, fillIns);
        }

        private void send(List<PendingIntent> targets, List<Intent> fillIns) {
            for (int i = 0; i < targets.size(); i++) {
                try {
                    targets.get(i).send(context, 0, fillIns.get(i));
                } catch (PendingIntent.CanceledException ignored) {
                    // the app has cancelled this PendingIntent: nothing to tell
                }
            }
        }
    }
}
