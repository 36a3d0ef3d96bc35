/*
 * Selectable behavior row shown under a group. Subclasses supply the behavior type and a sub-type
 * name. This base keeps mutable display state with defaults: enabled, display order 1, not
 * required, FREE edition, no title resource, and one NO_PERMISSION entry. The two object-typed
 * setters reject null with an exception before assigning.
 */
package com.qualania.algo.ui.main.routine.routinenew.behavior;

import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.util.PermissionUtils;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public abstract class ChildBehaviorItem extends BehaviorItem {

    private boolean enabled = true;

    private int displayOrder = 1;

    private boolean required;

    private InAppBillingManager.EditionType edition = InAppBillingManager.EditionType.FREE;

    /**
     * Boxed so that null can stand for no title resource.
     */
    private Integer titleResId;

    /**
     * A new item starts with one NO_PERMISSION entry rather than an empty list.
     */
    private ArrayList<PermissionUtils.TaskPermission> permissions = CollectionsKt
            .arrayListOf(new PermissionUtils.TaskPermission[]{PermissionUtils.TaskPermission.NO_PERMISSION});

    public abstract TaskItem.BehaviorType getBehaviorType();

    public InAppBillingManager.EditionType getEdition() {
        return edition;
    }

    public boolean getEnabled() {
        return enabled;
    }

    public boolean getRequired() {
        return required;
    }

    public Integer getTitleResId() {
        return titleResId;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public ArrayList<PermissionUtils.TaskPermission> getPermissions() {
        // Returns the stored list itself, so changes made through it affect this item.
        return permissions;
    }

    public abstract String getSubTypeName();

    public void setEdition(InAppBillingManager.EditionType newValue) {
        // A null argument throws here instead of being stored.
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        edition = newValue;
    }

    public void setEnabled(boolean newValue) {
        enabled = newValue;
    }

    public void setRequired(boolean newValue) {
        required = newValue;
    }

    public void setTitleResId(Integer newValue) {
        titleResId = newValue;
    }

    public void setDisplayOrder(int newValue) {
        displayOrder = newValue;
    }

    public void setPermissions(ArrayList<PermissionUtils.TaskPermission> newValue) {
        Intrinsics.checkNotNullParameter(newValue, "<set-?>");
        permissions = newValue;
    }

}
