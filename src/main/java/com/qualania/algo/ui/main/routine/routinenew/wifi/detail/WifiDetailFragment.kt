/*
 * Lets the user choose or type a Wi-Fi SSID for a routine task, then stores it in a
 * WifiTriggerItem or WifiConditionItem. Loading a new task registers a Wi-Fi state receiver, and
 * each settled enabled or disabled broadcast rebuilds the list of networks. On Android Q and later
 * the list is filled from a scan whose results come through a second receiver; on older versions
 * it is read from configured networks off the main thread. Tapping a row copies its SSID into the
 * text field, and the positive button is enabled only while that field is non-empty. The binding
 * exists only between onCreateView and onDestroyView, but the receivers stay registered until
 * onDestroy.
 */
package com.qualania.algo.ui.main.routine.routinenew.wifi.detail

import android.annotation.TargetApi
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.databinding.TaskDetailWifiBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiConditionItem
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem.SubType
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiTriggerItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.wifidetail.adapter.WifiDetailAdapter
import com.qualania.algo.ui.main.routine.routinenew.editor.behavior.task.connectivity.wifi.detail.item.WifiDetailViewItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class WifiDetailFragment : BaseTaskDetailFragment(), WifiDetailAdapter.OnItemClickListener {

    companion object {
        private val TAG: String = WifiDetailFragment::class.java.simpleName
        val tag: String
            get() = TAG
    }

    /**
     * Set in onCreateView and cleared in onDestroyView; both receivers check it before touching
     * views because they outlive the view.
     */
    private var _binding: TaskDetailWifiBinding? = null

    /**
     * Every caller uses binding!!, so callers must run only while the view exists.
     */
    private val binding: TaskDetailWifiBinding?
        get() = _binding

    /**
     * Obtained from the application context on the first enabled broadcast. While it is still
     * null, the network and scan lookups yield empty lists.
     */
    private var wifiManager: WifiManager? = null

    /**
     * Both receivers are registered on the activity and unregistered in onDestroy.
     */
    private var wifiStateReceiver: WifiStateReceiver? = null

    private var scanResultsReceiver: WifiScanReceiver? = null

    @TargetApi(Build.VERSION_CODES.P)
    @Suppress("DEPRECATION")
    private suspend fun loadWifiDetailViewItems(): ArrayList<WifiDetailViewItem> {
        // Runs on the IO dispatcher. Configured SSIDs come wrapped in quotes, which are stripped,
        // so "\"Home\"" becomes Home. If the coroutine is cancelled, the remaining entries are
        // skipped and the partial list is returned. A SecurityException is printed and whatever
        // was gathered before it is returned.
        return withContext(Dispatchers.IO) {
            val wifiDetailViewItems = ArrayList<WifiDetailViewItem>()
            try {
                wifiManager?.configuredNetworks?.forEach {
                    if (isActive) {
                        val ssid = it.SSID.replace("\"", "")
                        val wifiDetailViewItem = WifiDetailViewItem(ssid)
                        wifiDetailViewItems.add(wifiDetailViewItem)
                    }
                }

            } catch(se: SecurityException) {
                se.printStackTrace()
            }
            return@withContext wifiDetailViewItems
        }
    }

    @Suppress("DEPRECATION")
    private fun launchSetupWifiDetailView(wifiEnabled: Boolean) = viewLifecycleOwner.lifecycleScope.launch {

        var wifiItemList = arrayListOf<WifiDetailViewItem>()

        if (wifiEnabled) {

            if (wifiManager == null) {
                wifiManager = requireContext().applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
            }

            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The scan receiver is registered before the scan starts so the results broadcast
                // is not missed. The spinner is shown only if the system accepted the scan
                // request.
                registerScanReceiver()
                val scanStarted = wifiManager!!.startScan()
                if (scanStarted) {
                    binding!!.pbLoading.visibility = View.VISIBLE
                } else {
                    binding!!.pbLoading.visibility = View.GONE
                }
                // The list is filled by WifiScanReceiver once the scan results arrive.
                return@launch

            } else {
                binding!!.pbLoading.visibility = View.VISIBLE
                // Suspends while the IO lookup runs, so the spinner stays visible until the list
                // is ready.
                wifiItemList = loadWifiDetailViewItems()
                binding!!.pbLoading.visibility = View.GONE
            }
        }
        setupAdapter(wifiItemList, wifiEnabled)
    }

    /**
     * Switches to Main because the RecyclerView must be touched on the UI thread. The first call
     * creates the adapter and layout manager; later calls replace the adapter's items in place and
     * call notifyDataSetChanged. Scan results use the default wifiEnabled of true, so an empty
     * scan shows EMPTY rather than WIFI_DISABLED.
     */
    private suspend fun setupAdapter(wifiItemList: ArrayList<WifiDetailViewItem>, wifiEnabled: Boolean = true) = withContext(Dispatchers.Main) {
        // Setup wifi detail list view if not initialized.
        if (binding!!.rvWifi.adapter == null) {
            binding!!.rvWifi.adapter =
                WifiDetailAdapter(wifiItemList).apply {
                    setOnItemClickListener(this@WifiDetailFragment)
                    emptyState = if (!wifiEnabled) { WifiDetailAdapter.EmptyState.WIFI_DISABLED } else { WifiDetailAdapter.EmptyState.EMPTY }
                }
            binding!!.rvWifi.layoutManager = LinearLayoutManager(requireContext())

        } else {
            with(binding!!.rvWifi.adapter as WifiDetailAdapter) {
                emptyState = if (!wifiEnabled) { WifiDetailAdapter.EmptyState.WIFI_DISABLED } else { WifiDetailAdapter.EmptyState.EMPTY }
                wifiDetailViewItems.clear()
                wifiDetailViewItems.addAll(wifiItemList)
                notifyDataSetChanged()
            }
        }
    }

    private fun registerScanReceiver() {
        // Registered once per fragment; each Wi-Fi state change only starts a new scan.
        if (scanResultsReceiver != null) return
        scanResultsReceiver = WifiScanReceiver()
        // Registered on the activity, so onDestroy must unregister it through requireActivity() as
        // well.
        requireActivity().registerReceiver(scanResultsReceiver, IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION))
    }

    private fun registerWifiStateReceiver() {
        wifiStateReceiver = WifiStateReceiver()
        // WIFI_STATE_CHANGED_ACTION is a sticky broadcast, so registering delivers the current
        // state at once, and that triggers the first list load.
        requireActivity().registerReceiver(wifiStateReceiver, IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (savedInstanceState != null) {
            // Restores the SSID the user had typed, using the same "ssid" key that
            // onSaveInstanceState writes.
            binding!!.ctietSsid.setText(savedInstanceState.getString("ssid"))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Only non-empty text is saved. If nothing was saved, getString returns null and the
        // restored field ends up empty.
        if (binding?.ctietSsid?.text != null && binding!!.ctietSsid.text!!.isNotEmpty()) {
            outState.putString("ssid", binding!!.ctietSsid.text.toString())
        }
    }

    override fun onItemClick(view: View, position: Int, wifiDetailViewItem: WifiDetailViewItem) {
        // Setting the text fires the TextWatcher, which enables the positive button.
        binding!!.ctietSsid.setText(wifiDetailViewItem.ssid, TextView.BufferType.EDITABLE)
    }

    override fun getTitleText(): CharSequence {
        // Uses the base class title resource when there is one; otherwise the title joins the
        // Wi-Fi task type string and the set string with a space.
        return if (getTitleResId() != null)
            getString(getTitleResId()!!)
        else
            "${getString(R.string.common_task_type_wifi)} ${getString(R.string.common_set)}"
    }

    override fun saveNewTask(
        behaviorType: BehaviorType,
        subTypeString: String
    ) {
        // valueOf throws IllegalArgumentException if subTypeString does not name a SubType
        // constant.
        val subType = SubType.valueOf(subTypeString)
        // Behavior types other than TRIGGER and CONDITION return without adding a task.
        val connectivityTaskItem = when(behaviorType) {

            BehaviorType.TRIGGER -> WifiTriggerItem(subType)
                .apply {
                    // The SSID is stored exactly as typed, with no trimming.
                    setConnectedSsid(binding!!.ctietSsid.text.toString())
                }

            BehaviorType.CONDITION -> WifiConditionItem(subType)
                .apply {
                    setConnectedSsid(binding!!.ctietSsid.text.toString())
                }

            else -> return
        }

        addTaskItem(connectivityTaskItem)
    }

    override fun createDetailContent(): ViewBinding {
        // Returns the binding inflated in onCreateView, so this must not be called before it.
        return binding!!
    }

    override fun getToolbarTitleResId(): Int {
        return 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The binding is inflated before delegating to the base class, so createDetailContent has
        // a value for anything that super.onCreateView triggers.
        _binding = TaskDetailWifiBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Unregistering happens here rather than in onDestroyView. The scan receiver is registered
        // only on Q and later, which this version check mirrors.
        if (wifiStateReceiver != null) {
            requireActivity().unregisterReceiver(wifiStateReceiver!!)
        }

        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (scanResultsReceiver != null) {
                requireActivity().unregisterReceiver(scanResultsReceiver!!)
            }
        }
        super.onDestroy()
    }

    override fun onDestroyView() {
        _binding = null
        super.onDestroyView()
    }

    override fun saveEditedTask(
        position: Int,
        editTaskItem: TaskItem
    ) {
        // The passed item is updated in place and reinserted at position. A behavior type that
        // does not match the item's class makes the cast throw ClassCastException.
        val taskItem = when(editTaskItem.behaviorType) {

            BehaviorType.TRIGGER -> (editTaskItem as WifiTriggerItem)
                .apply {
                    setConnectedSsid(binding!!.ctietSsid.text.toString())
                }

            BehaviorType.CONDITION -> (editTaskItem as WifiConditionItem)
                .apply {
                    setConnectedSsid(binding!!.ctietSsid.text.toString())
                }

            else -> return
        }

        insertTaskItem(position, taskItem)
    }

    override suspend fun restoreEditState(bundle: Bundle?, editTaskItem: TaskItem) {

        when(editTaskItem.behaviorType) {
            BehaviorType.TRIGGER -> {
                // connectedSsid!! throws if the item was stored without an SSID.
                binding!!.ctietSsid.setText((editTaskItem as WifiTriggerItem).connectedSsid!!, TextView.BufferType.EDITABLE)
            }

            BehaviorType.CONDITION -> {
                binding!!.ctietSsid.setText((editTaskItem as WifiConditionItem).connectedSsid!!, TextView.BufferType.EDITABLE)
            }

            else -> { }
        }
    }

    override suspend fun loadNewState(view: View, savedInstanceState: Bundle?, behaviorType: BehaviorType, subTypeString: String) {

        binding!!.ctietSsid.setClearButtonDrawable(ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel_24px))
        // Ties the positive button to the field: it is enabled whenever the text is non-empty, and
        // a null value counts as empty.
        binding!!.ctietSsid.addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) { }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                getPositiveButton().isEnabled = s?.isNotEmpty() ?: false
            }
        })

        registerWifiStateReceiver()

        // Starts disabled because the field begins empty.
        getPositiveButton().isEnabled = false
    }

    private inner class WifiStateReceiver: BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent == null) { return }

            if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {

                val wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN)

                var wifiEnabled = true

                // Transitional states such as enabling, disabling and unknown return early, so the
                // list is rebuilt only on settled states.
                when (wifiState) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        wifiEnabled = false
                    }
                    WifiManager.WIFI_STATE_ENABLED -> {
                        wifiEnabled = true
                    }
                    else -> { return }
                }

                // viewLifecycleOwner throws once the view is gone, so the launch is skipped when
                // there is no binding.
                if (_binding != null) launchSetupWifiDetailView(wifiEnabled)
            }
        }
    }

    private inner class WifiScanReceiver: BroadcastReceiver() {

        override fun onReceive(context: Context?, intent: Intent?) {

            if (intent == null) { return }

            // Broadcasts that arrive after the view is destroyed are ignored.
            if (intent.action == WifiManager.SCAN_RESULTS_AVAILABLE_ACTION && _binding != null) {

                viewLifecycleOwner.lifecycleScope.launch {

                    val wifiItemList = arrayListOf<WifiDetailViewItem>()

                    // A false value means the scan did not produce fresh results. The list then
                    // stays empty, the adapter shows its empty state, and the spinner is hidden.
                    val success = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false)

                    if (success) {
                        // The list is filled on the Default dispatcher and only read again on the
                        // main thread after withContext returns.
                        withContext(Dispatchers.Default) {
                            wifiManager?.scanResults?.forEach {
                                // The trimmed value is used only to drop blank SSIDs. The stored
                                // value keeps its spaces and only loses its quotes. The same SSID
                                // seen from several access points appears once per result.
                                val ssid = it.SSID.trim()
                                if (ssid.isNotEmpty()) {
                                    val wifiDetailViewItem = WifiDetailViewItem(it.SSID.replace("\"", ""))
                                    wifiItemList.add(wifiDetailViewItem)
                                }
                            }
                        }
                    }

                    setupAdapter(wifiItemList)
                    binding!!.pbLoading.visibility = View.GONE
                }
            }
        }
    }
}
