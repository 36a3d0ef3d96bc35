/*
 * Contract through which the permission presenter replaces the list of rows an adapter shows.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission;

import com.qualania.algo.ui.main.routine.routinenew.permission.model.PermissionItem;

import java.util.ArrayList;

public interface PermissionAdapterModel {
    void setItems(ArrayList<PermissionItem> items);
}
