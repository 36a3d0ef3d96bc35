/*
 * Contract for a logic detail view built on ActionCallback: it takes click and long-click
 * listeners, sets primary and negative positions, reports a position count and clears selections.
 */
package com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract;

import com.qualania.algo.ui.base.ActionCallback;
import com.qualania.algo.ui.main.routine.routinenew.logicdetail.LogicDetailAdapter;

public interface LogicDetailView extends ActionCallback {
  void setSubTypeOption(LogicDetailAdapter.OnItemLongClickListener subTypeOption);

  void setPosition(int position);

  void setNegativePosition(int position);

  int getPositionCount();

  void clearSelections();

  void setBehaviorOption(LogicDetailAdapter.OnItemClickListener behaviorOption);
}
