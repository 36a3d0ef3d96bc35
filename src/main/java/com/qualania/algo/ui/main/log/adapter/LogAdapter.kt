/*
 * Shows routine logs as a vertical list of category rows, one per RoutineLog, and each category
 * row holds its own nested list of LogItem rows. An empty log list collapses to a single
 * empty-state row. Callers change the list returned by getRoutineLogs in place and then call run
 * to redraw. Placeholder (skeleton) widths are fractions of itemWidth, so it must be set before
 * binding. The nested adapter is an inner class, so it reads the outer itemWidth and listener, and
 * taps on real items go out through OnLogItemClickListener.
 */
package com.qualania.algo.ui.main.log.adapter

import android.graphics.drawable.LayerDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.qualania.algo.R
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.databinding.RecyclerItemLogBinding
import com.qualania.algo.databinding.RecyclerItemLogCategoryBinding
import com.qualania.algo.databinding.RecyclerItemLogEmptyBinding
import com.qualania.algo.ui.main.log.LogAdapterView
import com.qualania.algo.ui.main.log.LogListModel
import com.qualania.algo.ui.main.log.model.LogItem
import com.qualania.algo.ui.main.log.model.RoutineLog
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils

class LogAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LogAdapterView, LogListModel {

    companion object {

    }

    // Data
    private val logCategoryItems       = ArrayList<RoutineLog>()

    // Item Width
    private var itemWidth = 0

    fun getItemWidth(): Int {

        return itemWidth
    }

    /**
     * Width in pixels that every skeleton bar is scaled from; at the default 0 every bar is zero
     * wide.
     */
    fun setItemWidth(width: Int) {

        itemWidth = width
    }

    // Click Event
    private var listener: OnLogItemClickListener? = null

    fun getOnItemClickListener(): OnLogItemClickListener? {

        return listener
    }

    fun setOnItemClickListener(listener: OnLogItemClickListener?) {

        this.listener = listener
    }

    // Log Category Item ViewHolder
    inner class CategoryHolder(
        private val binding: RecyclerItemLogCategoryBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * The title is read through bindingAdapterPosition, while the nested list is read through
         * the position argument that onBindViewHolder passes in.
         */
        fun bindData(position: Int) {

            val currentCategory = getRoutineLogs()[bindingAdapterPosition]

            // Title
            binding.tvDate.run {

                // An expanded category shows a gray bar in place of its title, a quarter of
                // itemWidth wide: itemWidth 400 gives a 100 px bar.
                if (currentCategory.isExpanded) {

                    setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                    text = null
                    layoutParams.width   = (itemWidth * 0.25).toInt()
                    requestLayout()
                } else {

                    // Holders are recycled, so each branch resets background, text and width, and
                    // a previous skeleton or label does not linger.
                    background = null
                    text       = currentCategory.routineId
                    layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                    requestLayout()
                }
            }

            // Log Item
            val adapter = binding.rvItem.adapter

            // The nested adapter is created on first bind; later binds reuse it by replacing its
            // items and refreshing it fully.
            if (adapter == null) {

                binding.rvItem.adapter = LogItemAdapter().apply {
                    items.addAll(getRoutineLogs()[position].logItems)
                }
            } else {

                // The cast holds because this holder is the only code that sets rvItem's adapter,
                // and it always sets a LogItemAdapter.
                val logItemAdapter = adapter as LogItemAdapter
                logItemAdapter.run {
                    items.clear()
                    items.addAll(getRoutineLogs()[position].logItems)
                    notifyDataSetChanged()
                }
            }

            // A new LinearLayoutManager is attached on every bind, including rebinds of a recycled
            // holder.
            binding.rvItem.layoutManager = LinearLayoutManager(itemView.context)
        }
    }

    // Empty Item ViewHolder
    inner class EmptyHolder(
        binding: RecyclerItemLogEmptyBinding
    ) : RecyclerView.ViewHolder(binding.root) {


    }

    /**
     * Inner class, so its rows use the outer adapter's itemWidth for skeleton sizes and the outer
     * listener for clicks.
     */
    inner class LogItemAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        // Data
        private val logItems = ArrayList<LogItem>()

        /**
         * Exposes the backing list itself, so CategoryHolder fills it directly and then notifies.
         */
        val items: ArrayList<LogItem>
            get() = logItems

