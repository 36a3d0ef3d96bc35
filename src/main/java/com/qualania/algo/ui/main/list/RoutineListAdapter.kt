/*
 * Shows a RecyclerView of routine cards mixed with native ad slots, plus one placeholder row when
 * the list holds nothing. One shared list backs every row; getItemViewType turns each entry into a
 * layout id, and onCreateViewHolder maps that id to one of three holders. Routine and ad holders
 * fill themselves in bindData, which onBindViewHolder calls, and every tap goes out through
 * actionListener. Some mutators edit the list and then notify, while others only notify, so
 * callers must have changed the list first.
 */
package com.qualania.algo.ui.main.list

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdLoader
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.nativead.NativeAd
import com.google.android.gms.ads.nativead.NativeAdView
import com.qualania.algo.R
import com.qualania.algo.custom.DebouncedClickListener
import com.qualania.algo.databinding.RecyclerItemRoutineEmptyBinding
import com.qualania.algo.databinding.RoutineAdItemBinding
import com.qualania.algo.databinding.RoutineItemBinding
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.model.routine.RoutineItem.State.*
import com.qualania.algo.ui.main.routine.RoutineItemStore
import com.qualania.algo.ui.main.routine.RoutineListPresenter
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils
import com.qualania.algo.util.ViewUtils

import java.util.Collections

/**
 * One object plays both the store role and the presenter role over the same list, so list edits
 * and the matching change notifications stay together.
 */
class RoutineListAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>(), RoutineItemStore, RoutineListPresenter {
    /**
     * Every callback gets the tapped view; all pass a routine item id except onAdClick, which gets
     * the adapter position of an ad slot that failed to load.
     */
    interface RoutineActionListener {
        fun onCheck(v: View, id: String)
        fun onUncheck(v: View, id: String)
        fun onAdClick(v: View, position: Int)
        fun onDetailClick(v: View, id: String)
        fun onItemClick(v: View, id: String)
        fun onItemLongClick(v: View, id: String)
        fun onMenuClick(v: View, id: String)
    }

    /**
     * Lets onBindViewHolder call bindData on routine and ad holders alike; EmptyRoutineViewHolder
     * does not extend it, so the placeholder row is never bound.
     */
    abstract inner class BaseRoutineViewHolder(binding: ViewBinding) : RecyclerView.ViewHolder(binding.root) {
        abstract fun bindData()
    }

