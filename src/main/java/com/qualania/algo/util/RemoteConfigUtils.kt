/*
 * Wraps Firebase Remote Config in a singleton and turns its callback-based Tasks into suspending
 * calls. initialize obtains the instance, then sets the fetch interval and then the XML defaults,
 * awaiting each before the next; fetch pulls and activates values afterwards. The getters read the
 * string for a key and give null until initialize has stored the instance.
 */
package com.qualania.algo.util

import android.annotation.SuppressLint
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.qualania.algo.BuildConfig
import com.qualania.algo.R
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object RemoteConfigUtils {

    /**
     * Minimum seconds between fetches: 43200 s is 12 hours in release builds, and 100 s applies
     * when BuildConfig.DEBUG is set.
     */
    private const val MIN_FETCH_INTERVAL_IN_SECONDS_RELEASE = 43200L
    private const val MIN_FETCH_INTERVAL_IN_SECONDS_DEBUG = 100L

    private const val KEY_DISCOVER = "discover"

    @SuppressLint("StaticFieldLeak")
    private var remoteConfig: FirebaseRemoteConfig? = null

    suspend fun initialize() {
        remoteConfig = FirebaseRemoteConfig.getInstance()

        setConfigSettingsAsync()
        setDefaultAsync()
    }

    /**
     * Each Task resumes the coroutine on success or rethrows its exception; if remoteConfig is
     * null, the elvis branch throws NullPointerException instead.
     */
    private suspend fun setConfigSettingsAsync() =
        suspendCancellableCoroutine<Unit> { continuation ->
            val configSettings = FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(if (BuildConfig.DEBUG) MIN_FETCH_INTERVAL_IN_SECONDS_DEBUG else MIN_FETCH_INTERVAL_IN_SECONDS_RELEASE)
                .build()

            remoteConfig?.setConfigSettingsAsync(configSettings)
                ?.addOnSuccessListener { continuation.resume(Unit) }
                ?.addOnFailureListener { continuation.resumeWithException(it) }
                ?: continuation.resumeWithException(NullPointerException())
        }

    private suspend fun setDefaultAsync() =
        suspendCancellableCoroutine<Unit> { continuation ->
            remoteConfig
                ?.setDefaultsAsync(R.xml.remote_config_defaults)
                ?.addOnSuccessListener { continuation.resume(Unit) }
                ?.addOnFailureListener { continuation.resumeWithException(it) }
                ?: continuation.resumeWithException(NullPointerException())
        }

    /**
     * Fetches and activates in one step; a failed fetch surfaces as an exception in the caller.
     */
    suspend fun fetch() =
        suspendCancellableCoroutine<Unit> { continuation ->
            remoteConfig
                ?.fetchAndActivate()
                ?.addOnSuccessListener { continuation.resume(Unit) }
                ?.addOnFailureListener { continuation.resumeWithException(it) }
                ?: continuation.resumeWithException(NullPointerException())
        }

    fun getDiscover(): String? = remoteConfig?.getString(KEY_DISCOVER)

    fun getConfigString(key: String): String? = remoteConfig?.getString(key)

}
