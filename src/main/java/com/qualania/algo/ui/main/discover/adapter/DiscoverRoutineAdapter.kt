/*
 * A RecyclerView adapter that shows discover routine cards, all in one layout (large or regular)
 * chosen by a constructor flag. Each bind launches a coroutine from view.getLifecycleOwner(). The
 * coroutine reads the item at the holder's current position and draws a skeleton for dummy items.
 * Otherwise it asks Firebase Storage for an image download URL on the IO dispatcher, then loads
 * that image with Glide using a cross-fade. It also animates the card colour and applies the size,
 * texts and click listener. Every holder reads the shared discoverRoutineItems list, and each
 * holder keeps its own bind job.
 */
package com.qualania.algo.ui.main.discover.adapter

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.transition.DrawableCrossFadeTransition
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.request.transition.TransitionFactory
import com.google.firebase.storage.FirebaseStorage
import com.qualania.algo.R
import com.qualania.algo.databinding.RecyclerItemDiscoverRoutineBinding
import com.qualania.algo.databinding.RecyclerItemDiscoverRoutineLargeBinding
import com.qualania.algo.ui.base.ActionCallback
import com.qualania.algo.ui.main.discover.DiscoverView
import com.qualania.algo.ui.main.discover.model.DiscoverRoutineItem
import com.qualania.algo.util.Utils
import com.qualania.algo.util.ViewUtils
import java.util.Locale
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * isLargeItemView is fixed for the adapter's lifetime and decides both the inflated layout and
 * which binding class the holders use.
 */
