package com.qualania.algo.service;

import android.app.IntentService;
import android.content.Intent;

public final class GeofenceTriggerIntentService extends IntentService {

    public GeofenceTriggerIntentService() {
        super("GeofenceTransitionsIS");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if( intent != null ) {
            // Runs on the IntentService worker thread and rebroadcasts the incoming intent, extras
            // included, under the geofence trigger action. The intent still names this service as
            // its component, which no receiver would get, so that is cleared.
            intent.setAction("com.qualania.algo.ACTION_TRIGGER_GEOFENCE");
            intent.setComponent(null);
            sendBroadcast(intent);
        }

    }

}
