/*
 * Lets the user pick one installed app for an app-toggle routine task, used either as a condition
 * or as an action. The base fragment drives the flow. loadNewState fills the list, and
 * restoreEditState preselects the package of the task being edited. onItemClick records the picked
 * package and enables the positive button. saveNewTask and saveEditedTask then build the task from
 * the adapter's selected row. The app list is read on Dispatchers.Default and fed into a single
 * AppToggleDetailAdapter, and the picked package name is kept across recreation in the instance
 * state bundle.
 */
package com.qualania.algo.ui.main.routine.routinenew.apptoggle.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.custom.ItemClickListener
import com.qualania.algo.databinding.TaskDetailAppToggleBinding
import com.qualania.algo.manager.TaskManager
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleActionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleConditionItem
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.apptoggle.adapter.AppToggleDetailAdapter
import com.qualania.algo.ui.main.routine.routinenew.apptoggle.model.AppToggleDetailViewItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class AppToggleDetailFragment : BaseTaskDetailFragment(), ItemClickListener {

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding throws a
     * NullPointerException outside that window.
     */
    private var binding: TaskDetailAppToggleBinding? = null
    private val getBinding get() = binding!!

    /**
     * Package of the picked app, set by a click, by the edited task or from saved state, and
     * reapplied as the adapter selection whenever the list is filled.
     */
    private var packageName: String? = null

    override fun createDetailContent(): ViewBinding = getBinding

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Restores the earlier pick after recreation; setupAppToggleDetailView later marks it in
        // the adapter.
        savedInstanceState?.let {
            packageName = it.getString(KEY_PACKAGE_NAME)
        }
    }

    override fun getToolbarTitleResId(): Int = 0

    /**
     * Uses the base title resource when there is one, otherwise joins the task-type string and the
     * set string with a space.
     */
    override fun getTitleText(): CharSequence =
        getTitleResId()?.let { getString(it) }
            ?: run { "${getString(R.string.common_task_type_app_toggle)} ${getString(R.string.common_set)}" }

    /**
     * An out-of-range position leaves packageName unchanged, yet the positive button is still
     * enabled.
     */
    override fun onItemClick(view: View?, position: Int) {
        val adaptor = getBinding.appNameRecycler.adapter as AppToggleDetailAdapter
        adaptor.items.getOrNull(position)?.let { packageName = it.packageName }
        getPositiveButton().isEnabled = true
    }

    /**
     * subTypeString must name an AppToggleItem.SubType constant, or valueOf throws
     * IllegalArgumentException. Any behaviour type other than CONDITION or ACTION returns without
     * adding a task. With no selected row, appName and packageName are stored as null.
     */
    override fun saveNewTask(behaviorType: BehaviorType, subTypeString: String) {
        val subType = AppToggleItem.SubType.valueOf(subTypeString)
        val adaptor = getBinding.appNameRecycler.adapter as AppToggleDetailAdapter
        val viewItem = adaptor.getSelectedItem()
        val taskItem = when (behaviorType) {
            BehaviorType.CONDITION -> AppToggleConditionItem(subType).apply {
                appName = viewItem?.appName
                packageName = viewItem?.packageName
            }
            BehaviorType.ACTION -> AppToggleActionItem(subType).apply {
                appName = viewItem?.appName
                packageName = viewItem?.packageName
            }
            else -> return
        }

        addTaskItem(taskItem)
    }

    /**
     * The edited task is changed in place and reinserted at position; its runtime class must match
     * its behaviorType, or the cast throws ClassCastException.
     */
    override fun saveEditedTask(position: Int, editTaskItem: TaskItem) {
        val adaptor = getBinding.appNameRecycler.adapter as AppToggleDetailAdapter
        val viewItem = adaptor.getSelectedItem()
        val taskItem = when (editTaskItem.behaviorType) {
            BehaviorType.CONDITION -> (editTaskItem as AppToggleConditionItem).apply {
                appName = viewItem?.appName
                packageName = viewItem?.packageName
            }
            BehaviorType.ACTION -> (editTaskItem as AppToggleActionItem).apply {
                appName = viewItem?.appName
                packageName = viewItem?.packageName
            }
            else -> return
        }

        insertTaskItem(position, taskItem)
    }

    override suspend fun restoreEditState(savedInstanceState: Bundle?, editTaskItem: TaskItem) {
        when (editTaskItem.behaviorType) {
            BehaviorType.CONDITION -> packageName = (editTaskItem as AppToggleConditionItem).packageName
            BehaviorType.ACTION -> packageName = (editTaskItem as AppToggleActionItem).packageName
            else -> {}
        }

        // Expects the adapter to be attached already, since the cast fails on a null adapter.
        packageName?.let {
            val adaptor = getBinding.appNameRecycler.adapter as AppToggleDetailAdapter
            adaptor.selectPackage(it)
        }
    }

    override suspend fun loadNewState(view: View, savedInstanceState: Bundle?, behaviorType: BehaviorType, subTypeString: String) {
        // Saving stays disabled, while the list loads too, until onItemClick reports a picked app.
        getPositiveButton().isEnabled = false
        setupAppToggleDetailView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Set before super.onCreateView, so createDetailContent has a value if the base asks for
        // it during that call.
        binding = TaskDetailAppToggleBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Cleared before super so that no reference to the destroyed view hierarchy outlives it.
        binding = null
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Nothing is written when no app was picked, so a restore leaves packageName null.
        packageName?.let {
            outState.putString(KEY_PACKAGE_NAME, it)
        }
    }

    private suspend fun setupAppToggleDetailView() {
        getBinding.appNameRecycler.visibility = View.VISIBLE
        val items = loadToggleDetailViewItems()
        // Runs after the background load returns, so the spinner stays visible for the whole
        // query.
        getBinding.loadingProgress.visibility = View.GONE
        // An attached adapter is refilled in place and reselected; otherwise a new adapter, with
        // this fragment as its click listener, is attached together with a linear layout manager.
        getBinding.appNameRecycler.adapter?.let {
            with(it as AppToggleDetailAdapter) {
                this.items.clear()
                this.items.addAll(items)
                packageName?.let {
                    selectPackage(it)
                }
                notifyDataSetChanged()
            }
        } ?: run {
            getBinding.appNameRecycler.adapter = AppToggleDetailAdapter(items).apply {
                setListener(this@AppToggleDetailFragment)
            }
            getBinding.appNameRecycler.layoutManager = LinearLayoutManager(requireContext())
            // Applied once the adapter is attached; selectPackage does nothing before.
            packageName?.let {
                (getBinding.appNameRecycler.adapter as AppToggleDetailAdapter).selectPackage(it)
            }
        }
    }

    private suspend fun loadToggleDetailViewItems(): ArrayList<AppToggleDetailViewItem> =
        withContext(Dispatchers.Default) {
            val items = arrayListOf<AppToggleDetailViewItem>()
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when this runs.
            with(requireContext().applicationContext) {
                TaskManager.AppToggle.getInstalledApplications(this).forEach { item ->
                    // Stop collecting once the coroutine is no longer active
                    if (isActive) {
                        items.add(
                            AppToggleDetailViewItem(
                                item.appName,
                                item.packageName
                            )
                        )
                    }
                }
            }
            items
        }

    companion object {
        /**
         * Simple class name, usable as a fragment transaction tag.
         */
        val tag: String = AppToggleDetailFragment::class.java.simpleName
        /**
         * Bundle key under which onSaveInstanceState stores packageName and onViewCreated reads it
         * back.
         */
        private const val KEY_PACKAGE_NAME = "package_name"
    }
}
