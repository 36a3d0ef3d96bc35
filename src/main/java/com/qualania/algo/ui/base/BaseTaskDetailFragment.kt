/*
 * Builds the shared frame of a task detail screen: a toolbar, a content area that the subclass
 * fills, and a cancel/done button bar. The companion factories pick a concrete subclass from
 * either a ChildBehaviorItem for a new task or a TaskItem type for an edit, and pack a mode flag
 * and the item into the fragment arguments. onCreateView inflates the views and onViewCreated
 * wires the buttons. onContentReady then reads the arguments and, once the fragment is resumed,
 * calls loadNewState and, in edit mode, restoreEditState. onDone hands the stored behavior type
 * and sub type, or the edit position and item, to saveNewTask or saveEditedTask, then closes
 * through refreshParentSheet.
 */
package com.qualania.algo.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.qualania.algo.R
import com.qualania.algo.databinding.ButtonBarBinding
import com.qualania.algo.databinding.TaskDetailFragmentBinding
import com.qualania.algo.databinding.ToolbarBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.ui.main.routine.routinenew.notification.detail.NotificationDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.notification.item.NotificationChildItem
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.detail.VibrateDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.notification.vibrate.item.VibrateChildItem
import com.qualania.algo.ui.main.routine.routinenew.apptoggle.detail.AppToggleDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.apps.apptoggle.item.AppToggleViewItem
import com.qualania.algo.ui.main.routine.routinenew.bluetooth.detail.BluetoothDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.bluetooth.item.BluetoothViewItem
import com.qualania.algo.ui.main.routine.routinenew.headset.item.HeadsetViewItem
import com.qualania.algo.ui.main.routine.routinenew.mobiledata.item.MobileDataViewItem
import com.qualania.algo.ui.main.routine.routinenew.nfcdetail.NfcDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.nfcbehavior.NfcBehaviorViewItem
import com.qualania.algo.ui.main.routine.routinenew.wifi.detail.WifiDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.wifidetail.model.WifiBehaviorViewItem
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.battery.detail.BatteryDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.battery.behavior.BatteryBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.power.item.PowerBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.geofence.detail.GeofenceDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.geofence.item.GeofenceBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.location.detail.LocationDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.location.item.LocationActionItem
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.item.LogicBehaviorViewItem
import com.qualania.algo.ui.main.routine.routinenew.logic.detail.move.RoutineMoveDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.move.item.MoveSubTypeItem
import com.qualania.algo.ui.main.routine.routinenew.routinestatus.detail.RoutineStatusDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.subtypeitem.SubTypeViewItem
import com.qualania.algo.ui.main.routine.routinenew.editor.behavior.task.dateandtime.date.detail.DateDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.datesubtype.DateSubTypeItem
import com.qualania.algo.ui.main.routine.routinenew.timedetail.TimeDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.subtype2.SubTypeItem
import com.qualania.algo.ui.main.routine.routinenew.timer.detail.TimerDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.timer.behavior.TimerBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.week.detail.WeekDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.week.behavior.WeekBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.screenbrightness.detail.ScreenBrightnessDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.screenbrightness2.ScreenBrightnessViewItem
import com.qualania.algo.ui.main.routine.routinenew.task.sheet.behavior.screen.screenofftimeout.detail.ScreenOffTimeoutDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenofftimeout.item.ScreenOffTimeoutBehaviorViewItem
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenonoff.item.ScreenOnOffBehaviorViewItem
import com.qualania.algo.ui.main.routine.routinenew.behaviorview.screenrotation.item.ScreenRotationBehaviorViewItem
import com.qualania.algo.ui.main.routine.routinenew.soundmode.behavior.SoundModeBehaviorItem
import com.qualania.algo.ui.main.routine.routinenew.soundvolume.editor.SoundVolumeFragment
import com.qualania.algo.ui.main.routine.routinenew.soundvolume.wrapper.SoundVolumeTaskEntry
import com.qualania.algo.util.AppUtils

