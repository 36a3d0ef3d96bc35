/*
 * A RecyclerView adapter that lists the child tasks of a trigger or condition logic item, with one
 * placeholder row when there are none. The rows come from getTaskData, which picks the child list
 * by the behaviorType of the item given to setTaskItem, so that item must be set before any rows
 * appear. Selection state from SelectableAdapter decides which marker each row draws. In EDIT_MODE
 * a tap toggles selection, and in NEW mode a long press does. refresh deletes the selected rows,
 * and the listeners set through setBehaviorOption and setSubTypeOption receive the row position
 * with its task or behavior type.
 */
package com.qualania.algo.ui.main.routine.routinenew.logicdetail

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.qualania.algo.R
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.custom.SelectableAdapter
import com.qualania.algo.databinding.RecyclerItemRoutineLogicDetailEmptyBinding
import com.qualania.algo.databinding.RoutineLogicDetailTaskItemBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicDetailView
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicItemEditor
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils

class LogicDetailAdapter : SelectableAdapter<RecyclerView.ViewHolder>(), LogicItemEditor,
    LogicDetailView {

    private var taskItem: TaskItem? = null

    private var clickListener: OnItemClickListener? = null

    private var longClickListener: OnItemLongClickListener? = null

    private var mode: RoutineNewPresenter.ViewType = RoutineNewPresenter.ViewType.NEW

    init {
        // Stable ids come from getItemId, which hashes each task's id, so rows keep their identity
        // across notify calls.
        setHasStableIds(true)
    }

    override fun getTaskItem() = taskItem

    fun getClickListener() = clickListener

    fun getLongClickListener() = longClickListener

    fun getMode() = mode
    
    inner class TaskViewHolder(
        private val binding: RoutineLogicDetailTaskItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Twelve dp converted to pixels, used as the inset of the icon layer so the icon sits
         * inside its marker background.
         */
        private val padding = Utils.dpToPx(itemView.context, 12f)

        /**
         * Built once per holder: the selected-state marker, a selection background with a white
         * check drawn on top; mutate() keeps the tint from changing other users of the same
         * drawable resource.
         */
        private var backgroundDrawable: Drawable? = run {
            val check = getDrawable(itemView.context, R.drawable.ic_done_24px)?.apply {
                DrawableCompat.setTint(mutate(), getColor(itemView.context, android.R.color.white))
            }
            val timelineBg = getDrawable(itemView.context, R.drawable.bg_task_selected)
            // Layer 0 fills the whole bounds, and layer 1 is inset by padding on every side.
            LayerDrawable(arrayOf(timelineBg, check)).apply {
                setLayerInset(0, 0, 0, 0, 0)
                setLayerInset(1, padding, padding, padding, padding)
            }
        }

        private fun getColor(context: Context, resId: Int) = ContextCompat.getColor(context, resId)

        private fun getDrawable(context: Context, resId: Int): Drawable? {
            return ContextCompat.getDrawable(context, resId)
        }

        /**
         * A selected row shows the shared check marker and a gray ripple background. Otherwise a
         * fresh layered marker is built on each bind, with the behavior-type drawable underneath
         * and the white-tinted type icon on top.
         */
        private fun updateBackground(item: TaskItem) {
            if (isSelected(adapterPosition)) {
                backgroundDrawable?.run {
                    binding.timelineView.setMarker(this)
                }
                binding.root.setBackgroundResource(R.drawable.bg_rectangle_round_ripple_gray)
            } else {
                val typeIcon = getDrawable(itemView.context, AppUtils.getIconResByType(item.type))?.apply {
                    DrawableCompat.setTint(mutate(), getColor(itemView.context, android.R.color.white))
                }
                val icon = getDrawable(itemView.context, AppUtils.getDrawableByBehaviorType(item.behaviorType))
                val layerDrawable = LayerDrawable(arrayOf(icon, typeIcon)).apply {
                    setLayerInset(0, 0, 0, 0, 0)
                    setLayerInset(1, padding, padding, padding, padding)
                }
                binding.timelineView.setMarker(layerDrawable)
                binding.root.setBackgroundResource(R.drawable.bg_rectangle_round_ripple_transparent)
            }
        }

        fun bindTask()  {
            // adapterPosition is negative when the holder has no current position, so binding
            // stops before the list is indexed with it.
            if (adapterPosition < 0) {
                return
            }
            if (taskItem == null) return
            // This is null when the held item is neither a trigger nor a condition, and then
            // nothing in the row is bound.
            val task = getTaskData()?.get(adapterPosition)

            with(binding) {
                task?.run {
                    ivMore.visibility = if (AppUtils.isContainsDetailTaskItem(task)) VISIBLE else GONE

                    // The listener reads adapterPosition when clicked, not when bound, so it
                    // reports the row's position after any earlier removals.
                    itemView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSingleClick(v: View) {
                            // Only in EDIT_MODE does a tap change selection; in every mode it is
                            // reported to clickListener.
                            if (mode == RoutineNewPresenter.ViewType.EDIT_MODE) {
                                toggleSelection(adapterPosition)
                            }
                            getTaskData()?.run {
                                clickListener?.onItemClick(v, adapterPosition, this[adapterPosition])
                            }
                        }
                    })

                    // A long press toggles selection only in NEW mode, then reports the tapped
                    // task's behaviorType. Returning true consumes the press, so the click
                    // listener does not also fire.
                    binding.root.setOnLongClickListener { view ->
                        if (mode == RoutineNewPresenter.ViewType.NEW) {
                            toggleSelection(adapterPosition)
                        }
                        if (view != null && getTaskData() != null) {
                            longClickListener?.onItemLongClick(view, adapterPosition, getTaskData()!![adapterPosition].behaviorType)
                        }
                        true
                    }

                    tvTitle.setText(AppUtils.getTaskItemName(task).second)
                    val text = AppUtils.getItemStateText(itemView.context, task)
                    // The text is only replaced, and a layout requested, when it differs, so
                    // rebinding unchanged rows does not relayout them.
                    if (binding.tvDesc.text != text) {
                        binding.tvDesc.text = text
                        binding.tvDesc.requestLayout()
                    }
                    updateBackground(task)
                }
            }
        }
    }

    inner class EmptyViewHolder(binding: RecyclerItemRoutineLogicDetailEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    interface OnItemClickListener {
        fun onItemClick(v: View?, position: Int, taskItem: TaskItem)
    }

    interface OnItemLongClickListener {
        fun onItemLongClick(v: View?, position: Int, subTaskType: TaskItem.BehaviorType)
    }

    override fun setBehaviorOption(listener: OnItemClickListener?) {
        clickListener = listener
    }

    override fun setSubTypeOption(listener: OnItemLongClickListener?) {
        longClickListener = listener
    }

    override fun setTaskItem(item: TaskItem?) {
        taskItem = item
    }

    /**
     * Removes each selected task from the list, clears its selection entry and notifies the
     * removal. The positions are reversed so that, if they come in ascending order, higher rows go
     * first and lower indices stay valid: with [1, 3], row 3 is removed, then row 1. Removing 1
     * first would have shifted the old row 3 to 2.
     */
    override fun refresh() {
        getTaskData()?.run {
            getSelectedItems().reversed().forEach {
                removeAt(it)
                getSelectedPositions().delete(it)
                notifyItemRemoved(it)
            }
        }
    }

    override fun setGroupItem(type: RoutineNewPresenter.ViewType) {
        this.mode = type
    }

    /**
     * Only notifies a removal; the list itself must already have changed elsewhere.
     */
    override fun setPosition(position: Int) {
        notifyItemRemoved(position)
    }

    /**
     * Rebinds one row, for example after its selection or state changed.
     */
    override fun setNegativePosition(position: Int) {
        notifyItemChanged(position)
    }

    // The number of child tasks, without the placeholder row.
    override fun getPositionCount(): Int = getTaskData()?.size ?: 0

    // An empty list still shows one placeholder row
    override fun getItemCount(): Int {
        // 0 tasks gives 1 (the placeholder row), and 3 tasks give 3.
        return (getTaskData()?.size ?: 0).run {
            if (this == 0) 1 else this
        }
    }

    /**
     * When the list is empty or missing, the placeholder row gets NO_ID.
     */
    override fun getItemId(position: Int): Long {
        getTaskData()?.run {
            if (this.isNotEmpty()) {
                return this[position].id.hashCode().toLong()
            }
            return RecyclerView.NO_ID
        }
        return RecyclerView.NO_ID
    }

    /**
     * Layout resource ids serve as view types, and an empty or missing list makes every row the
     * placeholder.
     */
    override fun getItemViewType(position: Int): Int {
        return if ((getTaskData()?.size ?: 0) == 0) R.layout.recycler_item_routine_logic_detail_empty else R.layout.recycler_item_routine_logic_detail_task
    }

    /**
     * Unknown view types fall back to a task row.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.recycler_item_routine_logic_detail_empty -> {
                val binding = RecyclerItemRoutineLogicDetailEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyViewHolder(binding)
            }
            R.layout.recycler_item_routine_logic_detail_task -> {
                val binding = RoutineLogicDetailTaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TaskViewHolder(binding)
            }
            else -> {
                val binding = RoutineLogicDetailTaskItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                TaskViewHolder(binding)
            }
        }
    }

    /**
     * The placeholder holder has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is TaskViewHolder)
            holder.bindTask()
    }

    /**
     * A TRIGGER item must be a RoutineLogicTriggerItem and a CONDITION item a
     * RoutineLogicConditionItem for these casts to hold. Any other behavior type gives null, which
     * the adapter shows as the placeholder.
     */
    private fun getTaskData() = taskItem?.run {
        when (taskItem?.behaviorType) {
            TaskItem.BehaviorType.TRIGGER -> {
                (taskItem as RoutineLogicTriggerItem).triggerItems
            }

            TaskItem.BehaviorType.CONDITION -> {
                (taskItem as RoutineLogicConditionItem).conditionItems
            }

            else -> null
        }
    }

    /**
     * Rebinds every row, for example after the held item or mode changed.
     */
    override fun run() {
        notifyDataSetChanged()
    }
}
