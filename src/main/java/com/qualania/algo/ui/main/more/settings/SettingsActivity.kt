/*
 * Shows the app's settings screen: the activity hosts a preference fragment that keeps the
 * notification switches in step, shows the auto-revoke permission switch on Android 11 and later,
 * and exports or imports the routine repository through the system document picker. Picked file
 * URIs are opened as file descriptors and handed to RoutineManager inside the fragment's
 * lifecycleScope. The fragment registers itself as a RoutineManager repository listener for its
 * whole lifetime, and its load and save callbacks report outcomes with snackbars. After a
 * successful import, the user can finish the activity with RESULT_OK.
 */
package com.qualania.algo.ui.main.more.settings

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.google.android.material.snackbar.Snackbar
import com.qualania.algo.R
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.manager.RoutineManager.OnRepositoryChangeListener
import com.qualania.algo.model.Repository
import com.qualania.algo.model.RepositoryNotSupportedException
import com.qualania.algo.ui.base.ImmersiveActivity
import com.qualania.algo.util.PermissionUtils
import com.qualania.algo.util.Utils
import com.google.gson.JsonParseException
import com.google.gson.JsonSyntaxException
import kotlinx.coroutines.launch

class SettingsActivity : ImmersiveActivity() {

    override fun initContent(savedInstanceState: Bundle?) {
        // set content view
        setContentView(R.layout.activity_settings)

        // set action bar
        supportActionBar?.let {
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.ic_arrow_back_24px)
            it.elevation = 0.0f
        }

