/*
 * Lets the user pick one of the phone's bonded Bluetooth devices for a Bluetooth trigger or
 * condition task, then turns that choice into a task item. loadNewState checks whether Bluetooth
 * is on and fills a RecyclerView with bonded devices loaded off the main thread. It also registers
 * a receiver that rebuilds the list whenever Bluetooth is switched on or off. The chosen address
 * lives in deviceAddress, which is set by restoreEditState, onItemClick and the saved instance
 * state, and is reapplied to the adapter on every rebuild. saveNewTask and saveEditedTask read the
 * adapter's current selection and copy its name and address into the task item.
 */
package com.qualania.algo.ui.main.routine.routinenew.bluetooth.detail

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.custom.ItemClickListener
import com.qualania.algo.databinding.FragmentTaskDetailBluetoothBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothConditionItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothTriggerItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth.detail.adapter.BluetoothDetailAdapter
import com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth.detail.item.BluetoothDeviceItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class BluetoothDetailFragment : BaseTaskDetailFragment(), ItemClickListener {
    /**
     * Set in onCreateView and handed to the base class by createDetailContent; other code reads it
     * through contentBinding.
     */
    private var binding: FragmentTaskDetailBluetoothBinding? = null
    /**
     * Address of the chosen device, kept across list rebuilds and across recreation under the
     * "device_address" key; null means nothing has been chosen or restored.
     */
    private var deviceAddress: String? = null
    private var stateReceiver: BluetoothStateChangeReceiver? = null // 블루투스 상태 변경 리시버


    companion object {
        val tag: String = BluetoothDetailFragment::class.java.simpleName
    }

    private val contentBinding: FragmentTaskDetailBluetoothBinding
        get() = binding!!


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // On a first start the bundle is null and deviceAddress is left unchanged.
        savedInstanceState?.let {
            deviceAddress = it.getString("device_address")
        }
    }


    override fun onDestroy() {
        // The receiver is only created through loadNewState, so it can still be null here when the
        // fragment was opened another way.
        if (this@BluetoothDetailFragment.stateReceiver != null) {
            // Unregistered on the activity because setupBluetoothStateChangeReceiver registered it
            // with requireActivity(), and registration and unregistration must use the same
            // context.
            requireActivity().unregisterReceiver(this@BluetoothDetailFragment.stateReceiver!!)
        }

        super.onDestroy()
    }


    override fun onDestroyView() {
        // Clearing the binding here means `contentBinding` is valid only between onCreateView
        // and onDestroyView.
        binding = null
        super.onDestroyView()
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Copied to a local so the null check smart-casts; a null address writes no key, and
        // onViewCreated then reads back null.
        val address = deviceAddress
        if (address != null) {
            outState.putString("device_address", address)
        }
    }


    override fun getTitleText(): CharSequence {
        // Uses the title resource from getTitleResId when there is one; otherwise it joins the
        // Bluetooth task-type label and the common "set" label with one space between them.
        val title: String = if (getTitleResId() != null) getString(getTitleResId()!!) else
            getString(R.string.common_task_type_bluetooth) + " " + getString(R.string.common_set)

        return title
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTaskDetailBluetoothBinding.inflate(inflater, container, false)
        // The binding must exist before the base onCreateView runs, because createDetailContent
        // returns it through the non-null getter, which throws while it is null.
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun getToolbarTitleResId(): Int {
        return 0
    }


    override fun createDetailContent(): ViewBinding {
        return contentBinding
    }

    override suspend fun loadNewState(view: View, savedInstanceState: Bundle?,
                                      behaviorType: TaskItem.BehaviorType, taskSubTypeString: String) {
        // Stays disabled until a device is tapped or a saved one reselected (see onItemClick), so a
        // new task cannot be saved without a selection.
        getPositiveButton().isEnabled = false

        // 최초로 초기화 할때만 이벤트를 받는다.
        setupBluetoothStateChangeReceiver()
    }


    override suspend fun restoreEditState(savedInstanceState: Bundle?, taskItem: TaskItem) {
        // Each cast follows behaviorType, so a TRIGGER item is read as BluetoothTriggerItem and a
        // CONDITION item as BluetoothConditionItem; any other type leaves deviceAddress as it was.
        when (taskItem.behaviorType) {
            TaskItem.BehaviorType.TRIGGER ->
                deviceAddress = (taskItem as BluetoothTriggerItem).connectedDeviceAddress
            TaskItem.BehaviorType.CONDITION ->
                deviceAddress = (taskItem as BluetoothConditionItem).connectedDeviceAddress
            else -> {}
        }

        deviceAddress?.let { address ->
            val adapter = contentBinding.deviceList.adapter as BluetoothDetailAdapter
            adapter.selectItem(address)
        }
    }


    override fun saveNewTask(behaviorType: TaskItem.BehaviorType, taskSubTypeString: String) {
        // valueOf throws IllegalArgumentException when the string names no SubType constant.
        val taskSubType: BluetoothItem.SubType = BluetoothItem.SubType.valueOf(taskSubTypeString)

        // Add new task item
        val adapter = contentBinding.deviceList.adapter as BluetoothDetailAdapter
        // Null when no row is selected, and the new item then gets a null name and a null address.
        val selectedItem: BluetoothDeviceItem? = adapter.getSelectedItem()

        // Only TRIGGER and CONDITION produce an item; for any other behavior type the method
        // returns without adding anything.
        val taskItem: TaskItem = when(behaviorType) {
            TaskItem.BehaviorType.TRIGGER -> BluetoothTriggerItem(taskSubType).apply {
                connectedDeviceName = selectedItem?.name
                connectedDeviceAddress = selectedItem?.address
            }

            TaskItem.BehaviorType.CONDITION -> BluetoothConditionItem(taskSubType).apply {
                connectedDeviceName = selectedItem?.name
                connectedDeviceAddress = selectedItem?.address
            }

            else -> return
        }

        addTaskItem(taskItem)
    }


    override fun saveEditedTask(editIndex: Int, editTaskItem: TaskItem) {
        // Insert edited task item
        val adapter = contentBinding.deviceList.adapter as BluetoothDetailAdapter
        val selectedItem: BluetoothDeviceItem? = adapter.getSelectedItem()

        // The passed item is changed in place rather than rebuilt, so its other fields are kept,
        // and the same instance is then inserted at editIndex.
        val taskItem: TaskItem = when (editTaskItem.behaviorType) {
            TaskItem.BehaviorType.TRIGGER -> (editTaskItem as BluetoothTriggerItem).apply {
                connectedDeviceName = selectedItem?.name
                connectedDeviceAddress = selectedItem?.address
            }

            TaskItem.BehaviorType.CONDITION -> (editTaskItem as BluetoothConditionItem).apply {
                connectedDeviceName = selectedItem?.name
                connectedDeviceAddress = selectedItem?.address
            }

            else -> return
        }

        insertTaskItem(editIndex, taskItem)
    }


    override fun onItemClick(view: View?, position: Int) {
        val adapter = contentBinding.deviceList.adapter as BluetoothDetailAdapter
        // getOrNull returns null for a position outside the list, such as -1, and deviceAddress
        // then keeps its previous value.
        adapter.items.getOrNull(position)?.let { deviceAddress = it.address }
        getPositiveButton().isEnabled = true
    }


    private suspend fun setupBluetoothStateChangeReceiver() {
        // The current on/off state decides the first list contents; later changes arrive through
        // the receiver registered below.
        val isEnabled: Boolean = BluetoothAdapter.getDefaultAdapter().isEnabled

        this@BluetoothDetailFragment.setupBluetoothDetailView(isEnabled)

        this@BluetoothDetailFragment.stateReceiver = BluetoothStateChangeReceiver()
        val filter = IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED)
        // Registered only after the first list is built, so any rebuild from the receiver comes
        // after the initial load; it stays registered until onDestroy.
        requireActivity().registerReceiver(this@BluetoothDetailFragment.stateReceiver, filter)
    }


    private suspend fun setupBluetoothDetailView(isBluetoothEnabled: Boolean) {
        val deviceList: ArrayList<BluetoothDeviceItem> = if (isBluetoothEnabled) {
            // The progress bar stays visible while loadBluetoothDetailViewItems suspends on the IO
            // dispatcher, and is hidden once the call returns on the caller's context.
            contentBinding.progressBar.visibility = View.VISIBLE

            val loadedDeviceList: ArrayList<BluetoothDeviceItem> = loadBluetoothDetailViewItems()

            contentBinding.progressBar.visibility = View.GONE

            loadedDeviceList
        } else {
            ArrayList() // Empty 표현을 위해 null을 전달하지 않고 빈 리스트를 전달.
        }

        // 블루투스 상태에 따라 Empty 표현을 처리하기 위해 블루투스 상태를 전달.
        updateDeviceList(deviceList, isBluetoothEnabled)
    }


    private suspend fun loadBluetoothDetailViewItems(): ArrayList<BluetoothDeviceItem> {
        // Bonded devices are read on Dispatchers.IO, and the list is returned to the caller's
        // dispatcher, where the views are then updated.
        return withContext(Dispatchers.IO) {
            val bluetoothDetailViewItems = ArrayList<BluetoothDeviceItem>()
            val bluetoothAdapter: BluetoothAdapter? = BluetoothAdapter.getDefaultAdapter()
            val bondedDevices: MutableSet<BluetoothDevice>? = bluetoothAdapter?.bondedDevices

            bondedDevices?.let {
                for (device in it) {
                    // Once the coroutine is cancelled, isActive stops further additions, though
                    // the loop still runs to its end. Devices with a null name or address are
                    // skipped, so three bonded devices with one unnamed give two items.
                    if (isActive && device.name != null && device.address != null) {
                        bluetoothDetailViewItems.add(
                            BluetoothDeviceItem(device.name, device.address)
                        )
                    }
                }
            }

            return@withContext bluetoothDetailViewItems
        }
    }


    private fun updateDeviceList(deviceList: ArrayList<BluetoothDeviceItem>, isBluetoothEnabled: Boolean) {
        // A null adapter marks the first call, which creates the adapter and layout manager once;
        // later calls reuse that adapter and replace its items.
        if (contentBinding.deviceList.adapter == null) {
            contentBinding.deviceList.adapter = BluetoothDetailAdapter(deviceList).apply {
                setListener(this@BluetoothDetailFragment)
                // The empty state follows isBluetoothEnabled, so an empty list looks different
                // when Bluetooth is off than when no devices are bonded.
                setEmptyState(
                    if (isBluetoothEnabled) BluetoothDetailAdapter.EmptyState.EMPTY
                    else BluetoothDetailAdapter.EmptyState.BLUETOOTH_DISABLED
                )
            }

            contentBinding.deviceList.layoutManager = LinearLayoutManager(requireContext())
            // Reselects the saved address after a restore, once the adapter is attached (selectItem
            // does nothing before). If the address is absent from the list, selectItem gets an
            // address it cannot match.
            deviceAddress?.let { address -> (contentBinding.deviceList.adapter as BluetoothDetailAdapter).selectItem(address) }
        } else {
            val adapter = contentBinding.deviceList.adapter as BluetoothDetailAdapter

            adapter.apply {
                setEmptyState(
                    if (isBluetoothEnabled) BluetoothDetailAdapter.EmptyState.EMPTY
                    else BluetoothDetailAdapter.EmptyState.BLUETOOTH_DISABLED
                )

                items.apply {
                    // The adapter's own list is cleared and refilled rather than replaced. The
                    // saved address is then reselected before notifyDataSetChanged redraws every
                    // row.
                    clear()
                    addAll(deviceList)
                }

                deviceAddress?.let { address -> selectItem(address) }

                notifyDataSetChanged()
            }
        }
    }


    private inner class BluetoothStateChangeReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent == null) {
                return
            }

            val action: String? = intent.action
            if (action != BluetoothAdapter.ACTION_STATE_CHANGED) {
                return
            }

            // -1 is the default when EXTRA_STATE is missing and matches no case. Intermediate
            // states such as STATE_TURNING_ON and STATE_TURNING_OFF are ignored too, so the list
            // rebuilds only once Bluetooth is fully on or fully off.
            val state: Int = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1)
            when (state) {
                BluetoothAdapter.STATE_OFF -> {
                    // Deferred until the fragment is resumed, so a state change received while
                    // paused runs on return and never touches the binding while no view exists.
                    // The `contentBinding` getter throws once onDestroyView has cleared the
                    // binding.
                    lifecycleScope.launchWhenResumed {
                        setupBluetoothDetailView(false)
                    }
                }

                BluetoothAdapter.STATE_ON -> {
                    // Deferred in the same way as STATE_OFF, but reloads the bonded devices
                    // because Bluetooth is now on.
                    lifecycleScope.launchWhenResumed {
                        setupBluetoothDetailView(true)
                    }
                }
            }
        }
    }
}
