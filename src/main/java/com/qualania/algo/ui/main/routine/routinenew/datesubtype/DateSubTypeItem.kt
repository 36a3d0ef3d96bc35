/*
 * Holds a date sub-type, a behavior type and a title string resource as a child behavior item, and
 * reports the sub-type by its enum name.
 */
package com.qualania.algo.ui.main.routine.routinenew.datesubtype;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

class DateSubTypeItem(private val subType: DateItem.SubType
                  , private val behaviorType: TaskItem.BehaviorType
                  , private val titleResId: Int): ChildBehaviorItem() {

    private val subTypeName = subType.name

    /**
     * The order value is the title resource id itself, so two items share an order only if they
     * share a title.
     */
    override fun getOrder(): Int = titleResId

    override fun getBehaviorType(): TaskItem.BehaviorType {
        return behaviorType
    }

    override fun getSubTypeName(): String {
        return subTypeName
    }
}