        // add fragment
        supportFragmentManager.apply {
            beginTransaction().apply {
                // replace removes any fragment already in the settings container, so the container
                // holds a single SettingsFragment after this commit.
                replace(R.id.settings, SettingsFragment())
                commit()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                // The toolbar up arrow behaves the same as the system back action, and returning
                // true marks the item as handled so the superclass is not consulted.
                onBackPressed()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    class SettingsFragment : PreferenceFragmentCompat(), OnRepositoryChangeListener {
        /**
         * Mirrors the main switch onto both child switches; for example, turning the main switch
         * off sets routine and task off too. The cast assumes a Boolean value, which switch
         * preferences deliver.
         */
        private fun onNotificationPreferenceChange(preference: Preference, newValue: Any): Boolean {
            findPreference<SwitchPreferenceCompat>(getString(R.string.key_settings_notification_routine))?.let {
                it.isChecked = newValue as Boolean
            }
            findPreference<SwitchPreferenceCompat>(getString(R.string.key_settings_notification_task))?.let {
                it.isChecked = newValue as Boolean
            }
            return true
        }

        private fun onRoutinePreferenceChange(
            mainPreference: SwitchPreferenceCompat?,
            preference: Preference,
            newValue: Any
        ): Boolean {
            // turn off the main preference when both routine and task preferences are off
            findPreference<SwitchPreferenceCompat>(getString(R.string.key_settings_notification_task))?.let {
                // Worked case: task is already off and routine is being switched to false, so
                // newValue is false and the main switch is cleared. If the task switch is on, or
                // the new value is true, the main switch is left as it is.
                if (it.isChecked != true) {
                    if (newValue as Boolean != false) {
                    } else {
                        mainPreference?.isChecked = false
                    }
                }
            }
            return true
        }

        private fun onTaskPreferenceChange(
            mainPreference: SwitchPreferenceCompat?,
            preference: Preference,
            newValue: Any
        ): Boolean {
            // turn off the main preference when both routine and task preferences are off
            findPreference<SwitchPreferenceCompat>(getString(R.string.key_settings_notification_routine))?.let {
                // Same check as onRoutinePreferenceChange with the roles swapped: the main switch
                // is cleared only when routine is off and task is being turned off.
                if (it.isChecked != true) {
                    if (newValue as Boolean != false) {
                    } else {
                        mainPreference?.isChecked = false
                    }
                }
            }
            return true
        }

        private fun onAutoRevokeClick(preference: Preference): Boolean {
            try {
                // If no activity can handle the request, the exception is caught and only its
                // stack trace is printed, so the screen stays open.
                PermissionUtils.requestAutoRevokePermissions(requireContext(), autoRevokeLauncher)
            } catch (e: ActivityNotFoundException) {
                e.printStackTrace()
            }
            return true
        }

        private fun onExportClick(preference: Preference): Boolean {
            // ACTION_CREATE_DOCUMENT lets the user choose where to create the file. The suggested
            // name is export- followed by the current time in yyyy-MM-dd-HH-mm-ss form and the
            // .algo extension that import checks for.
            Intent(Intent.ACTION_CREATE_DOCUMENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "file/*"
                putExtra(
                    Intent.EXTRA_TITLE,
                    "export-${Utils.getTodayString("yyyy-MM-dd-HH-mm-ss")}.algo"
                )
            }.also {
                exportLauncher.launch(Intent.createChooser(
                    it, requireContext().getString(R.string.activity_settings_export_and_import_export)))
            }
            return true
        }

        private fun onImportClick(preference: Preference): Boolean {
            // ACTION_GET_CONTENT accepts any MIME type, so the file-name suffix check in
            // importLauncher is what rejects other files.
            Intent(Intent.ACTION_GET_CONTENT).apply {
                type = "*/*"
                addCategory(Intent.CATEGORY_OPENABLE)
            }.also {
                try {
                    importLauncher.launch(Intent.createChooser(
                        it, requireContext().getString(R.string.activity_settings_export_and_import_import)))
                } catch (e: ActivityNotFoundException) {

                }
            }
            return true
        }

        private fun onImportCompleteAction(view: View) {
            importSnackbar?.dismiss()
            // Reports RESULT_OK to the activity that started settings for a result, then closes
            // settings. The snackbar is dismissed first so it does not outlive the action.
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            // Load the preferences from an XML resource
            setPreferencesFromResource(R.xml.settings_root_preferences, rootKey)

            // notification preferences
            val mainPreference = findPreference<SwitchPreferenceCompat>(
                getString(R.string.key_settings_notification))
            val routinePreference = findPreference<SwitchPreferenceCompat>(
                getString(R.string.key_settings_notification_routine))
            val taskPreference = findPreference<SwitchPreferenceCompat>(
                getString(R.string.key_settings_notification_task))
            // The child handlers receive mainPreference as captured here, so they can turn it off
            // without looking it up again.
            mainPreference?.setOnPreferenceChangeListener { preference, newValue ->
                onNotificationPreferenceChange(preference, newValue)
            }
            routinePreference?.setOnPreferenceChangeListener { preference, newValue ->
                onRoutinePreferenceChange(mainPreference, preference, newValue)
            }
            taskPreference?.setOnPreferenceChangeListener { preference, newValue ->
                onTaskPreferenceChange(mainPreference, preference, newValue)
            }

            // permission preferences
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                // set auto-revoke category isVisible = true; SDK_INT >= Build.VERSION_CODES.R
                findPreference<Preference>(
                    getString(R.string.key_settings_permission))?.isVisible = true
                // disallow-auto-revoke permission preferences
                val autoRevokePreference = findPreference<SwitchPreferenceCompat>(
                    getString(R.string.key_settings_permission_disallow_auto_revoke_permission))
                // The switch starts from the live permission state rather than the stored
                // preference value, so it reflects the system setting each time the preferences
                // are created.
                autoRevokePreference?.isChecked = PermissionUtils.hasAutoRevokePermissions(requireContext())
                // Only a click handler is attached; the checked state is set again in
                // autoRevokeLauncher's callback once the system screen returns.
                autoRevokePreference?.setOnPreferenceClickListener { preference ->
                    onAutoRevokeClick(preference)
                }
            }

            // export and import preferences
            val exportPreference = findPreference<Preference>(getString(R.string.key_settings_export))
            // Export is enabled only when RoutineManager reports routine items. This is evaluated
            // once when the preferences are created and is not refreshed while the screen is open.
            exportPreference?.isEnabled = !RoutineManager.isRoutineItemsEmpty()
            exportPreference?.setOnPreferenceClickListener { preference ->
                onExportClick(preference)
            }
            findPreference<Preference>(getString(R.string.key_settings_import))?.setOnPreferenceClickListener { preference ->
                onImportClick(preference)
            }
        }

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val tag = SettingsFragment::class.java.simpleName
            // onDestroy uses the same tag, the class's simple name, so the registration made here
            // is the one removed there.
            RoutineManager.registerRepositoryListener(tag, this)
        }

        override fun onDestroy() {
            val tag = SettingsFragment::class.java.simpleName
            RoutineManager.unregisterListener(tag)
            super.onDestroy()
        }

        /**
         * Holds the latest import snackbar, so a new import message or the complete action can
         * dismiss the previous one.
         */
        private var importSnackbar: Snackbar? = null
        private val autoRevokeLauncher: ActivityResultLauncher<Intent> = PermissionUtils
            .registerForActivityResult(this) {
                // The callback ignores what the launcher returns and re-syncs the switch from the
                // current permission state.
                findPreference<SwitchPreferenceCompat>(getString(
                    R.string.key_settings_permission_disallow_auto_revoke_permission))?.let {
                        preference -> preference.isChecked = PermissionUtils
                        .hasAutoRevokePermissions(requireContext())
                    }
            }
        /**
         * The launchers are created in property initializers, which run when the fragment is
         * constructed. This meets the AndroidX rule that registerForActivityResult is called
         * before the fragment is started.
         */
        private val importLauncher = registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                result.data?.data?.also {
                    val fileName = Utils.getFileName(requireContext(), it)
                    // A null file name, or one not ending in algo such as notes.txt, shows the
                    // wrong-format message; backup.algo passes.
                    if (fileName == null || !fileName.endsWith("algo")) {
                        Snackbar.make(requireView(),
                            R.string.activity_settings_import_error_wrong_format, Snackbar.LENGTH_SHORT).also { snackbar ->
                            importSnackbar = snackbar
                        }.show()
                        // Leaves only the also lambda, which skips importRepositoryFrom for the
                        // rejected file.
                        return@also
                    }
                    importRepositoryFrom(it)
                }
            }
        }
        private fun importRepositoryFrom(uri: Uri) {
            // A null descriptor from the resolver means nothing is loaded. The load runs in the
            // fragment's lifecycleScope, so it is cancelled if the fragment is destroyed first.
            requireContext().contentResolver.openFileDescriptor(uri, "r")?.also {
                lifecycleScope.launch {
                    RoutineManager.loadRepository(it)
                }
            }
        }
        private val exportLauncher = registerForActivityResult(
            androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled picker or a result without a URI leaves the repository untouched.
                result.data?.data?.also {
                    exportRepositoryTo(it)
                }
            }
        }
        private fun exportRepositoryTo(uri: Uri) {
            // Opened in write mode "w"; the save runs in lifecycleScope in the same way as the
            // import.
            requireContext().contentResolver.openFileDescriptor(uri, "w")?.also {
                lifecycleScope.launch {
                    RoutineManager.saveRepository(it)
                }
            }
        }
        override suspend fun onRepositoryChanged() {

        }

        override suspend fun onRepositoryLoaded(
            repository: Repository?,
            success: Boolean,
            error: Exception?,
        ) {
            // Dismissing first keeps at most one import snackbar on screen, and the new one is
            // stored so onImportCompleteAction can dismiss it.
            importSnackbar?.dismiss()
            // requireView throws if the fragment's view is gone when this callback runs.
            val view = requireView()
            // On success the snackbar offers an action that ends the activity through
            // onImportCompleteAction; on failure the message is chosen by the error type.
            importSnackbar = if (success) {
                Snackbar.make(view,
                    R.string.activity_settings_import_complete, Snackbar.LENGTH_LONG)
                    .setAction(R.string.activity_settings_import_complete_action) {
                        onImportCompleteAction(it)
                    }
            } else {
                // A null error also takes this branch, so only a RepositoryNotSupportedException
                // that is neither JsonSyntaxException nor JsonParseException gets the "not supported this app version" message.
                if(error is JsonSyntaxException || error is JsonParseException
                    || error !is RepositoryNotSupportedException) {
                    Snackbar.make(view,
                        R.string.activity_settings_import_error_wrong_format, Snackbar.LENGTH_SHORT)
                } else {
                    Snackbar.make(view,
                        R.string.activity_settings_import_error_not_supported_this_app_version, Snackbar.LENGTH_SHORT)
                }
            }
            importSnackbar?.show()
        }

        override suspend fun onRepositorySaved(success: Boolean) {
            // Export messages are not stored in importSnackbar, so import handling never dismisses
            // them.
            Snackbar.make(requireView(),
                if (success) R.string.activity_settings_export_complete else
                    R.string.activity_settings_export_failure, Snackbar.LENGTH_LONG).show()
        }
    }
}