    inner class RoutineItemViewHolder(private val binding: RoutineItemBinding) : BaseRoutineViewHolder(binding) {

        override fun bindData() {
            // Reads the entry at the holder's current adapter position rather than the position
            // passed to onBindViewHolder; a null entry (an ad slot) ends the bind here.
            val item: RoutineItem = routineItems[bindingAdapterPosition] ?: return

            // The card's tag keeps the color it currently shows
            if (binding.root.tag == null) {
                val color: Int = AppUtils.getRoutineItemStateColor(itemView.context, item)
                binding.root.tag = color
                binding.root.setCardBackgroundColor(color)
            }

            // On a first bind the tag was just set to the target, so nothing animates; on a rebind
            // after a state change the card crossfades from the old color to the new one, passing
            // 400 to the animator helper.
            val currentColor: Int = binding.root.tag as Int
            val newTargetColor: Int = AppUtils.getRoutineItemStateColor(itemView.context, item)
            if (currentColor != newTargetColor) {
                // The tag is updated before the animation starts, so a quick second bind compares
                // against the new target and not the color still fading in.
                binding.root.tag = newTargetColor
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val animator = ViewUtils.createCrossFadeColorAnimator(
                        binding.root, currentColor, newTargetColor, 400
                    )
                    animator.start()
                } else {
                    binding.root.setCardBackgroundColor(newTargetColor)
                }
            }

            // Text is set only when it differs, which avoids extra layout passes when an unchanged
            // card is rebound.
            if (binding.title.text != item.title) {
                binding.title.text = item.title
            }

            val description: String? = AppUtils.getItemStateText(itemView.context, item)
            if (binding.description.text != description) {
                binding.description.text = description
                binding.description.requestLayout()
            }

            // Both branches set the icon and start padding because holders are recycled: a card
            // that showed a repeating routine must drop the 16dp icon and go back to 14dp padding,
            // and the reverse.
            if (item.isRepeat) {
                val repeatIcon: Drawable? = ContextCompat.getDrawable(itemView.context, R.drawable.ic_repeat_24px)
                val iconWidth = Utils.dpToPx(itemView.context, 16f)
                repeatIcon?.bounds = Rect(0, 0, iconWidth, iconWidth)
                binding.description.setCompoundDrawablesRelative(repeatIcon, null, null, null)

                val iconMargin = Utils.dpToPx(itemView.context, 4f)
                val iconPaddingStart = Utils.dpToPx(itemView.context, 10f)
                binding.description.compoundDrawablePadding = iconMargin
                binding.description.setPaddingRelative(iconPaddingStart, binding.description.paddingTop, binding.description.paddingEnd, binding.description.paddingBottom)
            } else {
                val paddingStart = Utils.dpToPx(itemView.context, 14f)
                binding.description.setCompoundDrawablesRelative(null, null, null, null)
                binding.description.setPaddingRelative(paddingStart, binding.description.paddingTop, binding.description.paddingEnd, binding.description.paddingBottom)
            }

            val moreIcon = ContextCompat.getDrawable(itemView.context, R.drawable.ic_common_more_24px)
            if (moreIcon != null) {
                // mutate() keeps the tint on this card's copy instead of on the drawable state
                // shared with other uses of the same resource.
                DrawableCompat.setTint(moreIcon.mutate(), ContextCompat.getColor(itemView.context, R.color.text_on_surface_colorful))
            }

            binding.moreButton.setImageDrawable(moreIcon)
            // Listeners are rebuilt on each bind so they capture the item now shown; the more
            // button reports onItemClick, while a tap on the card itself reports onDetailClick.
            binding.moreButton.setOnClickListener(object: DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    actionListener?.onItemClick(v, item.id!!)
                }
            })

            itemView.setOnClickListener(object: DebouncedClickListener() {
                override fun onSingleClick(v: View) {
                    actionListener?.onDetailClick(v, item.id!!)
                }
            })

            // Returning true consumes the long press, so no plain click follows it.
            itemView.setOnLongClickListener {
                actionListener?.onItemLongClick(it, item.id!!)
                true
            }

            // The checked-change listener is removed before isChecked is set, so restoring a
            // recycled toggle's state does not fire onCheck or onUncheck; stopped and paused show
            // an unchecked toggle, failed and done swap it for the replay button, and running
            // shows it checked.
            when (item.state) {
                STOPPED, PAUSED -> {
                    binding.playStopButton.setOnCheckedChangeListener(null)
                    binding.playStopButton.isChecked = false
                    binding.playStopButton.isEnabled = true
                    binding.playStopButton.visibility = View.VISIBLE
                    binding.replayButton.visibility = View.INVISIBLE
                }

                FAILED, DONE -> {
                    binding.playStopButton.setOnCheckedChangeListener(null)
                    binding.playStopButton.isChecked = false
                    binding.playStopButton.isEnabled = true
                    binding.playStopButton.visibility = View.INVISIBLE
                    binding.replayButton.visibility = View.VISIBLE
                }

                RUNNING -> {
                    binding.playStopButton.setOnCheckedChangeListener(null)
                    binding.playStopButton.isChecked = true
                    binding.playStopButton.isEnabled = true
                    binding.playStopButton.visibility = View.VISIBLE
                    binding.replayButton.visibility = View.INVISIBLE
                }

                // ERROR disables the toggle and hides replay but leaves the toggle's visibility as
                // the recycled view last had it.
                ERROR -> {
                    binding.playStopButton.setOnCheckedChangeListener(null)
                    binding.playStopButton.isChecked = false
                    binding.playStopButton.isEnabled = false
                    binding.replayButton.visibility = View.INVISIBLE
                }
                else -> {
                    binding.playStopButton.setOnCheckedChangeListener(null)
                }
            }

            // Reattached only after the state above is applied, so from here on only user taps
            // reach onCheck or onUncheck.
            binding.playStopButton.setOnCheckedChangeListener { v: CompoundButton?, isChecked: Boolean ->
                if (isChecked) actionListener?.onCheck(v!!, item.id!!) else actionListener?.onUncheck(v!!, item.id!!)
            }
            // The replay button reports onMenuClick with the item id.
            binding.replayButton.setOnClickListener {
                actionListener?.onMenuClick(
                    it,
                    item.id!!
                )
            }

            // Progress is a percentage: paused and failed use completed over total, stopped is 0,
            // and every other state uses inactive over total; e.g. paused with 3 of 8 completed
            // gives 37.5, shown as 37. An empty task list skips the division and shows 0.
            if (!item.taskItems.isEmpty()) {
                var progress: Float = 0f
                when (item.state) {
                    STOPPED -> progress = 0f
                    PAUSED, FAILED -> progress =
                        (item.completedTaskItemCount.toFloat() / item.taskItemCount.toFloat()) * 100f

                    else -> progress =
                        (item.inactiveTaskItemCount.toFloat() / item.taskItemCount.toFloat()) * 100f
                }

                // The animated setProgress overload exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    binding.progressBar.setProgress(progress.toInt(), true)
                } else {
                    binding.progressBar.setProgress(progress.toInt())
                }
            } else {
                binding.progressBar.setProgress(0)
            }
        }
    }

    /**
     * Each bind builds a new AdLoader and requests a fresh ad for this slot; the loaded ad is kept
     * so it can be destroyed when a later one replaces it.
     */
    inner class NativeAdViewHolder(private val binding: RoutineAdItemBinding) : BaseRoutineViewHolder(binding) {
        private var adLoader: AdLoader? = null
        private var adView: NativeAdView? = null
        private var currentNativeAd: NativeAd? = null

        /**
         * A shimmer covers the slot while the request is in flight; both callbacks stop it.
         */
        private fun loadNativeAd(context: Context) {
            binding.loadingLayout.startShimmer()

            adLoader =
                AdLoader.Builder(context, context.getString(R.string.admob_native_ad_unit_id))
                    .forNativeAd { nativeAd: NativeAd ->
                        currentNativeAd?.destroy()
                        currentNativeAd = nativeAd
                        populateAdView(nativeAd, adView!!)
                    }
                    .withAdListener(object : AdListener() {
                        // On failure the ad view is hidden, a failure label shows, and the whole
                        // card reports onAdClick with the position at tap time.
                        override fun onAdFailedToLoad(error: LoadAdError) {
                            super.onAdFailedToLoad(error)
                            adView?.visibility = View.GONE
                            binding.root.setOnClickListener {
                                actionListener?.onAdClick(
                                    it,
                                    this@NativeAdViewHolder.bindingAdapterPosition
                                )
                            }
                            binding.failedLabel.visibility = View.VISIBLE
                            binding.loadingLayout.stopShimmer()
                            binding.loadingLayout.visibility = View.INVISIBLE
                        }

                        // On success the card takes the status_running color and the shimmer is
                        // removed from layout entirely.
                        override fun onAdLoaded() {
                            super.onAdLoaded()
                            adView?.visibility = View.VISIBLE
                            binding.root.setCardBackgroundColor(ContextCompat.getColor(itemView.context, R.color.status_running))
                            binding.failedLabel.visibility = View.GONE
                            binding.loadingLayout.stopShimmer()
                            binding.loadingLayout.visibility = View.GONE
                        }
                    })
                    .build()

            // The request is sent only after the loader and both callbacks are built.
            val adRequest: AdRequest = AdRequest.Builder().build()
            adLoader!!.loadAd(adRequest)
        }

        /**
         * Asset views are registered on the NativeAdView before loading, because populateAdView
         * casts exactly these views and setNativeAd needs them to attach the ad.
         */
        override fun bindData() {
            adView = itemView.findViewById(R.id.ad_view)
            adView!!.headlineView = adView!!.findViewById(R.id.ad_headline)
            adView!!.bodyView = adView!!.findViewById(R.id.ad_body)
            adView!!.callToActionView = adView!!.findViewById(R.id.ad_call_to_action)
            adView!!.iconView = adView!!.findViewById(R.id.ad_icon)
            adView!!.priceView = adView!!.findViewById(R.id.ad_price)
            adView!!.starRatingView = adView!!.findViewById(R.id.ad_stars)
            adView!!.storeView = adView!!.findViewById(R.id.ad_store)
            adView!!.advertiserView = adView!!.findViewById(R.id.ad_advertiser)
            loadNativeAd(itemView.context)
        }
    }

    inner class EmptyRoutineViewHolder(binding: RecyclerItemRoutineEmptyBinding) : RecyclerView.ViewHolder(binding.root)

    /**
     * Nullable entries let null stand for an ad slot; the synchronized wrapper locks each single
     * call on the list.
     */
    private val items: MutableList<RoutineItem?> = Collections.synchronizedList(ArrayList())

    /**
     * Returns the live list itself, which the store methods below read and edit.
     */
    override fun getRoutineItems(): MutableList<RoutineItem?> = items

    var actionListener: RoutineActionListener? = null

    /**
     * Replaces the entry and rebinds just that row.
     */
    override fun setItemAt(position: Int, item: RoutineItem?) {
        routineItems.set(position, item)
        notifyItemChanged(position)
    }

    /**
     * After removing, it also asks the rows from that position onward to rebind, since each has
     * moved up one place.
     */
    override fun removeItemAt(position: Int) {
        routineItems.removeAt(position)
        notifyItemRemoved(position)
        notifyItemRangeChanged(position, getItemCount())
    }

    /**
     * This only notifies. routineItems must already reflect the removal before it is called.
     * showInsertedItem and swapItems follow the same rule.
     */
    override fun removeItem(position: Int) {
        notifyItemRemoved(position)
    }

    override fun showInsertedItem(position: Int) {
        notifyItemInserted(position)
    }

    /**
     * An empty list still reports one row, the placeholder; e.g. 0 entries gives 1 and 5 entries
     * give 5.
     */
    override fun getItemCount(): Int {
        return if (routineItems.isEmpty()) 1 else routineItems.size
    }

    /**
     * Mirrors itemCount, so it also returns 1 for an empty list; isEmpty checks the list itself.
     */
    override fun getCount(): Int = itemCount

    /**
     * Forces a full rebind of every visible row.
     */
    override fun run() {
        notifyDataSetChanged()
    }

    /**
     * Linear scan that returns the first match, or null when none; ad slots never match since
     * their entry is null.
     */
    override fun indexOfId(id: String): Int? {
        for ((index, item: RoutineItem?) in routineItems.withIndex()) {
            if (item?.id == id) return index
        }
        return null
    }

    // A null entry marks an ad slot
    override fun getItemViewType(position: Int): Int {
        // Layout resource ids double as view types; while the list is empty the single row gets
        // the placeholder layout.
        return if (routineItems.isEmpty()) R.layout.recycler_item_routine_empty
        else {
            if (routineItems.get(position) == null) R.layout.recycler_item_routine_ad else R.layout.recycler_item_routine
        }
    }

    override fun isEmpty(): Boolean {
        return routineItems.isEmpty()
    }

    override fun swapItems(fromPosition: Int, toPosition: Int) {
        notifyItemMoved(fromPosition, toPosition)
    }

    override fun addItemAt(position: Int, item: RoutineItem?) {
        routineItems.add(position, item)
        notifyItemInserted(position)
    }

    /**
     * The safe cast skips the placeholder holder, which has nothing to bind.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? BaseRoutineViewHolder)?.bindData()
    }

    /**
     * Any view type other than the ad or placeholder layout builds a routine card.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            R.layout.recycler_item_routine_ad -> NativeAdViewHolder(RoutineAdItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            R.layout.recycler_item_routine_empty -> EmptyRoutineViewHolder(RecyclerItemRoutineEmptyBinding.inflate(LayoutInflater.from(parent.context), parent, false))
            else -> RoutineItemViewHolder(RoutineItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }
    }

    companion object

    /**
     * Headline, body and call to action are cast and set directly; the optional assets are made
     * INVISIBLE when absent so the layout keeps their space.
     */
    private fun populateAdView(nativeAd: NativeAd, adView: NativeAdView) {
        (adView.headlineView as TextView).text = nativeAd.headline
        (adView.bodyView as TextView).text = nativeAd.body
        (adView.callToActionView as Button).text = nativeAd.callToAction

        val icon = nativeAd.icon
        if (icon == null) {
            adView.iconView?.visibility = View.INVISIBLE
        } else {
            (adView.iconView as ImageView).setImageDrawable(icon.drawable)
            adView.iconView?.visibility = View.VISIBLE
        }

        val price = nativeAd.price
        if (price == null) {
            adView.priceView?.visibility = View.INVISIBLE
        } else {
            adView.priceView?.visibility = View.VISIBLE
            // Price and store text are set only when their view really is a TextView, while the
            // view is shown either way.
            if (adView.priceView is TextView) {
                (adView.priceView as TextView).text = nativeAd.price
            }
        }

        val store = nativeAd.store
        if (store == null) {
            adView.storeView?.visibility = View.INVISIBLE
        } else {
            adView.storeView?.visibility = View.VISIBLE
            if (adView.storeView is TextView) {
                (adView.storeView as TextView).text = nativeAd.store
            }
        }

        val starRating = nativeAd.starRating
        if (starRating == null) {
            adView.starRatingView?.visibility = View.INVISIBLE
        } else {
            // The rating is set only when the view is a RatingBar, converted to float.
            if (adView.starRatingView is RatingBar) {
                (adView.starRatingView as RatingBar?)?.rating =
                    nativeAd.starRating!!.toFloat()
            }
            adView.starRatingView?.visibility = View.VISIBLE
        }

        val advertiser = nativeAd.advertiser
        if (advertiser == null) {
            adView.advertiserView?.visibility = View.INVISIBLE
        } else {
            (adView.advertiserView as TextView).text = nativeAd.advertiser
            adView.advertiserView?.visibility = View.VISIBLE
        }

        // Called last so the ad is attached to the view after all assets are filled.
        adView.setNativeAd(nativeAd)
    }
}
