/*
 * Child list item for one routine-logic behavior, made from a logic sub-type, a behavior type and
 * a title resource id. The sub-type's enum name serves as the sub-type name, and the resource id
 * is returned as the order value. equals and hashCode both use the sub-type, behavior type and
 * order. Two items are therefore equal only when all three match, which keeps the two methods
 * consistent.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.item;

import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem;
import com.qualania.algo.ui.main.routine.routinenew.behavior.ChildBehaviorItem;

public final class LogicBehaviorViewItem extends ChildBehaviorItem {

  private final RoutineLogicItem.SubType subType;
  private final TaskItem.BehaviorType behaviorType;
  private final String title;
  private int titleResId;

  public LogicBehaviorViewItem(RoutineLogicItem.SubType subType, TaskItem.BehaviorType behaviorType,
      int titleResId) {
    super();

    this.subType = subType;
    this.behaviorType = behaviorType;
    this.titleResId = titleResId;
    // subType.name() throws NullPointerException for a null sub-type, so every built item has one,
    // and hashCode can call subType.hashCode safely.
    this.title = subType.name();
  }

  @Override
  public int getOrder() {
    return titleResId;
  }

  @Override
  public TaskItem.BehaviorType getBehaviorType() {
    return behaviorType;
  }

  @Override
  public String getSubTypeName() {
    return title;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (!(o instanceof LogicBehaviorViewItem)) return false;

    LogicBehaviorViewItem that = (LogicBehaviorViewItem) o;

    if (subType != that.subType) return false;
    if (getBehaviorType() != that.getBehaviorType()) return false;
    // The order compared here is the title resource id, so items with the same types but different
    // titles are not equal.
    return getOrder() == that.getOrder();
  }

  @Override
  public int hashCode() {
    int result = subType.hashCode();
    result = 31 * result + getBehaviorType().hashCode();
    result = 31 * result + getOrder();
    return result;
  }

  @Override
  public String toString() {
    return "RoutineLogicBehaviorViewItem(" + "subType=" + subType + ", behaviorType="
        + getBehaviorType() + ", titleResId=" + getOrder() + ")";
  }
}
