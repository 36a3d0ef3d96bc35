/*
 * Drives the editing screen for a routine logic task: a drag-sortable list of trigger or condition
 * rows, backed by a presenter and an adapter view resolved from a Koin scope. loadNewState sets
 * everything up: it resolves both objects, seeds the first behavior item, adds add and delete
 * buttons to the action container, wraps the adapter for drag-and-drop, and guards the positive
 * button. The LogicListView methods implemented here switch the screen between the NEW and
 * EDIT_MODE looks and insert rows through the base class. A long press moves the presenter into
 * EDIT_MODE, and onDestroyView moves it back to NEW.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.viewbinding.ViewBinding
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager
import com.qualania.algo.R
import com.qualania.algo.custom.SelectableAdapter
import com.qualania.algo.databinding.FragmentTaskDetailRoutineLogicBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.ui.base.ViewTypeBaseFragment
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment
import com.qualania.algo.ui.main.routine.routinenew.logicdetail.LogicDetailAdapter
import com.qualania.algo.util.AppUtils
import com.qualania.algo.util.Utils
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

class RoutineLogicDetailFragment()
    : BaseTaskDetailFragment(), LogicListView, LogicDetailAdapter.OnItemClickListener, LogicDetailAdapter.OnItemLongClickListener {

    /**
     * Created when the fragment is constructed and closed only in onDestroy, so it outlives each
     * view; closing it in onDestroyView would break a recreated view that resolves from it again.
     */
    private val scope: Scope = getKoin().createScope("routineLogicDetailScope", named("routine_logic_detail_scope"))
    /**
     * Assigned in loadNewState; showEmpty, setSelectedPosition, showGroupItem and
     * updateSelectionHeader throw UninitializedPropertyAccessException if they run before that.
     */
    private lateinit var adapterView: LogicDetailView

    private var contentBinding: FragmentTaskDetailRoutineLogicBinding? = null
    /**
     * onDestroyView reads this without a check, so it must be assigned before the view is torn
     * down.
     */
    lateinit var presenter: LogicListPresenter
    private var addButton: ImageButton? = null
    private var deleteButton: ImageButton? = null
    /**
     * Kept so showGroupItem can toggle touch-initiated dragging and onDestroyView can release it.
     */
    private var dragDropManager: RecyclerViewDragDropManager? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflated before delegating to the base class; createDetailContent hands this binding out
        // through requireBinding, which fails on a null binding.
        contentBinding = FragmentTaskDetailRoutineLogicBinding.inflate(inflater, container, false)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // Leaving edit mode here means a recreated view starts in NEW rather than with stale
        // selection state.
        if (presenter.viewType == RoutineNewPresenter.ViewType.EDIT_MODE) {
            presenter.viewType = RoutineNewPresenter.ViewType.NEW
        }
        // Released before the list's adapter is cleared and the binding dropped, so the manager
        // lets go of the RecyclerView it was attached to.
        dragDropManager?.release()
        dragDropManager = null
        contentBinding?.routineLogicList?.adapter = null
        addButton = null
        deleteButton = null
        contentBinding = null
        super.onDestroyView()
    }

    override fun getToolbarTitleResId(): Int = 0

    /**
     * A stored title is decorated by AppUtils.getInsertedBehaviorDot and returned straight away.
     */
    override fun getTitleText(): CharSequence {
        arguments?.getString("title")?.let { stored ->
            return AppUtils.getInsertedBehaviorDot(requireContext(), stored)
        }
        // This lookup only runs when the title argument is absent, so in practice it yields the
        // fallback: the routine-logic type name and the "set" string joined by a single space.
        return arguments?.getString("title")
            ?: (getString(R.string.common_task_type_routine_logic) + " " + getString(R.string.common_set))
    }

    override fun createDetailContent(): ViewBinding = requireBinding()

    override suspend fun restoreEditState(
        bundle: Bundle?,
        taskItem: TaskItem
    ) {
        // The bundle is not used; restoring only hands the existing item to the presenter.
        presenter.addItem(taskItem)
    }

    override fun saveNewTask(
        behaviorType: TaskItem.BehaviorType,
        subTypeString: String
    ) {
        // behaviorType and subTypeString are ignored here; the presenter submits whatever items it
        // already holds.
        presenter.submitTaskItem()
    }

    override fun saveEditedTask(
        position: Int,
        taskItem: TaskItem
    ) {
        presenter.updateItem(position, taskItem)
    }

    /**
     * Throws NullPointerException outside the window between onCreateView and onDestroyView.
     */
    private fun requireBinding(): FragmentTaskDetailRoutineLogicBinding = contentBinding!!

    override fun showEmpty() {
        adapterView.run()
    }

    /**
     * Returns the fragment's lifecycle-bound coroutine scope, not a LifecycleOwner.
     */
    override fun getLifecycleOwner() = lifecycleScope

    override suspend fun loadNewState(
        view: View,
        bundle: Bundle?,
        behaviorType: TaskItem.BehaviorType,
        subTypeString: String
    ) {
        // Both must be resolved first because every later step uses them; the presenter receives
        // this fragment as its view parameter.
        adapterView = scope.get()
        presenter = scope.get(parameters = { parametersOf(this) })
        // valueOf throws IllegalArgumentException if the string is not exactly the name of a
        // SubType constant.
        val subType = RoutineLogicItem.SubType.valueOf(subTypeString)
        presenter.addBehaviorItem(subType, behaviorType)

        this.addButton = ImageButton(requireContext()).apply {
            setImageResource(R.drawable.ic_add_24px)
            setBackgroundResource(R.drawable.bg_oval_ripple)
            setOnClickListener {
                // Only TRIGGER and CONDITION open a sheet; any other behavior type makes the
                // button do nothing.
                val nextAddType = when (behaviorType) {
                    TaskItem.BehaviorType.TRIGGER -> ViewTypeBaseFragment.ViewType.ROUTINE_LOGIC_TRIGGER
                    TaskItem.BehaviorType.CONDITION -> ViewTypeBaseFragment.ViewType.ROUTINE_LOGIC_CONDITION
                    else -> return@setOnClickListener
                }
                showTaskSheet(nextAddType)
            }

            // 8dp is converted to pixels once and used on all four sides.
            val padding = Utils.dpToPx(requireContext(), 8f)
            setPaddingRelative(padding, padding, padding, padding)
        }
        this.deleteButton = ImageButton(requireContext()).apply {
            // mutate() gives this button its own drawable state, so tinting it does not recolor
            // other users of the same resource.
            ContextCompat.getDrawable(requireContext(), R.drawable.ic_delete_24)?.let { drawable ->
                DrawableCompat.setTint(
                    drawable.mutate(),
                    ContextCompat.getColor(requireContext(), R.color.primary)
                )
                setImageDrawable(drawable)
            }
            setBackgroundResource(R.drawable.bg_oval_ripple)
            setOnClickListener {
                presenter.refresh()
            }

            val padding = Utils.dpToPx(requireContext(), 8f)
            setPaddingRelative(padding, padding, padding, padding)
            // Starts hidden; showGroupItem and updateSelectionHeader decide when it shows.
            visibility = View.GONE
        }

        val btnLp = LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        // Add is placed before delete, and both share one wrap-content LayoutParams instance.
        getBinding().llActionButtonContainer.addView(addButton, btnLp)
        getBinding().llActionButtonContainer.addView(deleteButton, btnLp)

        adapterView.setBehaviorOption(this)
        adapterView.setSubTypeOption(this)

        // Dragging starts on long press only; showGroupItem later turns touch initiation on in
        // EDIT_MODE and off in NEW.
        val dragDrop = RecyclerViewDragDropManager().apply {
            setInitiateOnMove(false)
            setInitiateOnLongPress(true)
        }
        dragDropManager = dragDrop

        // The list must get the wrapped adapter for drag-and-drop to work; the cast throws
        // ClassCastException if the scoped LogicDetailAdapter view is some other type.
        requireBinding().routineLogicList.adapter = dragDrop.createWrappedAdapter(adapterView as LogicDetailAdapter)
        requireBinding().routineLogicList.layoutManager = LinearLayoutManager(requireContext())
        (requireBinding().routineLogicList.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // Attached after the adapter and layout manager are set on the list.
        dragDrop.attachRecyclerView(requireBinding().routineLogicList)

        // A routine logic needs at least two items before it can be saved
        val doneLisApplier: (View) -> Unit = {
            when {
                // With one row the toast is shown and nothing is saved; with two or more the click
                // goes on to onDone.
                adapterView.positionCount < 2 -> {
                    Utils.showToast(requireContext(), R.string.fragment_task_detail_routine_logic_error_no_items)
                }
                else -> {
                    onDone(it)
                }
            }
        }
        // This replaces whatever click listener the positive button had before.
        getPositiveButton().setOnClickListener(doneLisApplier)
    }

    private fun showTaskSheet(viewType: ViewTypeBaseFragment.ViewType) {
        var fragment = TaskSheetFragment.newInstance(viewType)

        if(fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNow()

            fragment = TaskSheetFragment.newInstance(viewType)
        }

        // Shown in the child fragment manager under a fixed tag.
        fragment.show(childFragmentManager, TaskSheetFragment.fragmentTag)
    }

    private fun showTaskSheetForItem(position: Int, taskItem: TaskItem) {
        var fragment = TaskSheetFragment.newInstanceForTask(
            ViewTypeBaseFragment.ViewType.EDIT,
            position,
            taskItem
        )

        if(fragment.isAdded) {
            childFragmentManager.beginTransaction()
                .remove(fragment)
                .commitNow()

            fragment = TaskSheetFragment.newInstanceForTask(
                ViewTypeBaseFragment.ViewType.EDIT,
                position,
                taskItem
            )
        }

        fragment.show(childFragmentManager, TaskSheetFragment.fragmentTag)
    }

    /**
     * The header title becomes the selection count. For example, 3 selected shows "3" with delete
     * visible, and 0 shows "0" with delete hidden.
     */
    private fun updateSelectionHeader() {
        val selectableAdapter: SelectableAdapter<*> = adapterView as LogicDetailAdapter
        getBinding().tvTitle.text = selectableAdapter.selectedCount.toString()

        deleteButton?.let { deleteV ->
            if(selectableAdapter.selectedCount == 0) {
                deleteV.visibility = View.GONE
            } else {
                deleteV.visibility = View.VISIBLE
            }
        }
    }

    override fun onDestroy() {
        // Closing the scope releases the presenter and adapter view it created; it happens once,
        // when the fragment itself is destroyed.
        scope.close()
        super.onDestroy()
    }

    override fun setSelectedPosition(position: Int) {
        // Only a lone first item takes the empty row's place; any other row is rebound in place.
        if(position == 0 && adapterView.positionCount == 1) {
            adapterView.setPosition(position)
        } else {
            adapterView.setNegativePosition(position)
        }
    }

    override fun showGroupItem(viewType: RoutineNewPresenter.ViewType) {
        // NEW restores the normal title, add button and enabled save. EDIT_MODE tints the back
        // arrow with the primary color, shows the selection count, enables drag on touch and
        // disables save. Any other type only reaches the run call below.
        when(viewType) {
            RoutineNewPresenter.ViewType.NEW -> {
                val textOnSurfaceColor = ContextCompat.getColor(requireContext(), R.color.text_on_surface)
                val backDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_24px)
                backDrawable?.let {
                    DrawableCompat.setTint(it, textOnSurfaceColor)
                }
                getBinding().ibBack.setImageDrawable(backDrawable)

                getBinding().tvTitle.text = getTitleText()
                getBinding().tvTitle.setTextColor(textOnSurfaceColor)

                addButton?.visibility = View.VISIBLE
                deleteButton?.visibility = View.GONE

                dragDropManager?.apply {
                    setInitiateOnTouch(false)
                }
                // Selections are cleared whenever the screen returns to NEW, so the next edit
                // session starts empty.
                adapterView.clearSelections()
                getPositiveButton().isEnabled = true
            }

            RoutineNewPresenter.ViewType.EDIT_MODE -> {
                val primaryColor = ContextCompat.getColor(requireContext(), R.color.primary)
                val backDrawable = ContextCompat.getDrawable(requireContext(), R.drawable.ic_arrow_back_24px)
                backDrawable?.let {
                    DrawableCompat.setTint(it, primaryColor)
                }
                getBinding().ibBack.setImageDrawable(backDrawable)

                updateSelectionHeader()
                getBinding().tvTitle.setTextColor(primaryColor)

                addButton?.visibility = View.GONE
                deleteButton?.visibility = View.VISIBLE

                dragDropManager?.apply {
                    setInitiateOnTouch(true)
                }
                // Save stays disabled while selecting, so the two-row check in the done listener
                // cannot run mid-edit.
                getPositiveButton().isEnabled = false
            }
            else -> {
            }
        }

        // Runs for every view type, including the ones the when block does not handle.
        adapterView.run()
    }

    override fun showItemAt(position: Int, taskItem: TaskItem) {
        insertTaskItem(position, taskItem)
    }

    override fun showTaskItem(taskItem: TaskItem) {
        addTaskItem(taskItem)
    }

    /**
     * In NEW, only items AppUtils reports as having detail open the edit sheet; in EDIT_MODE, a
     * click just refreshes the selection count and delete button.
     */
    override fun onItemClick(view: View?, position: Int, taskItem: TaskItem) {
        when(presenter.viewType) {
            RoutineNewPresenter.ViewType.NEW -> {
                if(AppUtils.isContainsDetailTaskItem(taskItem)) {
                    showTaskSheetForItem(position, taskItem)
                }
            }

            RoutineNewPresenter.ViewType.EDIT_MODE -> {
                updateSelectionHeader()
            }

            else -> {
            }
        }
    }

    override fun onItemLongClick(
        view: View?,
        position: Int,
        behaviorType: TaskItem.BehaviorType
    ) {
        // A long press only switches NEW to EDIT_MODE; position and behaviorType are not used.
        if(presenter.viewType == RoutineNewPresenter.ViewType.NEW) {
            presenter.viewType = RoutineNewPresenter.ViewType.EDIT_MODE
        }
    }

// ---------------------------------------------------- Static ----------------------------------------------------

    companion object {
        /**
         * The class's simple name, exposed through the companion's getTag.
         */
        private val logTag       = RoutineLogicDetailFragment::class.java.simpleName
        fun   getTag(): String = logTag
    }
}