/**
 * 태스크 상세 뷰 화면 기반 클래스.
 *
 * 상세 화면 제작을 위해서는 다음과 같은 함수를 제공해야한다.
 * 1. 새로 태스크 아이템을 추가할 경우는 loadNewState(), saveNewTask()
 * 2. 기존 태스크 아이템을 편집할 경우는 loadNewState(), restoreEditState(), saveEditedTask()
 *
 */
abstract class BaseTaskDetailFragment : RoutineBaseFragment() {

    /**
     * NEW adds a task built from a ChildBehaviorItem. EDIT replaces an existing TaskItem at
     * editPosition.
     */
    enum class DetailViewType {
        NEW,
        EDIT
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    private var detailBinding: TaskDetailFragmentBinding? = null
    /**
     * Reached through toolbarBindingOrNull, which a subclass can override, so getBinding may not
     * read this field at all.
     */
    private var toolbarBinding: ToolbarBinding? = null
    /**
     * Button bar found inside the detail layout; it holds the cancel and done buttons wired in
     * onViewCreated.
     */
    private var commandBinding: ButtonBarBinding? = null

    private var titleResId: Int? = null
    /**
     * Null until onContentReady reads the arguments; while it stays null, onDone does nothing, not
     * even close the sheet.
     */
    private var viewType: DetailViewType? = null
    /**
     * In NEW mode it comes from the ChildBehaviorItem, in EDIT mode from the stored TaskItem; both
     * this and subType must be non-null for saveNewTask to run.
     */
    private var behaviorType: TaskItem.BehaviorType? = null
    private var subType: String? = null

    /**
     * Filled only in EDIT mode; onDone passes position and item to saveEditedTask only when both
     * are non-null.
     */
    private var editPosition: Int? = null
    private var editTaskItem: TaskItem? = null

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    protected fun getDetailBinding() = detailBinding!!

    protected fun setViewType(viewType: DetailViewType?) {
        this.viewType = viewType
    }

    protected fun getViewType() = viewType

    protected fun setTitleResId(v: Int?) {
        this.titleResId = v
    }

    protected fun getTitleResId() = titleResId

    protected fun setEditPosition(v: Int?) {
        this.editPosition = v
    }

    protected fun getEditPosition() = editPosition

    protected fun setEditTaskItem(v: TaskItem?) {
        this.editTaskItem = v
    }

    protected fun getEditTaskItem() = editTaskItem

    protected fun getCommandBinding() = commandBinding!!

    /**
     * The done button, so a subclass can enable or disable it; it has the same lifetime rule as
     * getCommandBinding.
     */
    protected fun getPositiveButton(): MaterialButton = getCommandBinding().mbPositive

    protected open fun setToolbarBinding(v: ToolbarBinding?) {
        toolbarBinding = v
    }

    protected open fun toolbarBindingOrNull() = toolbarBinding

    /**
     * The binding used in initCloseIcon resolves to this getter, which throws when no toolbar
     * binding is set, for example after onDestroyView.
     */
    override fun getBinding(): ToolbarBinding = toolbarBindingOrNull()!!

    /**
     * Called on each onCreateView, and its root is added to contentContainer, so it must return a
     * binding whose root has no parent yet.
     */
    protected abstract fun createDetailContent(): ViewBinding

    /**
     * Runs in a coroutine started by onContentReady in both modes; in EDIT mode it runs before
     * restoreEditState, so it should set up the views with their default state.
     */
    protected abstract suspend fun loadNewState(view: View,
                                                saveInstanceState: Bundle?,
                                                behaviorType: TaskItem.BehaviorType,
                                                subType: String)

    /**
     * Called only in EDIT mode, after loadNewState has finished and the close icon is set, with
     * the item taken from the arguments.
     */
    protected abstract suspend fun restoreEditState(saveInstanceState: Bundle?, item: TaskItem)
    /**
     * Called from onDone in NEW mode with the behavior type and sub type kept from the
     * ChildBehaviorItem.
     */
    protected abstract fun saveNewTask(behaviorType: TaskItem.BehaviorType, subType: String)
    /**
     * Called from onDone in EDIT mode with the edit position and item read from the arguments.
     */
    protected abstract fun saveEditedTask(editPosition: Int, item: TaskItem)

