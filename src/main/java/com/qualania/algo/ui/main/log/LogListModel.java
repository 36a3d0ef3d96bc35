/*
 * Exposes the per-routine log groups that the log list reads from its model.
 */
package com.qualania.algo.ui.main.log;

import com.qualania.algo.ui.main.log.model.RoutineLog;

import java.util.ArrayList;

public interface LogListModel {
    ArrayList<RoutineLog> getRoutineLogs();
}
