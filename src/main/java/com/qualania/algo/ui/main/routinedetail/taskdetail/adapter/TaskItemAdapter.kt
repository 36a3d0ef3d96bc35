/*
 * Shows the child items of one TaskItem as timeline rows: its triggerItems for a TRIGGER item, its
 * conditionItems for a CONDITION item, and no rows otherwise. The child list is worked out again
 * in getItemCount, getItemId, bind and the click handler, each time from the current taskItem, so
 * they agree with each other as long as the RecyclerView is notified whenever taskItem changes.
 * Each row shows a title and state text and a marker that puts a white type icon over a circle
 * chosen by behavior type. Rows whose item has details get a debounced click that passes the view,
 * the position and the child item to listener.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail.adapter

import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.databinding.RoutineLogicDetailTaskItemBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.TaskItem.BehaviorType
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils

/**
 * taskItem can be replaced at any time, and every method below reads it again, so the RecyclerView
 * only shows the new list after a notify call.
 */
class TaskItemAdapter(var taskItem: TaskItem?) : RecyclerView.Adapter<ViewHolder>() {

    var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(item: View, position: Int, taskItem: TaskItem)
    }

    init {
        // Stable ids let RecyclerView match rows to getItemId across data-set changes, so a child
        // keeps its row as long as its id stays the same.
        setHasStableIds(true)
    }

    override fun getItemCount(): Int {
        // The casts depend on behaviorType matching the subclass: a TRIGGER item that is not a
        // RoutineLogicTriggerItem throws ClassCastException.
        val taskItems: List<TaskItem>? = when (taskItem?.behaviorType) {
            BehaviorType.TRIGGER -> (taskItem as RoutineLogicTriggerItem).triggerItems
            BehaviorType.CONDITION -> (taskItem as RoutineLogicConditionItem).conditionItems
            else -> null
        }
        return taskItems?.size ?: 0
    }

    override fun getItemId(position: Int): Long {
        val taskItems: List<TaskItem>? = when (taskItem?.behaviorType) {
            BehaviorType.TRIGGER -> (taskItem as RoutineLogicTriggerItem).triggerItems
            BehaviorType.CONDITION -> (taskItem as RoutineLogicConditionItem).conditionItems
            else -> null
        }
        // A missing list yields -1, an item without id yields 0
        return if (taskItems != null) taskItems[position].id?.hashCode()?.toLong() ?: 0L else -1L
    }

    /**
     * There is only one view type, so every holder reaching here was made by onCreateViewHolder as
     * a TaskItemViewHolder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        (holder as TaskItemViewHolder).bind()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = RoutineLogicDetailTaskItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return TaskItemViewHolder(binding)
    }

    inner class TaskItemViewHolder(private val binding: RoutineLogicDetailTaskItemBinding) :
        ViewHolder(binding.root) {

        /**
         * Pixel inset used on all four sides of the icon layer in showTaskIcon, worked out once
         * per holder.
         */
        private val iconInset: Int = Utils.dpToPx(itemView.context, 12F)

        fun bind() {
            // If there is no parent item, the row keeps whatever the recycled view last showed.
            val taskItemTmp: TaskItem = taskItem ?: return
            val taskItemTmp2: TaskItem? = when (taskItemTmp.behaviorType) {
                // Indexes by adapterPosition rather than the position passed to onBindViewHolder.
                BehaviorType.TRIGGER -> (taskItemTmp as RoutineLogicTriggerItem).triggerItems[adapterPosition]
                BehaviorType.CONDITION -> (taskItemTmp as RoutineLogicConditionItem).conditionItems[adapterPosition]
                else -> null
            }

            if (taskItemTmp2 != null) {
                if (AppUtils.isContainsDetailTaskItem(taskItemTmp2)) {
                    binding.ivMore.visibility = View.VISIBLE

                    itemView.setOnClickListener(object : DebouncedClickListener() {
                        override fun onSingleClick(v: View) {
                            // The list and position are read again when the click happens, so the
                            // click uses the current data rather than what was there at bind time.
                            val taskItems: List<TaskItem>? =
                                when (taskItem?.behaviorType) {
                                    BehaviorType.TRIGGER -> (taskItem as RoutineLogicTriggerItem).triggerItems
                                    BehaviorType.CONDITION -> (taskItem as RoutineLogicConditionItem).conditionItems
                                    else -> null
                                }
                            val position = adapterPosition
                            // NO_POSITION means the row is no longer in the adapter, and indexing
                            // with -1 would throw.
                            if (position == RecyclerView.NO_POSITION) return
                            taskItems?.let {
                                listener?.onItemClick(v, position, it[position])
                            }
                        }
                    })
                } else {
                    // Clearing the listener and background stops a recycled row that used to be
                    // clickable from staying clickable.
                    binding.ivMore.visibility = View.GONE
                    itemView.setOnClickListener(null)
                    itemView.background = null
                }
                binding.tvTitle.setText(AppUtils.getTaskItemName(taskItemTmp2).second)
                val stateText = AppUtils.getItemStateText(itemView.context, taskItemTmp2)
                // Unchanged text skips both setting the text and requestLayout.
                if (binding.tvDesc.text != stateText) {
                    binding.tvDesc.text = stateText
                    binding.tvDesc.requestLayout()
                }
                showTaskIcon(taskItemTmp2)
            }
        }

        private fun showTaskIcon(taskItem: TaskItem) {
            val vectorIcon: Drawable? =
                ContextCompat.getDrawable(
                    itemView.context,
                    AppUtils.getIconResByType(taskItem.type)
                )
            vectorIcon?.let {
                DrawableCompat.setTint(
                    it.mutate(),
                    ContextCompat.getColor(itemView.context, android.R.color.white)
                )
            }

            val circleDrawable: Drawable? =
                ContextCompat.getDrawable(
                    itemView.context,
                    AppUtils.getDrawableByBehaviorType(taskItem.behaviorType)
                )

            // Layer 0 is the circle, drawn first, and layer 1 is the icon on top of it.
            val layerDrawable: LayerDrawable = LayerDrawable(arrayOf(circleDrawable, vectorIcon))
            layerDrawable.setLayerInset(0, 0, 0, 0, 0)
            layerDrawable.setLayerInset(1, iconInset, iconInset, iconInset, iconInset)
            binding.timelineView.marker = layerDrawable
        }
    }
}
