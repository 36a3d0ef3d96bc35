// Stand-in for Firebase Crashlytics (its report server is another program, not rebuilt here): messages go to
// the Android log only.
package com.google.firebase.crashlytics;

import android.util.Log;
import androidx.annotation.NonNull;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    private FirebaseCrashlytics() {
    }

    @NonNull
    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    public void log(@NonNull String message) {
        Log.i("FirebaseCrashlytics", message);
    }
}
