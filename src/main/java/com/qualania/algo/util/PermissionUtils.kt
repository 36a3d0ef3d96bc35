package com.qualania.algo.util

import android.Manifest
import android.annotation.SuppressLint
import android.app.AppOpsManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.os.Process
import android.provider.Settings
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.util.ArrayList

/**
 * Check and request helpers per permission. Each hasX reads current state, and each requestX only
 * starts a request, so callers re-check in the result callback.
 */
object PermissionUtils {

    /**
     * Tags read by hasPermission. NO_PERMISSION and READ_EXTERNAL_STORAGE always report granted
     * there.
     */
    enum class TaskPermission {
        NO_PERMISSION,
        IGNORE_BATTERY_OPTIMIZATIONS,
        READ_EXTERNAL_STORAGE,
        WRITE_EXTERNAL_STORAGE,
        WRITE_SETTINGS,
        ACCESS_FINE_LOCATION,
        ACCESS_BACKGROUND_LOCATION,
        PACKAGE_USAGE_STATS,
        NOTIFICATION_POLICY_ACCESS
    }

    // Background Location

    fun hasAccessBackgroundLocation(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Launcher must come from registerForPermissionResult. The granted flag reaches that callback,
     * not this method.
     */
    fun requestAccessBackgroundLocation(
        fragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<String>
    ) {
        // TODO: check

        if (fragment.shouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_BACKGROUND_LOCATION
            )) {
            // In an educational UI, explain to the user why your app requires this
            // permission for a specific feature to behave as expected, and what
            // features are disabled if it's declined. In this UI, include a
            // "cancel" or "no thanks" button that lets the user continue
            // using your app without granting the permission.
            // TODO : 설명이 필요한 경우

            activityResultLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        } else {
            // You can directly ask for the permission.
            // The registered ActivityResultCallback gets the result of this request.
            activityResultLauncher.launch(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        }
    }


    // Write Settings Permission

    fun hasWriteSettingPermission(context: Context): Boolean =
        Settings.System.canWrite(context)

    /**
     * WRITE_SETTINGS is granted on a settings screen, not by a runtime dialog. The launcher's
     * result carries no grant flag, so re-check with hasWriteSettingPermission.
     */
    fun requestWriteSettingPermission(
        fragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        activityResultLauncher.launch(
            Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS).apply {
                // The package URI opens the toggle for this app directly instead of the full app
                // list.
                data = Uri.parse("package:${fragment.requireActivity().packageName}")
            }
        )
    }


    // Fine Location Permission