        override fun getItemCount(): Int {

            return logItems.size
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {

            val binding = RecyclerItemLogBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return LogItemHolder(binding)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

            (holder as LogItemHolder).bindData()
        }

        inner class LogItemHolder(
            private val binding: RecyclerItemLogBinding
        ): RecyclerView.ViewHolder(binding.root) {

            // Padding
            private val markerPadding  = Utils.dpToPx(itemView.context, 12f)

            /**
             * Rows bind either as a skeleton (isDummy) or as real content; the marker inset comes
             * from markerPadding, which is 12dp converted by Utils.dpToPx.
             */
            fun bindData() {

                val routineLog = items[bindingAdapterPosition]

                // Skeleton bars are 50%, 30% and 20% of itemWidth: with itemWidth 400 they are
                // 200, 120 and 80 px.
                if (routineLog.isDummy) {

                    // Title
                    binding.tvTitle.run {
                        setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                        text                = null
                        layoutParams.width  = (itemWidth * 0.5).toInt()
                        requestLayout()
                    }

                    // Description
                    binding.tvDesc.run {
                        setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                        text                = null
                        layoutParams.width  = (itemWidth * 0.3).toInt()
                        requestLayout()
                    }

                    // Timestamp
                    binding.tvTimestamp.run {

                        setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                        text                = null
                        layoutParams.width  = (itemWidth * 0.2).toInt()
                        requestLayout()
                    }

                    // Icon
                    showSkeletonMarker()

                    // Clears any listener left from a previous real item, so tapping a placeholder
                    // does nothing.
                    binding.root.setOnClickListener(null)
                } else {

                    // Title
                    binding.tvTitle.run {
                        background          = null
                        text                = routineLog.routineTitle
                        layoutParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT
                        requestLayout()
                    }

                    // Description
                    binding.tvDesc.run {
                        background          = null
                        // Non-dummy items must carry taskBehaviorType, taskState, taskType and
                        // taskSubType, because the !! operators throw NullPointerException on a
                        // null.
                        text                = itemView.context.getString(
                            R.string.fragment_log_item_desc_format,
                            AppUtils.getTaskItemStateText(itemView.context, routineLog.taskBehaviorType!!, routineLog.taskState!!),
                            AppUtils.getTaskItemName(routineLog.taskType!!, routineLog.taskBehaviorType, routineLog.taskSubType!!).second.run {

                                itemView.context.getString(this)
                            }
                        )
                        layoutParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT
                        requestLayout()
                    }

                    // Timestamp
                    binding.tvTimestamp.run {
                        background          = null
                        text                = routineLog.timestamp
                        layoutParams.width  = ViewGroup.LayoutParams.WRAP_CONTENT
                        requestLayout()
                    }

                    // The position is read when the tap happens, but routineId and taskId come
                    // from the item captured at bind time.
                    binding.root.setOnClickListener(object: DebouncedClickListener() {
                        override fun onSingleClick(v: View) {

                            listener?.onItemClick(
                                v,
                                bindingAdapterPosition,
                                routineLog.routineId,
                                routineLog.taskId
                            )
                        }
                    })

                    // Icon
                    showMarker(routineLog.taskType, routineLog.taskBehaviorType)
                }
            }

            private fun showSkeletonMarker() {

                val drawable  = ContextCompat.getDrawable(itemView.context, R.drawable.bg_oval_skeleton_text_gray)

                // Throws if the oval drawable resource cannot be loaded.
                binding.timelineView.marker = drawable!!
            }

            /**
             * Builds the timeline marker from two layers: the behavior background at full size,
             * with the type icon on top.
             */
            private fun showMarker(itemType: String, behaviorType: String) {

                // Item Icon
                val iconRes         = AppUtils.getIconResByType(itemType)
                val itemIcon       = ContextCompat.getDrawable(itemView.context, iconRes)
                itemIcon?.let { drawable ->

                    // 아이콘 white 색상 아이콘으로 표시후 하위에 behavior bg 표시
                    DrawableCompat.setTint(drawable.mutate(), ContextCompat.getColor(itemView.context, android.R.color.white))
                }

                // Item behavior bg
                val checkIconResID  = AppUtils.getDrawableByBehaviorType(behaviorType)
                val behaviorBgIcon = ContextCompat.getDrawable(itemView.context, checkIconResID)

                // Set layer
                val layers          = arrayOf(behaviorBgIcon, itemIcon)
                val layerDrawable   = LayerDrawable(layers)
                layerDrawable.setLayerInset(0, 0, 0, 0, 0)
                // The icon layer is inset by markerPadding on all four sides, so it sits centered
                // inside the background layer.
                layerDrawable.setLayerInset(1, markerPadding, markerPadding, markerPadding, markerPadding)
                binding.timelineView.marker = layerDrawable
            }
        }
    }

    /**
     * Reports one row when there are no logs, so the empty-state row can be shown.
     */
    override fun getItemCount(): Int {

        if (getRoutineLogs().isEmpty())
            return 1
        return getRoutineLogs().size
    }

    /**
     * Layout ids double as view types. When the list is empty, the only position is 0 and it gets
     * the empty layout.
     */
    override fun getItemViewType(position: Int): Int {

        if (getRoutineLogs().isEmpty())
            return R.layout.recycler_item_log_empty
        return R.layout.recycler_item_log_category
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val viewHolder = when (viewType) {

            R.layout.recycler_item_log_category -> {

                val binding = RecyclerItemLogCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryHolder(binding)
            }

            R.layout.recycler_item_log_empty -> {

                val binding = RecyclerItemLogEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                EmptyHolder(binding)
            }

            else -> {

                // Any unknown view type falls back to a category row.
                val binding = RecyclerItemLogCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryHolder(binding)
            }
        }

        return viewHolder
    }

    /**
     * The empty-state row has no data to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        when (holder) {

            is CategoryHolder -> {

                holder.bindData(position)
            }

            is EmptyHolder -> {

            }
        }
    }

    /**
     * Returns the live backing list rather than a copy; after changing it, call run.
     */
    override fun getRoutineLogs(): ArrayList<RoutineLog> {

        return logCategoryItems
    }

    /**
     * Redraws every row, because in-place edits to the list give no finer change information.
     */
    override fun run() {
        notifyDataSetChanged()
    }

    interface OnLogItemClickListener {

        /**
         * For taps on nested rows, position is the index inside that category's item list, not the
         * category index.
         */
        fun onItemClick(view: View, position: Int, routineId: String?, taskId: String?)
    }
}
