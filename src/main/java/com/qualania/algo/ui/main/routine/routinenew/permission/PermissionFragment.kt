/*
 * Shows the permissions a routine item still lacks and guides the user through granting them, in
 * one of two modes picked from its bundle: a child behavior item, or a task item with a list
 * position. onCreate builds a Koin scope, takes the list adapter and the presenter from it, and
 * restores the mode from saved state or arguments. onContentReady wires the toolbar, buttons and
 * RecyclerView, then shows the first list. The grant button fires one system request per listed
 * permission, and each result launcher re-checks the system state and calls updatePermissionState.
 * That call shrinks the stored list to what is still missing or, once nothing is missing, leaves
 * the screen.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.qualania.algo.R
import com.qualania.algo.databinding.ButtonBarBinding
import com.qualania.algo.databinding.PermissionFragmentBinding
import com.qualania.algo.databinding.ToolbarBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.ui.base.RoutineTaskBehaviorFragment
import com.qualania.algo.ui.base.ViewTypeBaseFragment
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.permission2.PermissionAdapter
import com.qualania.algo.util.PermissionUtils
import com.qualania.algo.util.PermissionUtils.TaskPermission
import com.qualania.algo.util.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class PermissionFragment : ViewTypeBaseFragment(), PermissionView {

    /**
     * Bindings exist only between onCreateView and onDestroyView; the getters below throw if they
     * are used outside that window.
     */
    private var fragmentBinding: PermissionFragmentBinding? = null
    private var headerBinding: ToolbarBinding? = null
    private var buttonBinding: ButtonBarBinding? = null

    /**
     * Created in onCreate and closed in onDestroy, so the adapter and presenter taken from it
     * share this fragment's lifetime.
     */
    private var permissionScope: Scope? = null

    lateinit var presenter: PermissionPresenter

    private lateinit var adapterView: PermissionScreen

    /**
     * These decide the mode: a non-null child item is checked first in every handler, and task
     * mode needs both position and taskItem.
     */
    private var selectedChildItem: ChildBehaviorItem? = null
    private var position: Int? = null
    private var taskItem: TaskItem? = null
    /**
     * Set the first time updatePermissionState leaves for the child detail page, so a later
     * launcher callback does not pop and navigate a second time.
     */
    private var childNavigated = false

    /**
     * 배터리 최적화 설정 결과 처리
     */
    private val batteryOptimizationLauncher = PermissionUtils.registerForActivityResult(this) {
        // The result contents are not read; the system state is queried again, and the list is
        // refreshed only when the permission is now held, so a cancelled settings screen changes
        // nothing.
        if (PermissionUtils.hasIgnoreBatteryOptimizations(requireContext())) {
            updatePermissionState()
        }
    }

    /**
     * 쓰기설정 결과 처리
     */
    private val writeSettingsLauncher = PermissionUtils.registerForActivityResult(this) {
        if (PermissionUtils.hasWriteSettingPermission(requireContext())) {
            updatePermissionState()
        }
    }

    /**
     * 권한 결과 처리
     */
    private val usageStatsLauncher = PermissionUtils.registerForActivityResult(this) {
        if (PermissionUtils.hasPackageUsageStatsPermission(requireContext())) {
            updatePermissionState()
        }
    }

    /**
     * 권한 결과 처리
     */
    private val notificationPolicyLauncher = PermissionUtils.registerForActivityResult(this) {
        if (PermissionUtils.hasNotificationPolicyAccess(requireContext())) {
            updatePermissionState()
        }
    }

    /**
     * 권한 결과 처리
     */
    private val locationPermissionLauncher = PermissionUtils.registerForPermissionResult(this) { granted ->
        if (granted) {
            // Shared by the fine and background location requests; a denial leaves the list as it
            // is.
            updatePermissionState()
        }
    }

    private fun getContentBinding(): PermissionFragmentBinding {
        return fragmentBinding!!
    }

    private fun getButtonBinding(): ButtonBarBinding {
        return buttonBinding!!
    }

    private fun getHeaderBinding(): ToolbarBinding {
        return headerBinding!!
    }

    /**
     * Child mode shows the child's list as stored. Task mode filters the task's list to
     * permissions not yet held and writes that back; e.g. needing [WRITE_SETTINGS,
     * PACKAGE_USAGE_STATS] with only WRITE_SETTINGS held shows and stores [PACKAGE_USAGE_STATS].
     * If all are held, an empty list is shown and the task keeps its list.
     */
    private fun initPermissionList() {
        if (selectedChildItem != null) {
            val childViewItem = selectedChildItem!!

            presenter.showPermissions(childViewItem.permissions)
        } else if (position != null && taskItem != null) {
            val needAllowPermissions = ArrayList<TaskPermission>()

            val hasPermissions = PermissionUtils.hasPermissions(requireContext(), taskItem!!.needTaskPermissions)
            if (!hasPermissions) {
                taskItem!!.needTaskPermissions.forEach {
                    if (!PermissionUtils.hasPermission(requireContext(), it)) {
                        needAllowPermissions.add(it)
                    }
                }

                taskItem!!.needTaskPermissions = needAllowPermissions
            }

            presenter.showPermissions(needAllowPermissions)
        }
    }

    /**
     * Wired to the back button only in child mode.
     */
    private fun onCloseClick(view: View) {
        // Child Sheet
        parentFragmentManager.popBackStack()
    }

    /**
     * Launches a request for every listed permission in one pass, so several system screens can
     * follow one another, each returning through its own launcher. Older API levels and unlisted
     * kinds are skipped.
     */
    private fun onGrantClick(view: View) {
        val permissions = if (selectedChildItem != null) {
            selectedChildItem!!.permissions
        } else if (taskItem != null) {
            taskItem!!.needTaskPermissions
        } else {
            return
        }

        permissions.forEach { permission ->
            when (permission) {
                TaskPermission.IGNORE_BATTERY_OPTIMIZATIONS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestIgnoreBatteryOptimizations(
                        requireContext(),
                        batteryOptimizationLauncher
                    )
                }

                TaskPermission.WRITE_SETTINGS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestWriteSettingPermission(this, writeSettingsLauncher)
                }

                TaskPermission.ACCESS_FINE_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestAccessFineLocationPermission(
                        this,
                        locationPermissionLauncher
                    )
                }

                // Background location is asked for only if fine location is already held at tap
                // time. With [ACCESS_FINE_LOCATION, ACCESS_BACKGROUND_LOCATION] and neither
                // granted, the first tap asks only for fine location; once it is granted,
                // updatePermissionState leaves background in the list and a second tap asks for
                // it.
                TaskPermission.ACCESS_BACKGROUND_LOCATION -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                    && PermissionUtils.hasAccessFineLocation(requireContext())) {
                    PermissionUtils.requestAccessBackgroundLocation(
                        this,
                        locationPermissionLauncher
                    )
                }

                TaskPermission.PACKAGE_USAGE_STATS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestPackageUsageStatsPermission(usageStatsLauncher)
                }

                TaskPermission.NOTIFICATION_POLICY_ACCESS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PermissionUtils.requestNotificationPolicyAccess(notificationPolicyLauncher)
                }

                else -> {
                }
            }
        }
    }

    /**
     * Child mode just pops back; task mode hands control back to the parent sheet without granting
     * anything.
     */
    private fun onNegativeClick(view: View) {
        if (selectedChildItem != null) {
            parentFragmentManager.popBackStack()
        } else if (position != null && taskItem != null) {
            refreshParentSheet()
        }
    }

    /**
     * Called from every result launcher. While anything is missing, the stored list is replaced in
     * place by the missing subset and shown again; otherwise child mode pops to the top fragment
     * and opens the child's detail, and task mode reruns the activity's adapter view and refreshes
     * the parent sheet.
     */
    private fun updatePermissionState() {
        val needAllowPermissions = ArrayList<TaskPermission>()
        val permissions = if (selectedChildItem != null) {
            selectedChildItem!!.permissions
        } else if (taskItem != null) {
            taskItem!!.needTaskPermissions
        } else {
            null
        }

        // needAllowPermissions stays empty when there is no list or every permission is held, and
        // the exit branch below depends on that.
        if (permissions != null && !PermissionUtils.hasPermissions(requireContext(), permissions)) {
            permissions.forEach {
                if (!PermissionUtils.hasPermission(requireContext(), it)) {
                    needAllowPermissions.add(it)
                }
            }

            // In either branch the stored list is cleared and refilled rather than reassigned, so
            // the same list object the child or task holds now contains only the missing
            // permissions.
            if (!needAllowPermissions.contains(TaskPermission.ACCESS_FINE_LOCATION)
                && needAllowPermissions.contains(TaskPermission.ACCESS_BACKGROUND_LOCATION)
            ) {
                if (selectedChildItem != null) {
                    selectedChildItem!!.permissions.clear()
                    selectedChildItem!!.permissions.addAll(needAllowPermissions)
                } else if (position != null && taskItem != null) {
                    taskItem!!.needTaskPermissions.clear()
                    taskItem!!.needTaskPermissions.addAll(needAllowPermissions)
                }
            } else {
                if (selectedChildItem != null) {
                    selectedChildItem!!.permissions.clear()
                    selectedChildItem!!.permissions.addAll(needAllowPermissions)
                } else if (position != null && taskItem != null) {
                    taskItem!!.needTaskPermissions.clear()
                    taskItem!!.needTaskPermissions.addAll(needAllowPermissions)
                }
            }

            presenter.showPermissions(needAllowPermissions)
            return
        }

        // If neither mode is complete, nothing happens here.
        if (selectedChildItem != null && needAllowPermissions.isEmpty()) {
            if (childNavigated) {
                return
            }
            childNavigated = true
            // Child 권한설정 페이지 -> 최상위 -> Child 상세 정보 페이지로 이동
            parentFragmentManager.popBackStack()

            // The first fragment in the parent manager must be the behavior screen; any other
            // fragment means no navigation takes place.
            val fragment = parentFragmentManager.fragments[0]
            if (fragment is RoutineTaskBehaviorFragment) {
                fragment.navigateToItem(selectedChildItem!!)
            }
        } else if (position != null && taskItem != null) {
            (requireActivity() as? RoutineNewActivity)?.adapterView?.run()

            refreshParentSheet()
        }
    }

    /**
     * Part of PermissionView; forwards to the adapter taken from the scope.
     */
    override fun run() {
        adapterView.run()
    }

    /**
     * Hands out the fragment's lifecycleScope, so coroutines started through it are cancelled when
     * the fragment is destroyed.
     */
    override fun getLifecycleOwner() = lifecycleScope

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Initialize scope and dependency injection
        permissionScope = getKoin().createScope("permissionScope", named("permission_scope"))

        // onContentReady casts this to PermissionAdapter, so the scope must supply that
        // implementation.
        adapterView = permissionScope!!.get()

        // Initialize dependency injection
        presenter = permissionScope!!.get { parametersOf(this) }

        // A saved-state bundle takes precedence over arguments, which is why onSaveInstanceState
        // writes the same three keys.
        val argsBundle = if (bundle == null) {
            arguments
        } else bundle

        if (argsBundle != null) {
            selectedChildItem =
                argsBundle.getSerializable("selected_child_behavior_view_item") as? ChildBehaviorItem
            // getInt yields 0 when the key is absent, so position is non-null whenever a bundle
            // exists, also in child mode; the child-first checks keep child mode selected.
            position = argsBundle.getInt("position")
            taskItem = argsBundle.getParcelable("task_item")
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        fragmentBinding = PermissionFragmentBinding.inflate(inflater, container, false)
        // Toolbar and button bar are bound against the same root, so their views must be found
        // inside the permission layout.
        headerBinding = ToolbarBinding.bind(getContentBinding().root)
        buttonBinding = ButtonBarBinding.bind(getContentBinding().root)

        return getContentBinding().root
    }

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        if (selectedChildItem != null) {
            getHeaderBinding().ibBack.setOnClickListener(::onCloseClick)
        } else if (position != null && taskItem != null) {
            (getHeaderBinding().clToolbar.layoutParams as LinearLayout.LayoutParams).apply {
                topMargin = Utils.dpToPx(requireContext(), 8f)
            }.apply {
                getHeaderBinding().clToolbar.requestLayout()
            }

            getHeaderBinding().ibBack.visibility = View.GONE
        }

        getHeaderBinding().tvTitle.setText(R.string.fragment_permission_title)

        getButtonBinding().apply {
            mbPositive.setText(R.string.fragment_permission_button_positive)
            mbPositive.setOnClickListener(::onGrantClick)
        }

        getButtonBinding().apply {
            mbNegative.setText(R.string.fragment_permission_button_negative)
            mbNegative.setOnClickListener(::onNegativeClick)
        }

        // Each view creation brings a fresh RecyclerView, so the 24dp decoration added below is
        // not stacked on an old one.
        getContentBinding().rvPermission.adapter = adapterView as PermissionAdapter
        getContentBinding().rvPermission.layoutManager = LinearLayoutManager(requireContext())
        getContentBinding().rvPermission.addItemDecoration(
            PermissionItemDecoration(Utils.dpToPx(requireContext(), 24f))
        )

        // Called last, once the RecyclerView has its adapter, layout manager and decoration.
        initPermissionList()
    }

    override fun onDestroyView() {
        // Bindings are dropped before super so no view references outlive the view.
        buttonBinding = null
        headerBinding = null
        fragmentBinding = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The null check covers a scope that was never created; closing releases the scoped
        // adapter and presenter.
        permissionScope?.close()
        super.onDestroy()
    }

    /**
     * Only non-null values are written, so onCreate restores the same mode the fragment started
     * in.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        selectedChildItem?.let {
            outState.putSerializable("selected_child_behavior_view_item", it)
        }

        position?.let {
            outState.putInt("position", it)
        }

        taskItem?.let {
            outState.putParcelable("task_item", it)
        }
    }

    companion object {

        val TAG: String = PermissionFragment::class.java.simpleName

        /**
         * Child mode: only the child item is set. The keys match those read in onCreate.
         */
        fun newInstanceForChild(childBehaviorViewItem: ChildBehaviorItem): PermissionFragment {
            val bundle = Bundle().apply {
                putSerializable("selected_child_behavior_view_item", childBehaviorViewItem)
            }

            return PermissionFragment().apply {
                arguments = bundle
            }
        }

        /**
         * Task mode: sets position and task item and leaves the child item unset, so the child
         * checks fail and the task branches run.
         */
        fun newInstance(position: Int, taskItem: TaskItem): PermissionFragment {
            val bundle = Bundle().apply {
                putInt("position", position)
                putParcelable("task_item", taskItem)
            }

            return PermissionFragment().apply {
                arguments = bundle
            }
        }

    }

}