    // 편집 모드에서는 툴바 아이콘을 닫기 아이콘으로 바꾼다.
    private fun initCloseIcon() {
        binding.ibBack.setImageResource(R.drawable.ic_close_24px)
        // The close icon then acts like cancel: it calls refreshParentSheet without saving
        // anything.
        binding.ibBack.setOnClickListener { refreshParentSheet() }
    }

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {

        detailBinding = TaskDetailFragmentBinding.inflate(inflater, container, false)
        // The toolbar and button bar are looked up inside the inflated detail layout rather than
        // inflated separately, so they share its root view.
        setToolbarBinding(ToolbarBinding.bind(detailBinding!!.root))

        commandBinding = ButtonBarBinding.bind(detailBinding!!.root)

        val layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT
        )

        // The subclass content fills the container in both directions.
        detailBinding!!.contentContainer.addView(createDetailContent().root, layoutParams)

        return detailBinding!!.root
    }

    /**
     * The cancel and done buttons are wired, and the edit title read, before super.onViewCreated
     * runs, so the toolbar shows that title.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only newEditInstance puts a title; new-task screens keep null and show their own text.
        titleResId = arguments?.takeIf { it.containsKey("title") }?.getInt("title")

        commandBinding!!.mbNegative.apply {
            setText(R.string.common_cancel)
            setOnClickListener { onCancel(it) }
        }

        commandBinding!!.mbPositive.apply {
            setText(R.string.common_done)
            setOnClickListener { onDone(it) }
        }

        super.onViewCreated(view, savedInstanceState)
    }

    /**
     * The mode and items are always read from the arguments, never from savedInstanceState, which
     * is only passed on to the subclass hooks.
     */
    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        // The fragment arguments survive recreation and hold the page's item. Without them,
        // nothing is loaded and the view stays in its unconfigured state.
        val argument = arguments ?: return

        // Both factories write this key before the fragment is shown.
        viewType = argument.getSerializable("detail_view_type") as DetailViewType