    fun hasAccessFineLocation(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

    fun requestAccessFineLocationPermission(
        fragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<String>
    ) {
        // TODO: check

        if (fragment.shouldShowRequestPermissionRationale(
                Manifest.permission.ACCESS_FINE_LOCATION
            )) {
            // In an educational UI, explain to the user why your app requires this
            // permission for a specific feature to behave as expected, and what
            // features are disabled if it's declined. In this UI, include a
            // "cancel" or "no thanks" button that lets the user continue
            // using your app without granting the permission.
            // TODO : 설명이 필요한 경우

            activityResultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        } else {
            // You can directly ask for the permission.
            // The registered ActivityResultCallback gets the result of this request.
            activityResultLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
        }
    }


    // Ignore Battery Optimizations

    fun hasIgnoreBatteryOptimizations(context: Context): Boolean =
        (context.getSystemService(Context.POWER_SERVICE) as PowerManager)
            .isIgnoringBatteryOptimizations(context.packageName)

    /**
     * Lint flags direct exemption requests as restricted by store policy, hence the suppression.
     */
    @SuppressLint("BatteryLife")
    fun requestIgnoreBatteryOptimizations(
        context: Context,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        // Shows a system dialog for this package only. Confirm the outcome with
        // hasIgnoreBatteryOptimizations after the result arrives.
        activityResultLauncher.launch(
            Intent(
                Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS,
                Uri.parse("package:${context.packageName}")
            )
        )
    }


    // = Auto Revoke Permissions

    fun hasAutoRevokePermissions(context: Context): Boolean =
        context.packageManager.isAutoRevokeWhitelisted

    /**
     * Opens this app's details screen, where the user changes auto-revoke by hand. No grant state
     * comes back in the result.
     */
    fun requestAutoRevokePermissions(
        context: Context,
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        activityResultLauncher.launch(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.packageName, null)
            )
        )
    }


    // Usage Stats Permission

    fun hasPackageUsageStatsPermission(context: Context): Boolean =
        (context.getSystemService(Context.APP_OPS_SERVICE) as AppOpsManager).let {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                it.unsafeCheckOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    context.packageName
                )
            else
                it.checkOpNoThrow(
                    AppOpsManager.OPSTR_GET_USAGE_STATS,
                    Process.myUid(),
                    context.packageName
                )) == AppOpsManager.MODE_ALLOWED
        }

    /**
     * The usage access screen takes no package URI, so the user must find this app in the list.
     */
    fun requestPackageUsageStatsPermission(
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        activityResultLauncher.launch(Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS))
    }


    // External Storage Permission

    fun hasWriteExternalStorage(context: Context): Boolean =
        ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    fun requestWriteExternalStorage(
        fragment: Fragment,
        activityResultLauncher: ActivityResultLauncher<String>
    ) {
        // TODO: check

        if (fragment.shouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )) {
            // In an educational UI, explain to the user why your app requires this
            // permission for a specific feature to behave as expected, and what
            // features are disabled if it's declined. In this UI, include a
            // "cancel" or "no thanks" button that lets the user continue
            // using your app without granting the permission.
            // TODO : 설명이 필요한 경우

            activityResultLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        } else {
            // You can directly ask for the permission.
            // The registered ActivityResultCallback gets the result of this request.
            activityResultLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }
    }

    /**
     * isNotificationPolicyAccessGranted exists from API 23, which is why hasPermission gates it on
     * M.
     */
    fun hasNotificationPolicyAccess(context: Context): Boolean =
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .isNotificationPolicyAccessGranted

    fun requestNotificationPolicyAccess(
        activityResultLauncher: ActivityResultLauncher<Intent>
    ) {
        activityResultLauncher.launch(
            Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS)
        )
    }


    // Util

    fun hasPermission(context: Context, taskPermission: TaskPermission): Boolean =
        when (taskPermission) {
            // Always satisfied, so tasks tagged with it never block hasPermissions.
            TaskPermission.NO_PERMISSION -> true
            // Battery optimization exemptions exist from API 23. Below that there is nothing to
            // grant, so true.
            TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    hasIgnoreBatteryOptimizations(context)
                else true
            }
            // Reported granted without any check on every API level.
            TaskPermission.READ_EXTERNAL_STORAGE -> true
            TaskPermission.WRITE_EXTERNAL_STORAGE -> {
                // Runtime permissions start at API 23. Earlier, manifest permissions are granted
                // at install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    hasWriteExternalStorage(context)
                else true
            }
            // Settings.System.canWrite exists from API 23.
            TaskPermission.WRITE_SETTINGS -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    hasWriteSettingPermission(context)
                else true
            }
            TaskPermission.ACCESS_FINE_LOCATION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    hasAccessFineLocation(context)
                else true
            }
            // ACCESS_BACKGROUND_LOCATION exists from API 29. Before that, no separate background
            // grant applies, so true.
            TaskPermission.ACCESS_BACKGROUND_LOCATION -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                    hasAccessBackgroundLocation(context)
                else true
            }
            // On API 29+ the check uses unsafeCheckOpNoThrow in place of the deprecated
            // checkOpNoThrow. Only MODE_ALLOWED counts, so MODE_DEFAULT reads as not granted.
            TaskPermission.PACKAGE_USAGE_STATS -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    hasPackageUsageStatsPermission(context)
                else true
            }
            TaskPermission.NOTIFICATION_POLICY_ACCESS -> {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    hasNotificationPolicyAccess(context)
                else true
            }
        }

    /**
     * Stops at the first missing grant. An empty list returns true.
     */
    fun hasPermissions(context: Context, taskPermissions: ArrayList<TaskPermission>): Boolean {
        taskPermissions.forEach {
            if (!hasPermission(context, it)) return false
        }
        return true
    }


    // ActivityResult

    fun registerForActivityResult(
        fragment: Fragment,
        result: (ActivityResult) -> Unit
    ): ActivityResultLauncher<Intent> =
        fragment.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            result(it)
        }

    /**
     * Like the fragment overload, call this before the owner reaches STARTED, or the Activity
     * Result API throws. The callback gets the raw result code and data.
     */
    fun registerForActivityResult(
        activity: AppCompatActivity,
        result: (ActivityResult) -> Unit
    ): ActivityResultLauncher<Intent> =
        activity.registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) {
            result(it)
        }


    // PermissionResult

    /**
     * Permission Result
     */
    fun registerForPermissionResult(
        fragment: Fragment,
        result: (Boolean) -> Unit
    ): ActivityResultLauncher<String> =
        fragment.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            result(it)
        }

    /**
     * Call before the owner reaches STARTED. The callback gets true only when the user granted the
     * permission.
     */
    fun registerForPermissionResult(
        activity: AppCompatActivity,
        result: (Boolean) -> Unit
    ): ActivityResultLauncher<String> =
        activity.registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) {
            result(it)
        }

}
