/*
 * Groups a routine's log items under its id, together with an expanded flag that the two-argument
 * constructor leaves false. The list reference is stored and returned as given, so the caller and
 * every reader share the same ArrayList.
 */
package com.qualania.algo.ui.main.log.model;

import java.util.ArrayList;

public final class RoutineLog {
    private final String routineId;
    private final ArrayList<LogItem> logItems;
    private final boolean expanded;

    public RoutineLog(String routineId, ArrayList<LogItem> logItems, boolean expanded) {
        this.routineId = routineId;
        this.logItems = logItems;
        this.expanded = expanded;
    }

    public RoutineLog(String routineId, ArrayList<LogItem> logItems) {
        this(routineId, logItems, false);
    }

    public final String getRoutineId() {
        return routineId;
    }

    public final ArrayList<LogItem> getLogItems() {
        return logItems;
    }

    public final boolean isExpanded() {
        return expanded;
    }
}