        // The else branch exists only because the field is nullable; nothing is loaded there.
        when (viewType) {
            DetailViewType.NEW -> {
                // launchWhenResumed holds the block until the fragment is at least RESUMED and
                // suspends it whenever the lifecycle drops below that, so the hooks run while the
                // view is visible.
                lifecycleScope.launchWhenResumed {
                    val item = argument.getSerializable("child_behavior_view_item") as ChildBehaviorItem
                    behaviorType = item.behaviorType
                    subType = item.subTypeName
                    loadNewState(view, savedInstanceState, behaviorType!!, subType!!)
                }
            }

            DetailViewType.EDIT -> {
                lifecycleScope.launchWhenResumed {
                    // getInt gives 0 when the key is absent.
                    editPosition = argument.getInt("edit_position")

                    editTaskItem = argument.getParcelable("edit_task_item")
                    // In edit mode the behavior type and sub type come from the stored item
                    // itself, not from a ChildBehaviorItem.
                    behaviorType = editTaskItem!!.behaviorType
                    subType = editTaskItem!!.subTypeString

                    // Order matters: loadNewState builds the default screen, the close icon then
                    // replaces the back arrow, and restoreEditState comes last to write the item's
                    // values over those defaults; run the other way, the defaults would overwrite
                    // the restored values.
                    loadNewState(view, savedInstanceState, behaviorType!!, subType!!)
                    initCloseIcon()
                    restoreEditState(savedInstanceState, editTaskItem!!)
                }
            }

            else -> {
            }
        }
    }

    /**
     * Discards edits: no save hook is called and the parent sheet is refreshed.
     */
    protected fun onCancel(view: View) {
        refreshParentSheet()
    }

    /**
     * Example: in EDIT mode with editPosition 2 and a stored item, saveEditedTask(2, item) runs
     * and then the sheet is refreshed; in NEW mode with a null subType the save is skipped, but
     * refreshParentSheet still runs.
     */
    protected fun onDone(view: View) {
        viewType?.let {
            when (it) {
                DetailViewType.NEW -> {
                    behaviorType?.let { type ->
                        subType?.let { sub ->
                            saveNewTask(type, sub)
                        }
                    }
                }

                DetailViewType.EDIT -> {
                    editPosition?.let { position ->
                        editTaskItem?.let { item ->
                            saveEditedTask(position, item)
                        }
                    }
                }
            }

            // Runs after either branch, whether or not a save happened, but only when viewType is
            // set.
            refreshParentSheet()
        }
    }

    /**
     * The bindings are dropped before super so no view references outlive the view;
     * getDetailBinding, getCommandBinding and getBinding then throw until the next onCreateView.
     */
    override fun onDestroyView() {
        commandBinding = null
        setToolbarBinding(null)
        detailBinding = null
        super.onDestroyView()
    }

    /**
     * Writes only the fields that are non-null; behaviorType is stored by its enum name, not as a
     * Serializable.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        viewType?.let { outState.putSerializable("detail_view_type", it) }
        behaviorType?.let { outState.putString("behavior_type", it.name) }
        subType?.let { outState.putString("sub_type", it) }
        editPosition?.let { outState.putInt("edit_position", it) }
        editTaskItem?.let { outState.putParcelable("edit_task_item", it) }
    }

    /**
     * Lets a subclass change the type that saveNewTask receives.
     */
    protected fun setBehaviorType(behaviorType: TaskItem.BehaviorType?) {
        this.behaviorType = behaviorType
    }

    protected fun getBehaviorType() = behaviorType

    /**
     * Public, unlike setBehaviorType, so code outside the subclass can change the sub type that
     * saveNewTask receives.
     */
    fun setSubType(subType: String?) {
        this.subType = subType
    }

    fun getSubType() = subType

    companion object {
        /**
         * The when has no else, so the compiler needs a branch for every TaskItem.Type; types
         * mapped to null have no detail screen, and newEditInstance then returns null. Several
         * types share a screen: GEOFENCING and LOCATION both open LocationDetailFragment.
         */
        private fun createFragmentForType(type: TaskItem.Type): BaseTaskDetailFragment? {
            return when (type) {
                TaskItem.Type.WIFI -> WifiDetailFragment()
                TaskItem.Type.BLUETOOTH -> BluetoothDetailFragment()

                TaskItem.Type.MOBILE_DATA,
                TaskItem.Type.MOBILE_HOTSPOT,
                TaskItem.Type.POWER,
                TaskItem.Type.HEADSET,
                TaskItem.Type.SCREEN_ON_OFF,
                TaskItem.Type.SCREEN_KEEP_ON,
                TaskItem.Type.SCREEN_ROTATION,
                TaskItem.Type.SOUND_MODE,
                TaskItem.Type.ROUTINE_CONDITION
                    -> null

                TaskItem.Type.NFC -> NfcDetailFragment()
                TaskItem.Type.GEOFENCING,
                TaskItem.Type.LOCATION
                    -> LocationDetailFragment()

                TaskItem.Type.GOOGLE_GEOFENCING,
                TaskItem.Type.GEOFENCE
                    -> GeofenceDetailFragment()

                TaskItem.Type.BATTERY -> BatteryDetailFragment()
                TaskItem.Type.SCREEN_BRIGHTNESS -> ScreenBrightnessDetailFragment()
                TaskItem.Type.SCREEN_OFF_TIMEOUT -> ScreenOffTimeoutDetailFragment()
                TaskItem.Type.NOTIFICATION -> NotificationDetailFragment()
                TaskItem.Type.VIBRATE -> VibrateDetailFragment()
                TaskItem.Type.SOUND_VOLUME -> SoundVolumeFragment()
                TaskItem.Type.APP_TOGGLE -> AppToggleDetailFragment()
                TaskItem.Type.TIME -> TimeDetailFragment()
                TaskItem.Type.WEEK -> WeekDetailFragment()
                TaskItem.Type.DATE -> DateDetailFragment()

                TaskItem.Type.TIMER -> TimerDetailFragment()
                TaskItem.Type.ROUTINE_LOGIC -> RoutineLogicDetailFragment()
                TaskItem.Type.ROUTINE_STATUS -> RoutineStatusDetailFragment()
                TaskItem.Type.ROUTINE_MOVE -> RoutineMoveDetailFragment()
            }
        }

        /**
         * The checks run top to bottom and the first matching class wins; items of any class not
         * listed, like those mapped to null, get no screen.
         */
        private fun createFragmentForChildItem(childBehaviorViewItem: ChildBehaviorItem): BaseTaskDetailFragment? {
            return when (childBehaviorViewItem) {
                is WifiBehaviorViewItem -> WifiDetailFragment()
                is BluetoothViewItem -> BluetoothDetailFragment()
                is MobileDataViewItem -> null

                is NfcBehaviorViewItem -> NfcDetailFragment()

                is LocationActionItem -> LocationDetailFragment()
                is GeofenceBehaviorItem -> GeofenceDetailFragment()

                is PowerBehaviorItem -> null
                is BatteryBehaviorItem -> BatteryDetailFragment()
                is HeadsetViewItem -> null
                is ScreenBrightnessViewItem -> ScreenBrightnessDetailFragment()
                is ScreenOnOffBehaviorViewItem -> null
                is ScreenOffTimeoutBehaviorViewItem -> ScreenOffTimeoutDetailFragment()
                is ScreenRotationBehaviorViewItem -> null
                is NotificationChildItem -> NotificationDetailFragment()
                is VibrateChildItem -> VibrateDetailFragment()
                is SoundModeBehaviorItem -> null

                is SoundVolumeTaskEntry -> SoundVolumeFragment()
                is AppToggleViewItem -> AppToggleDetailFragment()
                is SubTypeItem -> TimeDetailFragment()
                is WeekBehaviorItem -> WeekDetailFragment()
                is DateSubTypeItem -> DateDetailFragment()
                is TimerBehaviorItem -> TimerDetailFragment()

                is LogicBehaviorViewItem -> RoutineLogicDetailFragment()
                is SubTypeViewItem -> RoutineStatusDetailFragment()
                is MoveSubTypeItem -> RoutineMoveDetailFragment()
                else -> {
                    null
                }
            }
        }

        /**
         * Returns null when the item has no screen, so callers must handle that case; otherwise
         * the item itself goes into the arguments, which putSerializable only allows for a
         * Serializable type.
         */
        fun newInstance(childBehaviorViewItem: ChildBehaviorItem): BaseTaskDetailFragment? {
            val fragment = createFragmentForChildItem(childBehaviorViewItem) ?: return null
            fragment.arguments = Bundle().apply {
                putSerializable("detail_view_type", DetailViewType.NEW)
                putSerializable("child_behavior_view_item", childBehaviorViewItem)
            }
            return fragment
        }

        /**
         * index becomes editPosition in onContentReady, and the item is stored as a Parcelable.
         */
        fun newEditInstance(index: Int, editTaskItem: TaskItem): BaseTaskDetailFragment? {
            val fragment = createFragmentForType(editTaskItem.type) ?: return null
            fragment.arguments = Bundle().apply {
                putSerializable("detail_view_type", DetailViewType.EDIT)
                putInt("edit_position", index)
                putParcelable("edit_task_item", editTaskItem)
                // The title is the second value of AppUtils.getTaskItemName, which onViewCreated
                // reads back as titleResId; only this factory writes the key.
                putInt("title", AppUtils.getTaskItemName(editTaskItem).second)
            }
            return fragment
        }
    }
}