class DiscoverRoutineAdapter (
    private val view: DiscoverView,
    private val requestManager: RequestManager,
    private val isLargeItemView: Boolean): RecyclerView.Adapter<RecyclerView.ViewHolder>(), ActionCallback {

    /**
     * Only assigning a new list notifies the RecyclerView, and it redraws every row; changing the
     * existing list in place needs run() or another notify call.
     */
    var discoverRoutineItems: ArrayList<DiscoverRoutineItem> = arrayListOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    interface OnItemClickListener {
        fun onItemClick(v: View, pos: Int,
                        discoverRoutineItem: DiscoverRoutineItem)
    }

    /**
     * While this is null, card taps do nothing.
     */
    var itemClickListener: OnItemClickListener? = null

    override fun getItemCount(): Int {
        return discoverRoutineItems.size
    }

    /**
     * Comes from ActionCallback and redraws every row.
     */
    override fun run() {
        notifyDataSetChanged()
    }

    /**
     * The layout resource id is used as the view type, so onCreateViewHolder can inflate viewType
     * directly; every row shares the same single type.
     */
    override fun getItemViewType(position: Int): Int =
        if (isLargeItemView) R.layout.recycler_item_discover_routine_large else R.layout.recycler_item_discover_routine

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as DiscoverRoutineViewHolder
        // Cancelling the earlier job keeps a recycled holder's unfinished bind from completing
        // later and drawing the previous item's image or text.
        viewHolder.bindJob?.cancel()
        viewHolder.bindJob = view.getLifecycleOwner().launch {
            viewHolder.bind()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        return DiscoverRoutineViewHolder(itemView)
    }

    inner class DiscoverRoutineViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * This must match the layout picked in getItemViewType, because bind() casts the binding's
         * root to CardView.
         */
        private val binding = if(isLargeItemView) RecyclerItemDiscoverRoutineLargeBinding.bind(itemView) else RecyclerItemDiscoverRoutineBinding.bind(itemView)
        private val tvTitle: TextView = if(isLargeItemView) RecyclerItemDiscoverRoutineLargeBinding.bind(itemView).tvTitle else RecyclerItemDiscoverRoutineBinding.bind(itemView).tvTitle
        private var tvDesc: TextView = if(isLargeItemView) RecyclerItemDiscoverRoutineLargeBinding.bind(itemView).tvDesc else RecyclerItemDiscoverRoutineBinding.bind(itemView).tvDesc
        private var ivImage: ImageView = if(isLargeItemView) RecyclerItemDiscoverRoutineLargeBinding.bind(itemView).ivImage else RecyclerItemDiscoverRoutineBinding.bind(itemView).ivImage
        private var ivGradient: ImageView = if(isLargeItemView) RecyclerItemDiscoverRoutineLargeBinding.bind(itemView).ivGradient else RecyclerItemDiscoverRoutineBinding.bind(itemView).ivGradient
        /**
         * Holds the coroutine of the latest bind so the adapter can cancel it before rebinding.
         */
        var bindJob: Job? = null

        suspend fun bind() {
            withContext(Dispatchers.Main) {
                // The position can be NO_POSITION if the item was removed before the coroutine
                // ran; in that case nothing is drawn.
                if(bindingAdapterPosition == RecyclerView.NO_POSITION) return@withContext

                // The position is read when the coroutine runs, not taken from the position given
                // to onBindViewHolder.
                val discoverRoutineItem: DiscoverRoutineItem = discoverRoutineItems[bindingAdapterPosition]

                // Dummy items are shown as skeleton placeholders
                if(discoverRoutineItem.isDummy) {
                    tvTitle.setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                    tvTitle.text = null
                    // A fixed 82 dp bar stands in for the title, while the description bar spans
                    // the full width.
                    tvTitle.layoutParams.width = Utils.dpToPx(itemView.context, 82f)
                    tvTitle.requestLayout()

                    tvDesc.setBackgroundResource(R.drawable.bg_rectangle_round_skeleton_text_gray)
                    tvDesc.text = null
                    tvDesc.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    tvDesc.requestLayout()
                    // Placeholders stop here, so image, card colour, size and click listener are
                    // not set for them.
                    return@withContext
                }

                if (discoverRoutineItem.discoverImageBaseUrl != null && discoverRoutineItem.discoverImageFileName != null) {
                    // The density name, lowercased, becomes the middle folder of the storage path:
                    // base path, then density, then file name.
                    val density = Utils.getDensity(itemView.context).name.lowercase(Locale.getDefault())
                    var imageUrl: Uri? = null
                    // The network wait runs off the main thread. On failure the error is printed,
                    // imageUrl stays null and no image load starts.
                    withContext(Dispatchers.IO) {
                        try {
                            imageUrl = requestDownloadUrl(density, discoverRoutineItem.discoverImageBaseUrl!!, discoverRoutineItem.discoverImageFileName!!)
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    // Glide loads the resolved URL into ivImage and fades it in with
                    // CrossFadeImageFactory.
                    imageUrl?.let { imageUrl ->
                        requestManager
                            .load(imageUrl)
                            .transition(DrawableTransitionOptions.with(CrossFadeImageFactory()))
                            .into(ivImage)
                    }
                }

                ivGradient.visibility = View.VISIBLE
                // A missing colour falls back to white. A string that parseColor cannot read
                // throws, which ends this bind.
                val cardViewColorInt = Color.parseColor(discoverRoutineItem.discoverBackgroundColor ?: "#FFFFFF")
                // From API 21 the card colour animates from gray_3 to the item colour over 750
                // units; older versions set the colour at once.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    val fromColor = ContextCompat.getColor(itemView.context, R.color.gray_3)
                    ViewUtils.createCrossFadeColorAnimator(binding.root as CardView, fromColor, cardViewColorInt, 750).start()
                } else {
                    (binding.root as CardView).setCardBackgroundColor(cardViewColorInt)
                }

                // A missing width or height becomes 0 dp, which converts to 0 px and leaves the
                // card with no size on that axis.
                binding.root.layoutParams.width = Utils.dpToPx(itemView.context, discoverRoutineItem.discoverWidthDp ?: 0f)
                binding.root.layoutParams.height = Utils.dpToPx(itemView.context, discoverRoutineItem.discoverHeightDp ?: 0f)

                // These steps undo the skeleton state (grey background, fixed width) that a
                // recycled holder may still carry from a dummy item.
                tvTitle.background = null
                tvTitle.text = discoverRoutineItem.title
                tvTitle.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvTitle.requestLayout()

                tvDesc.background = null
                tvDesc.text = discoverRoutineItem.discoverDesc
                tvDesc.layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT
                tvDesc.requestLayout()


                binding.root.setOnClickListener {
                    // The position is read at tap time, but the item passed is the one captured
                    // when this bind ran.
                    itemClickListener?.onItemClick(it, bindingAdapterPosition, discoverRoutineItem)
                }

                binding.root.requestLayout()
            }
        }

        inner class CrossFadeImageFactory : TransitionFactory<Drawable> {
            override fun build(dataSource: DataSource?, isFirstResource: Boolean): Transition<Drawable> {
                // Every load gets a cross-fade of 350 with the flag set to true, whatever the data
                // source, so images from cache fade in too.
                return DrawableCrossFadeTransition(350, true)
            }
        }
    }

    companion object {
        /**
         * One shared storage reference serves every adapter instance.
         */
        private val storage = FirebaseStorage.getInstance()
        private val storageRef = storage.reference

        private suspend fun requestDownloadUrl(
            density: String, discoverImageBaseUrl: String, discoverImageFileName: String
        ): Uri {
            // Turns the Task callbacks into a suspend call: success resumes with the URL and
            // failure rethrows the Task's exception to the caller.
            return suspendCancellableCoroutine<Uri> { continuation ->
                storageRef.child(discoverImageBaseUrl)
                    .child(density)
                    .child(discoverImageFileName)
                    .downloadUrl
                    .addOnSuccessListener {
                        continuation.resume(it)
                    }
                    .addOnFailureListener {
                        continuation.resumeWithException(it)
                    }
            }
        }
    }
}
