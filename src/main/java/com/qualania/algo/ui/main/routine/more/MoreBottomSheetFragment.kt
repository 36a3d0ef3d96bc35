/*
 * Shows three bulk routine actions (play all, pause all, stop all) inside a parent bottom sheet,
 * each carrying a flag read from RoutineManager. The menu items are built on Dispatchers.Default
 * in createMenuItems and handed to RoutineMoreAdapter once the content is ready. The fragment
 * registers with RoutineManager under its class name, so done, failed, paused, running and stopped
 * events rebuild the list. A click is routed by drawable resource to the presenter of the
 * grandparent RoutineFragment, and then the enclosing BottomSheetDialogFragment is dismissed. The
 * listener stays registered until onDestroy, while the binding is cleared earlier, in
 * onDestroyView.
 */
package com.qualania.algo.ui.main.routine.more

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualania.algo.R
import com.qualania.algo.databinding.BottomSheetMoreBinding
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.ui.base.BaseFragment
import com.qualania.algo.ui.main.routine.RoutineFragment
import com.qualania.algo.ui.main.routine.more.adapter2.RoutineMoreAdapter
import com.qualania.algo.ui.main.routine.more.model2.RoutineMoreItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class MoreBottomSheetFragment : BaseFragment(), RoutineMoreAdapter.OnItemClickListener,
    RoutineManager.OnRoutineItemChangeListener {

    companion object {
        private val TAG = MoreBottomSheetFragment::class.java.simpleName
        val tag: String
            get() {
                return TAG
            }

        fun newInstance(): MoreBottomSheetFragment {
            return MoreBottomSheetFragment()
        }
    }

    private var binding: BottomSheetMoreBinding? = null
    /**
     * Throws when read while binding is null, that is, before onCreateView or after onDestroyView.
     */
    private val requireBinding: BottomSheetMoreBinding
        get() {
            return binding!!
        }

    /**
     * The adapter is set inside a coroutine because createMenuItems suspends, while the listener
     * is registered straight away. A routine event can therefore reach refresh before any adapter
     * exists, and the safe casts there then do nothing.
     */
    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        lifecycleScope.launch {
            requireBinding.recyclerView.adapter =
                RoutineMoreAdapter(createMenuItems(), this@MoreBottomSheetFragment)
            requireBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }

        // The key is the class simple name, and onDestroy must pass the same string to unregister.
        RoutineManager.registerRoutineItemChangeListener(MoreBottomSheetFragment::class.java.simpleName, this)
    }

    /**
     * The action is chosen by drawableRes, and titleRes is ignored. An unmatched drawable, or a
     * grandparent that is not a RoutineFragment, launches no action, but the sheet is still
     * dismissed.
     */
    override fun onMoreItemClick(view: View, titleRes: Int, drawableRes: Int) {
        val routineFragment = parentFragment?.parentFragment as? RoutineFragment
        val presenter = routineFragment?.presenter

        // Runs in the routine screen's scope so the action outlives this sheet's dismissal
        routineFragment?.lifecycleScope?.launch {
            when (drawableRes) {
                R.drawable.ic_play_arrow_24px -> presenter?.playAll()
                R.drawable.ic_pause_24px -> presenter?.pauseAll()
                R.drawable.ic_stop_24px -> presenter?.stopAll()
            }
        }

        (parentFragment as? BottomSheetDialogFragment)?.dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = BottomSheetMoreBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroy() {
        RoutineManager.unregisterListener(MoreBottomSheetFragment::class.java.simpleName)
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Builds the items in fixed order: play, pause, stop. All three share one color state list,
     * and each boolean is the RoutineManager state at build time, so the list only changes when
     * refresh rebuilds it.
     */
    private suspend fun createMenuItems() = withContext(Dispatchers.Default) {
        return@withContext arrayListOf<RoutineMoreItem>().apply {
            // From API 23 (M) the themed overload is used, so the selector resolves theme
            // attributes. Older devices take the deprecated overload without a theme.
            val color = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                resources.getColorStateList(
                    R.color.selector_common_text_title,
                    requireContext().theme
                )
            } else {
                @Suppress("DEPRECATION")
                resources.getColorStateList(R.color.selector_common_text_title)
            }

            add(
                RoutineMoreItem(
                    R.drawable.ic_play_arrow_24px,
                    R.string.dialog_fragment_item_routine_play_all,
                    color,
                    RoutineManager.isContainsPlayableRoutineItem()
                )
            )
            add(
                RoutineMoreItem(
                    R.drawable.ic_pause_24px,
                    R.string.dialog_fragment_item_routine_pause_all,
                    color,
                    RoutineManager.isContainsRunningRoutineItem()
                )
            )
            add(
                RoutineMoreItem(
                    R.drawable.ic_stop_24px,
                    R.string.dialog_fragment_item_routine_stop_all,
                    color,
                    RoutineManager.isContainsActiveRoutineItem()
                )
            )
        }
    }

    /**
     * Returns early when the fragment is not added. It clears the adapter's items, sets a freshly
     * built list, and then notifies a full data change rather than per-item changes.
     */
    private suspend fun refresh() {
        if (!isAdded) {
            return
        }

        (requireBinding.recyclerView.adapter as? RoutineMoreAdapter)?.setItems(null)
        (requireBinding.recyclerView.adapter as? RoutineMoreAdapter)?.setItems(
            createMenuItems()
        )
        binding?.recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Added, changed and removed events leave the menu as it is. Only the done, failed, paused,
     * running and stopped callbacks call refresh.
     */
    override suspend fun onRoutineItemAdded(key: String, item: RoutineItem) {
    }

    override suspend fun onRoutineItemChanged(key: String, item: RoutineItem) {
    }

    override suspend fun onRoutineItemDone(key: String, item: RoutineItem, isStopped: Boolean) {
        refresh()
    }

    override suspend fun onRoutineItemFailed(key: String, item: RoutineItem, isInitialized: Boolean) {
        refresh()
    }

    override suspend fun onRoutineItemPaused(key: String, item: RoutineItem) {
        refresh()
    }

    override suspend fun onRoutineItemRemoved(key: String, item: RoutineItem) {
    }

    override suspend fun onRoutineItemRunning(
        key: String,
        item: RoutineItem,
        isInitialized: Boolean,
        isStopped: Boolean
    ) {
        refresh()
    }

    override suspend fun onRoutineItemStopped(key: String, item: RoutineItem, isStopped: Boolean) {
        refresh()
    }
}
