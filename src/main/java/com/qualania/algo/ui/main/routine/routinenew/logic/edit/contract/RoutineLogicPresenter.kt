/*
 * Edits a routine logic item held by the adapter model. addBehaviorItem creates an empty trigger
 * or condition container, and the add, insert and merge methods then put child items into it. Each
 * item method reads the container back from the adapter model and casts it to the kind that
 * matches the incoming item, so a container of the other kind must not be present when they run.
 * After each change the view is told which position to select, and submitTaskItem passes the
 * finished container to the view.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract

import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.model.routine.task.base.ConditionItem
import com.qualania.algo.model.routine.task.base.TriggerItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicConditionItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicTriggerItem
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter
import com.qualania.algo.util.Utils
import kotlin.properties.Delegates

/**
 * Presenter that edits the trigger or condition items of a routine logic item.
 */
class RoutineLogicPresenter(
    private val repository : RoutineLogicContracts,
    var view : LogicListView,
    private val adapterModel : LogicItemEditor
) : LogicListPresenter {

    // Passes every change to the adapter model, and to the view only when the value actually changes
    private var currentViewType: RoutineNewPresenter.ViewType by Delegates.observable(RoutineNewPresenter.ViewType.NEW) { _, oldValue, newValue ->

        adapterModel.setGroupItem( newValue)
        // Assigning the same type again still reaches setGroupItem above but skips the view; for
        // example, NEW then NEW calls setGroupItem twice and showGroupItem never.
        if (oldValue != newValue) {
            view.showGroupItem(newValue)
        }
    }

    override fun getViewType(): RoutineNewPresenter.ViewType = currentViewType

    override fun setViewType(viewType: RoutineNewPresenter.ViewType) {
        currentViewType = viewType
    }

    init {
        start()
    }

    override fun start() {

    }

    /**
     * Merges all child items of the given logic item into the edited container of the same kind,
     * then marks every child READY, old and new alike; for example, 2 existing triggers plus 3
     * incoming leave 5, all READY. An item of neither kind changes nothing, but the view still
     * shows its empty state.
     */
    override fun addItem(routineLogicItem: TaskItem) {

        if (routineLogicItem is RoutineLogicTriggerItem) {
            val editRoutineLogic = adapterModel.getTaskItem() as RoutineLogicTriggerItem
            editRoutineLogic.triggerItems.addAll(routineLogicItem.triggerItems)

            editRoutineLogic.triggerItems.forEach { triggerItem ->
                triggerItem.state = TriggerItem.State.READY
            }

        } else if (routineLogicItem is RoutineLogicConditionItem) {
            val editRoutineLogic = adapterModel.getTaskItem() as RoutineLogicConditionItem
            editRoutineLogic.conditionItems.addAll(routineLogicItem.conditionItems)

            editRoutineLogic.conditionItems.forEach { conditionItem ->
                conditionItem.state = ConditionItem.State.READY
            }
        }
        view.showEmpty()
    }

    override fun refresh() {
        adapterModel.refresh()
        adapterModel.setGroupItem(RoutineNewPresenter.ViewType.NEW)

        // This assignment calls setGroupItem(NEW) a second time, and it shows NEW in the view only
        // if the previous type was something else.
        currentViewType = RoutineNewPresenter.ViewType.NEW
    }

    override fun addTaskItem(newTaskItem: TaskItem) {

        // Only TRIGGER and CONDITION are handled; any other behavior type returns without a change
        // or a selection.
        when (newTaskItem.behaviorType) {
            TaskItem.BehaviorType.TRIGGER -> {
                val routineLogicTriggerItem = adapterModel.getTaskItem() as RoutineLogicTriggerItem
                // The item gets a fresh id from Utils.getUuid before it is added, so each added
                // item carries its own id.
                routineLogicTriggerItem.addTriggerItem((newTaskItem as TriggerItem).apply {
                    id = Utils.getUuid()
                })

                val list = (adapterModel.getTaskItem() as RoutineLogicTriggerItem).triggerItems
                // Selects the list's last index after the add; for example, a list now holding 3
                // triggers selects position 2.
                view.setSelectedPosition(list.lastIndex)
            }

            TaskItem.BehaviorType.CONDITION -> {
                val routineLogicConditionItem = adapterModel.getTaskItem() as RoutineLogicConditionItem
                routineLogicConditionItem.addConditionItem((newTaskItem as ConditionItem).apply {
                    id = Utils.getUuid()
                })

                val list = (adapterModel.getTaskItem() as RoutineLogicConditionItem).conditionItems
                view.setSelectedPosition(list.lastIndex)
            }
            else -> return
        }
    }

    /**
     * Unlike addTaskItem, no new id is assigned here, so the item keeps its own id, and the
     * selection moves to the given index.
     */
    override fun insertItem(index: Int, newTaskItem: TaskItem) {

        if (newTaskItem is TriggerItem) {
            val routineLogicTriggerItem = adapterModel.getTaskItem() as RoutineLogicTriggerItem
            routineLogicTriggerItem.setTriggerItem(index, newTaskItem)

            val list = (adapterModel.getTaskItem() as RoutineLogicTriggerItem).triggerItems
            view.setSelectedPosition(index)

        } else if (newTaskItem is ConditionItem) {
            val routineLogicConditionItem = adapterModel.getTaskItem() as RoutineLogicConditionItem
            routineLogicConditionItem.setConditionItem(index, newTaskItem)

            val list = (adapterModel.getTaskItem() as RoutineLogicConditionItem).conditionItems
            view.setSelectedPosition(index)
        }
    }

    /**
     * Builds a new container for the subtype and passes it to the adapter model's setTaskItem.
     */
    override fun addBehaviorItem(subType: RoutineLogicItem.SubType, behaviorType: TaskItem.BehaviorType) {
        var item : TaskItem? = null
        when (behaviorType) {
            TaskItem.BehaviorType.TRIGGER -> {
                item = RoutineLogicTriggerItem(subType)
            }

            TaskItem.BehaviorType.CONDITION -> {
                item = RoutineLogicConditionItem(subType)
            }

            else -> {
            }
        }
        // Any behavior type other than TRIGGER or CONDITION leaves item null, so the adapter model
        // is cleared and the later non-null reads in updateItem and submitTaskItem would throw.
        adapterModel.setTaskItem(item)
    }

    /**
     * Redraws position index with the whole edited container from the adapter model, not with the
     * item passed in.
     */
    override fun updateItem(index: Int, editTaskItem: TaskItem) {
        view.showItemAt(index, adapterModel.getTaskItem()!!)
    }

    /**
     * Needs addBehaviorItem to have set a container first.
     */
    override fun submitTaskItem() {
        view.showTaskItem(adapterModel.getTaskItem()!!)
    }
}
