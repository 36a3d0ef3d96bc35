/*
 * Feeds a vertical list of discover categories, where each row shows an optional title above a
 * horizontal nested list built by a new DiscoverRoutineAdapter. Callers fill or clear
 * discoverCategoryItems, then call run() or clearCategories() to refresh the list. While the list
 * is empty, the adapter shows a single error row instead. requestManager must be set before any
 * category row binds, since bind dereferences it with !!. Routine clicks go from the nested
 * adapter up through listener, carrying both the category and routine positions.
 */
package com.qualania.algo.ui.main.discover.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.qualania.algo.R
import com.qualania.algo.custom.CustomLinearLayoutManager
import com.qualania.algo.databinding.DiscoverCategoryBinding
import com.qualania.algo.databinding.RecyclerItemDiscoverNetworkErrorBinding
import com.qualania.algo.ui.main.discover.DiscoverCategories
import com.qualania.algo.ui.main.discover.DiscoverListView
import com.qualania.algo.ui.main.discover.DiscoverView
import com.qualania.algo.ui.main.discover.SpaceItemDecoration
import com.qualania.algo.ui.main.discover.model.DiscoverCategoryItem
import com.qualania.algo.ui.main.discover.model.DiscoverRoutineItem
import com.qualania.algo.util.Utils

class DiscoverCategoryAdapter(private val view: DiscoverView) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), DiscoverCategories, DiscoverListView {

    /**
     * Gets clicks from every nested routine list, tagged with the category row they came from.
     */
    interface CategoryClickListener {
        fun onRoutineClick(view: View?, categoryPosition: Int, routinePosition: Int, discoverRoutineItem: DiscoverRoutineItem)
    }

    companion object {}

    /**
     * The list is shared state that callers mutate directly; a change shows only after run() or
     * clearCategories() notifies the adapter.
     */
    override val discoverCategoryItems = ArrayList<DiscoverCategoryItem>()
    override var requestManager: RequestManager? = null
    override var listener: CategoryClickListener? = null

    /**
     * After clearing, getItemCount returns 1, so the error row takes the place of all categories.
     */
    override fun clearCategories() {
        discoverCategoryItems.clear()
        notifyDataSetChanged()

    }

    override fun run() {
        notifyDataSetChanged()
    }

    // An empty list still shows a single network-error row
    override fun getItemCount(): Int {
        return if (discoverCategoryItems.isEmpty()) {
            1
        } else {
            discoverCategoryItems.size
        }
    }

    /**
     * Layout resource IDs double as view-type keys, and onCreateViewHolder matches on the same
     * IDs.
     */
    override fun getItemViewType(position: Int): Int {
        return if (discoverCategoryItems.isEmpty()) {
            R.layout.recycler_item_discover_network_error
        } else {
            R.layout.recycler_item_discover_category
        }
    }

    /**
     * Error rows have nothing to bind, so only category holders are filled.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is CategoryViewHolder) {
            holder.bind(view)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.recycler_item_discover_category -> {
                val binding = DiscoverCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryViewHolder(binding)
            }
            R.layout.recycler_item_discover_network_error -> {
                val binding = RecyclerItemDiscoverNetworkErrorBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                NetworkErrorViewHolder(binding)
            }
            else -> {
                val binding = DiscoverCategoryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                CategoryViewHolder(binding)
            }
        }
    }

    inner class CategoryViewHolder(private val binding: DiscoverCategoryBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(view: DiscoverView) {
            // Indexes with bindingAdapterPosition, which is safe only while the list is non-empty;
            // the error row never reaches this holder.
            val category = discoverCategoryItems[bindingAdapterPosition]
            if (category.isTitleEnabled) {
                binding.titleView.visibility = View.VISIBLE
                // Dummy items show a gray skeleton placeholder instead of the title
                if (category.isDummy) {
                    binding.titleView.setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                    binding.titleView.text = null
                    binding.titleView.layoutParams.width = Utils.dpToPx(itemView.context, 56f)
                } else {
                    binding.titleView.background = null
                    binding.titleView.text = category.title
                    binding.titleView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                }
                binding.titleView.requestLayout()
            } else {
                binding.titleView.background = null
                binding.titleView.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                binding.titleView.requestLayout()
                binding.titleView.visibility = View.GONE
            }
            // A fresh routine adapter is built on every bind, and category.discoverRoutineItems
            // must be non-null. The last argument is true only for the row at position 1.
            binding.discoverRecycler.adapter = DiscoverRoutineAdapter(view, requestManager!!, bindingAdapterPosition == 1).apply {
                this.discoverRoutineItems = category.discoverRoutineItems!!
                itemClickListener = object : DiscoverRoutineAdapter.OnItemClickListener {
                    override fun onItemClick(view: View, position: Int, discoverRoutineItem: DiscoverRoutineItem) {
                        // bindingAdapterPosition and listener are read at click time, so they
                        // reflect the row's current position and the listener set at that moment.
                        listener?.onRoutineClick(view, bindingAdapterPosition, position, discoverRoutineItem)
                    }
                }
            }
            // The layout manager and spacing decoration are added only once per holder. If this
            // ran on every rebind, the recycled views would stack up duplicate decorations.
            if (binding.discoverRecycler.layoutManager == null) {
                binding.discoverRecycler.layoutManager = CustomLinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
                binding.discoverRecycler.addItemDecoration(SpaceItemDecoration(Utils.dpToPx(itemView.context, 24f), Utils.dpToPx(itemView.context, 16f)))
            }
            (binding.discoverRecycler.layoutManager as CustomLinearLayoutManager).setScrollEnabled(!category.isDummy)
        }
    }

    /**
     * Has no bind logic; it only hosts the inflated error layout.
     */
    inner class NetworkErrorViewHolder(binding: RecyclerItemDiscoverNetworkErrorBinding) : RecyclerView.ViewHolder(binding.root)
}
