/*
 * Describes one timer sub-type entry in a behavior list, holding the sub-type, behavior type and
 * sort order given to the constructor and returning them through the ChildBehaviorItem overrides.
 */
package com.qualania.algo.ui.main.routine.routinenew.task.add.type.dateandtime.timer.behavior;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class TimerBehaviorItem extends ChildBehaviorItem {
  private final TimerItem.SubType subType;
  private final TaskItem.BehaviorType behaviorType;
  private int sortOrder;
  private final String subTypeName;

  public TimerBehaviorItem(TimerItem.SubType subType, TaskItem.BehaviorType behaviorType, int sortOrder) {
    super();

    this.subType = subType;
    this.behaviorType = behaviorType;
    this.sortOrder = sortOrder;
    // The enum constant name is computed once here, so a null subType fails at construction rather
    // than later in getSubTypeName.
    this.subTypeName = subType.name();
  }

  @Override
  public int getOrder() {
    return this.sortOrder;
  }

  @Override
  public TaskItem.BehaviorType getBehaviorType() {
    return this.behaviorType;
  }

  @Override
  public String getSubTypeName() {
    return this.subTypeName;
  }
}
