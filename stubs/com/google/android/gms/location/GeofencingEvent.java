// Stand-in for Google Play services location (the fused location provider and geofencing are parts of Play
// services, another program, not rebuilt here): hands on to Android's LocationManager.
// Reads what GeofencingClient puts into the intent it sends: the transition, the ids of the geofences it
// crossed, or an error code.
package com.google.android.gms.location;

import android.content.Intent;
import java.util.ArrayList;
import java.util.List;

public class GeofencingEvent {
    static final String EXTRA_ERROR_CODE = "com.google.android.gms.location.extra.ERROR_CODE";
    static final String EXTRA_TRANSITION = "com.google.android.gms.location.extra.TRANSITION";
    static final String EXTRA_GEOFENCE_IDS = "com.google.android.gms.location.extra.GEOFENCE_IDS";

    private final int errorCode;
    private final List<Geofence> triggeringGeofences;

    private GeofencingEvent(int errorCode, List<Geofence> triggeringGeofences) {
        this.errorCode = errorCode;
        this.triggeringGeofences = triggeringGeofences;
    }

    public static GeofencingEvent fromIntent(Intent intent) {
        if (intent == null) return null;
        ArrayList<String> ids = intent.getStringArrayListExtra(EXTRA_GEOFENCE_IDS);
        List<Geofence> geofences = null;
        if (ids != null) {
            geofences = new ArrayList<>();
            for (String id : ids) geofences.add(() -> id);
        }
        return new GeofencingEvent(intent.getIntExtra(EXTRA_ERROR_CODE, -1), geofences);
    }

    public boolean hasError() {
        return errorCode != -1;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public List<Geofence> getTriggeringGeofences() {
        return triggeringGeofences;
    }
}
