/*
 * Shows the action rows for one routine item inside a bottom sheet and keeps those rows matched to
 * the item's current state. A factory stores the item id and state name in the arguments, and
 * onContentReady reads them back, builds the rows and registers for routine change callbacks. A
 * clicked row is handed to the presenter of the grandparent RoutineFragment, and then the
 * enclosing bottom sheet dialog is dismissed. Change callbacks carrying the same id rebuild the
 * rows from the item's new state.
 */
package com.qualania.algo.ui.main.routine.item

import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.qualania.algo.R
import com.qualania.algo.databinding.BottomSheetRoutineMoreBinding
import com.qualania.algo.manager.RoutineManager
import com.qualania.algo.model.routine.RoutineItem
import com.qualania.algo.ui.base.BaseFragment
import com.qualania.algo.ui.main.routine.RoutineFragment
import com.qualania.algo.ui.main.routine.more.adapter2.RoutineMoreAdapter
import com.qualania.algo.ui.main.routine.more.model2.RoutineMoreItem
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

class RoutineMoreBottomSheetFragment :  BaseFragment(), RoutineMoreAdapter.OnItemClickListener,
        RoutineManager.OnRoutineItemChangeListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so getBinding throws if it is read outside
     * that window.
     */
    private var binding : BottomSheetRoutineMoreBinding? = null
    private var routineItemId : String? = null
    private var routineItemState : RoutineItem.State? = null
    private val getBinding get() = binding!!

    companion object {
        var TAG = RoutineMoreBottomSheetFragment::class.java.simpleName
            private set

        /**
         * The state is stored by its enum name so that onContentReady can restore it with valueOf.
         */
        fun newInstance(routineItemId : String, routineItemState : RoutineItem.State) =
            RoutineMoreBottomSheetFragment().apply {
                Bundle().apply {
                    putString("routine_item_id", routineItemId)
                    putString("routine_item_state", routineItemState.name)
                }.also { arguments = it }
            }
    }

    /**
     * Rows come in a fixed order: pause, then stop (only for PAUSED), then edit, then delete in
     * the negative color. The pause row's last argument is true only for RUNNING. For example,
     * PAUSED gives four rows with a false pause flag, and RUNNING gives three rows with a true
     * one.
     */
    private fun buildActions(state : RoutineItem.State) : ArrayList<RoutineMoreItem> {
        val itemList : ArrayList<RoutineMoreItem> = ArrayList<RoutineMoreItem>()
        // The theme-aware getColorStateList overload exists only from API 23, so older devices use
        // the overload without a theme.
        val textColorTitle : ColorStateList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            resources.getColorStateList(R.color.selector_common_text_title, requireContext().theme)
        else resources.getColorStateList(R.color.selector_common_text_title)

        val textColorTitleNegative : ColorStateList = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            resources.getColorStateList(R.color.selector_common_text_title_negative, requireContext().theme)
        else resources.getColorStateList(R.color.selector_common_text_title_negative)

        itemList.add(RoutineMoreItem(R.drawable.ic_pause_24px, R.string.dialog_fragment_item_routine_pause, textColorTitle, state == RoutineItem.State.RUNNING))
        if (state == RoutineItem.State.PAUSED)
            itemList.add(RoutineMoreItem(R.drawable.ic_stop_24px, R.string.dialog_fragment_item_routine_stop, textColorTitle, true))
        itemList.add(RoutineMoreItem(R.drawable.ic_edit_24px, R.string.dialog_fragment_item_routine_edit, textColorTitle, true))
        itemList.add(RoutineMoreItem(R.drawable.ic_delete_24, R.string.common_delete, textColorTitleNegative, true))
        return itemList
    }

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        arguments?.let {
            routineItemId = it.getString("routine_item_id")
            // valueOf throws if the name is missing or not a State constant.
            routineItemState = RoutineItem.State.valueOf(it.getString("routine_item_state")!!)
        }

        // Without arguments no state is known, so no adapter or layout manager is attached.
        routineItemState?.let {
            getBinding.recyclerView.adapter = RoutineMoreAdapter(buildActions(it), this)
            getBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        }

        // The key is the class's simple name, and onDestroy unregisters with that same key.
        RoutineManager.registerRoutineItemChangeListener(this::class.java.simpleName, this)
    }

    /**
     * The id is matched against drawable resource ids, so each row is told apart by its icon. The
     * action runs in the RoutineFragment's scope rather than this fragment's own scope. The sheet
     * is dismissed right after the launch, without waiting for the action to finish.
     */
    override fun onMoreItemClick(v: View, position: Int, id: Int) {
        ((parentFragment?.parentFragment as? RoutineFragment)?.presenter)?.let { it ->
            (parentFragment?.parentFragment as RoutineFragment).lifecycleScope.launch {
                when (id) {
                    // The context comes from the parent fragment, and every branch throws if no
                    // item id was passed in.
                    R.drawable.ic_pause_24px -> it.pauseRoutine(requireParentFragment().requireContext(), routineItemId!!)
                    R.drawable.ic_stop_24px -> it.stopRoutine(routineItemId!!)
                    R.drawable.ic_edit_24px -> it.editRoutine(routineItemId!!)
                    R.drawable.ic_delete_24 -> it.deleteItem(routineItemId!!)
                }
            }
        }

        (parentFragment as? BottomSheetDialogFragment)?.dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = BottomSheetRoutineMoreBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    override fun onDestroy() {
        RoutineManager.unregisterListener(this::class.java.simpleName)
        super.onDestroy()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * Callbacks for other items, or those arriving while the fragment is not added, are ignored.
     * The rows are cleared first, then rebuilt from the item's state, which is read while holding
     * the manager's routine items lock.
     */
    private suspend fun refresh(key : String, routineItem: RoutineItem) {
        if (!isAdded) return
        if (this.routineItemId != key) return

        (getBinding.recyclerView.adapter as? RoutineMoreAdapter)?.setItems(null)

        (getBinding.recyclerView.adapter as? RoutineMoreAdapter)?.run {
            // Only the state is read under the routine items lock; the actions are rebuilt after it.
            val state = RoutineManager.routineItemsMutex.withLock {
                routineItem.state
            }
            setItems(buildActions(state))
        }

        // setItems is not shown to notify the adapter, so this full redraw is what makes the new
        // rows appear.
        getBinding.recyclerView.adapter?.notifyDataSetChanged()
    }

    /**
     * Additions, general changes and removals leave the rows as they are, since only the state
     * transitions below call refresh.
     */
    override suspend fun onRoutineItemAdded(key: String, routineItem: RoutineItem) {
    }

    override suspend fun onRoutineItemRunning(key: String, routineItem: RoutineItem, isProcessing: Boolean, isInQueue: Boolean) {
        refresh(key, routineItem)
    }

    override suspend fun onRoutineItemPaused(key: String, routineItem: RoutineItem) {
        refresh(key, routineItem)
    }

    override suspend fun onRoutineItemDone(key: String, routineItem: RoutineItem, isRatingUpdated: Boolean) {
        refresh(key, routineItem)
    }

    override suspend fun onRoutineItemChanged(key: String, routineItem: RoutineItem) {
    }


    override suspend fun onRoutineItemStopped(key: String, routineItem: RoutineItem, isFinished: Boolean) {
        refresh(key, routineItem)
    }

    override suspend fun onRoutineItemFailed(key: String, routineItem: RoutineItem, isInQueue: Boolean) {
        refresh(key, routineItem)
    }

    override suspend fun onRoutineItemRemoved(key: String, routineItem: RoutineItem) {
    }
}
