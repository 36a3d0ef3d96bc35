/*
 * Shows the menu rows of the "more" screen from a nullable list of MoreItem, where a null list
 * shows no rows. A row's title resource picks its layout: the version-info row gets its own
 * layout, and every other row uses the common one. MoreCommonHolder binds the icon, title and
 * click for every row. MoreVersionInfoHolder adds a title formatted with the app version. Taps
 * report the row's titleResId, and run or removeItemAt must follow any change made through
 * setItems or to the list.
 */
package com.qualania.algo.ui.main.more.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import com.qualania.algo.R
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.databinding.IconTitleBinding
import com.qualania.algo.databinding.UpdateButtonRowBinding
import com.qualania.algo.ui.main.more.MoreAdapterModel
import com.qualania.algo.ui.main.more.MoreAdapterView
import com.qualania.algo.ui.main.menu.MoreItem
import com.qualania.algo.util.Utils

class MoreAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), MoreAdapterView, MoreAdapterModel {

    companion object {

    }

    interface OnMoreItemClickListener {

        fun onMoreItemClick(
            view: View,
            position: Int,
            titleResID: Int
        )
    }

    // Data
    private var items: ArrayList<MoreItem>? = null

    override fun getItems(): ArrayList<MoreItem>? = items

    /**
     * Stores the reference only and sends no notification, so call run afterwards.
     */
    override fun setItems(items: ArrayList<MoreItem>?) {
        this.items = items
    }

    // Click Event
    var listener: OnMoreItemClickListener? = null


    /**
     * IconTitleBinding is bound onto both layouts, so each must contain the views that binding
     * expects, or bind fails.
     */
    open inner class MoreCommonHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {

        private val binding = IconTitleBinding.bind(itemView)

        /**
         * Returns false when there are no items, which lets a subclass stop before reading the
         * list.
         */
        open fun bindItem(showTitle: Boolean = true): Boolean {

            val items = items ?: return false
            val item = items[bindingAdapterPosition]

            binding.root.setOnClickListener(object: DebouncedClickListener() {
                override fun onSingleClick(v: View) {

                    listener?.onMoreItemClick(
                        v,
                        bindingAdapterPosition,
                        item.titleResId
                    )
                }
            })

            // A tinted icon is mutated first, so the tint does not change other users of the same
            // drawable resource.
            if (item.iconTintColor != null) {

                val drawable = ContextCompat.getDrawable(
                    itemView.context,
                    item.iconResId
                )
                val tintColor = ContextCompat.getColor(
                    itemView.context,
                    item.iconTintColor!!
                )
                DrawableCompat.setTint(drawable!!.mutate(), tintColor)
                binding.iconView.setImageDrawable(drawable)
            } else {

                binding.iconView.setImageResource(item.iconResId)
            }

            // Subclasses pass false so they can write a formatted title instead of the raw string
            // resource.
            if (showTitle) {

                binding.titleText.setText(item.titleResId)
            }

            return true
        }
    }

    inner class MoreVersionInfoHolder(
        itemView: View
    ) : MoreCommonHolder(itemView) {

        private val binding = UpdateButtonRowBinding.bind(itemView)

        override fun bindItem(showTitle: Boolean): Boolean {

            // Binds the icon and click through the base class, but skips its plain title.
            if (false == super.bindItem(false)) {
                return false
            }

            // The !! cannot fail here, because super returns true only when items is not null.
            val item = items!![bindingAdapterPosition]

            // The title resource is used as a format string with the app version as its argument,
            // falling back to "0.0.0" when no version is returned.
            binding.titleText.text =
                itemView.context.getString(
                    item.titleResId,
                    Utils.getAppVersion(itemView.context) ?: "0.0.0"
                )

            // The update button stays hidden, although a click listener is still attached to it.
            binding.updateButton.visibility = View.GONE
            binding.updateButton.setOnClickListener(object: DebouncedClickListener() {
                override fun onSingleClick(v: View) {

                    Utils.showToast(itemView.context, "업데이트")
                }
            })

            return true
        }
    }

    override fun getItemCount(): Int {

        return items?.size ?: 0
    }

    /**
     * The version row is identified by its title resource id; every other row, and a null list,
     * maps to the common layout.
     */
    override fun getItemViewType(position: Int): Int {

        when (items?.get(position)?.titleResId) {

            R.string.fragment_more_item_version_info -> {

                return R.layout.recycler_item_more_version_info
            }

            else -> {

                return R.layout.recycler_item_more_common
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // The view type is itself a layout resource id, so it is inflated directly.
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)

        var viewHolder: MoreCommonHolder = when (viewType) {

            R.layout.recycler_item_more_common -> {

                MoreCommonHolder(itemView)
            }

            R.layout.recycler_item_more_version_info -> {

                MoreVersionInfoHolder(itemView)
            }

            else -> {

                MoreCommonHolder(itemView)
            }
        }

        return viewHolder
    }

    /**
     * The cast holds because onCreateViewHolder only ever returns MoreCommonHolder or its
     * subclass.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        (holder as MoreCommonHolder).bindItem()
    }

    override fun run() {

        notifyDataSetChanged()
    }

    /**
     * Only sends the notification; the entry must already be removed from the list, since
     * getItemCount reads the count from that list.
     */
    override fun removeItemAt(position: Int) {
        notifyItemRemoved(position)
    }
}
