/*
 * Lists the saved routines, except the one open in the editor, and writes the chosen routine's id
 * and title into a routine status action. loadNewState builds the adapter and disables Done.
 * restoreEditState preselects the stored target, and any item click enables Done. Both save paths
 * pass through setTarget, which reads the adapter's selection. The binding exists only between
 * onCreateView and onDestroyView.
 */
package com.qualania.algo.ui.main.routine.routinenew.routinestatus.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import com.qualania.algo.R
import com.qualania.algo.custom.ItemClickListener
import com.qualania.algo.databinding.FragmentTaskDetailRoutineStatusBinding
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusActionItem
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.ui.main.routine.routinenew.routinestatus.detail.adapter.RoutineStatusDetailAdapter
import com.qualania.algo.ui.main.routine.routinenew.task.behavior.list.type.status.detail.item.RoutineStatusDetailViewItem

/**
 * Routine status page: picks the routine a play, pause or stop action controls, among the saved
 * routines other than the one being edited. Done is enabled once one is picked.
 */
class RoutineStatusDetailFragment : BaseTaskDetailFragment(), ItemClickListener {

    private var binding: FragmentTaskDetailRoutineStatusBinding? = null

    /**
     * The getter casts whatever adapter routineList holds. Before loadNewState has installed one,
     * the adapter is null and the cast throws.
     */
    private val adapter get() = binding!!.routineList.adapter as RoutineStatusDetailAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentTaskDetailRoutineStatusBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // After this, any call that reaches binding!!, including the adapter getter, throws.
        binding = null
        super.onDestroyView()
    }

    override fun createDetailContent(): ViewBinding = binding!!

    override fun getToolbarTitleResId(): Int = 0

    override fun getTitleText(): CharSequence =
        getTitleResId()?.let { getString(it) }
            ?: "${getString(R.string.common_task_type_routine_status)} ${getString(R.string.common_set)}"

    override suspend fun loadNewState(view: View, saveInstanceState: Bundle?, behaviorType: TaskItem.BehaviorType, subType: String) {
        // editedId is null when the presenter has no routine item. In that case the filter still
        // drops routines whose own id is null. For example, with routines A, B and C while editing
        // B, only A and C are listed.
        val editedId = (requireActivity() as RoutineNewActivity).presenter.routineItem?.id
        // The list is copied into an ArrayList with one view item per routine, keyed by the
        // routine id.
        val items = ArrayList(RoutineManager.routineItems.filter { it.id != editedId }
            .map { RoutineStatusDetailViewItem(it.id, it.title) })
        binding!!.routineList.layoutManager = LinearLayoutManager(requireContext())
        binding!!.routineList.adapter = RoutineStatusDetailAdapter(items).apply { itemClickListener = this@RoutineStatusDetailFragment }
        // Done stays disabled until onItemClick, so a new action cannot be saved without a target.
        getPositiveButton().isEnabled = false
    }

    /**
     * A stored null target leaves nothing preselected. This method does not change the enabled
     * state of Done.
     */
    override suspend fun restoreEditState(saveInstanceState: Bundle?, item: TaskItem) {
        (item as RoutineStatusActionItem).targetRoutineItemId?.let { adapter.selectItem(it) }
    }

    /**
     * Any click enables Done without checking the position. The adapter, not this fragment, tracks
     * which row is selected.
     */
    override fun onItemClick(view: View?, position: Int) {
        getPositiveButton().isEnabled = true
    }

    override fun saveNewTask(behaviorType: TaskItem.BehaviorType, subType: String) {
        // Only ACTION creates an item. Other behaviour types return without adding anything.
        if (behaviorType != TaskItem.BehaviorType.ACTION) return
        addTaskItem(setTarget(RoutineStatusActionItem(RoutineStatusItem.SubType.valueOf(subType))))
    }

    override fun saveEditedTask(editPosition: Int, item: TaskItem) {
        insertTaskItem(editPosition, setTarget(item as RoutineStatusActionItem))
    }

    /**
     * Mutates and returns the same item. With no selection, a new action keeps no target and an
     * edited one keeps its previous target.
     */
    private fun setTarget(item: RoutineStatusActionItem) = item.apply {
        adapter.selectedItem?.let {
            targetRoutineItemId = it.key
            targetRoutineItemTitle = it.title
        }
    }

    companion object {
        val tag: String = RoutineStatusDetailFragment::class.java.simpleName
    }
}
