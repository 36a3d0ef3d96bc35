/*
 * Turns a list of task permissions into display rows, each carrying an icon, a title and a
 * description resource. It hands the rows to the adapter model and then calls the view's run
 * method. It keeps no state beyond the two collaborators passed to its constructor, and start does
 * nothing, so showPermissions can be called at any time after construction.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission;

import com.qualania.algo.R;
import com.qualania.algo.ui.main.routine.routinenew.permission.model.PermissionItem;
import com.qualania.algo.util.PermissionUtils;

import java.util.ArrayList;

public final class PermissionPresenterImpl implements PermissionPresenter {
    private final PermissionView view;
    private final PermissionAdapterModel adapterModel;


    /**
     * Both collaborators are stored as given and used on every showPermissions call.
     */
    public PermissionPresenterImpl(PermissionView view, PermissionAdapterModel adapterModel) {

        this.view = view;
        this.adapterModel = adapterModel;
    }

    public PermissionView getView() {
        return this.view;
    }

    /**
     * Nothing to start: the rows come from showPermissions.
     */
    @Override
    public void start() {
    }

    @Override
    public void showPermissions(ArrayList<PermissionUtils.TaskPermission> permissions) {

        // A fresh list is built on each call, so the adapter always receives exactly the rows for
        // this input, in the same order as the permissions. An empty input yields an empty list,
        // and a null input throws when the loop starts.
        ArrayList<PermissionItem> items = new ArrayList<>();
        for (PermissionUtils.TaskPermission taskPermission : permissions) {
            PermissionItem permission;
            // Duplicate permissions in the input produce duplicate rows.
            switch (taskPermission) {
                case ACCESS_FINE_LOCATION:
                    permission = new PermissionItem(R.drawable.ic_permision_access_fine_location, R.string.fragment_permission_item_access_fine_location_title, R.string.fragment_permission_item_access_fine_location_desc);
                    break;
                case ACCESS_BACKGROUND_LOCATION:
                    // Background location uses the same icon as fine location; only the texts
                    // differ.
                    permission = new PermissionItem(R.drawable.ic_permision_access_fine_location, R.string.fragment_permission_item_access_background_location_title, R.string.fragment_permission_item_access_background_location_desc);
                    break;
                case PACKAGE_USAGE_STATS:
                    permission = new PermissionItem(R.drawable.ic_permision_package_usage_stats, R.string.fragment_permission_item_package_usage_stats_title, R.string.fragment_permission_item_package_usage_stats_desc);
                    break;
                case WRITE_SETTINGS:
                    permission = new PermissionItem(R.drawable.ic_permision_write_settings, R.string.fragment_permission_item_write_settings_title, R.string.fragment_permission_item_write_settings_desc);
                    break;
                case IGNORE_BATTERY_OPTIMIZATIONS:
                    permission = new PermissionItem(R.drawable.ic_permision_ignore_battery_optimizations, R.string.fragment_permission_item_ignore_battery_optimizations_title, R.string.fragment_permission_item_ignore_battery_optimizations_desc);
                    break;
                case NOTIFICATION_POLICY_ACCESS:
                    // Notification policy access uses the usage-stats icon.
                    permission = new PermissionItem(R.drawable.ic_permision_package_usage_stats, R.string.fragment_permission_item_notification_policy_access_title, R.string.fragment_permission_item_notification_policy_access_desc);
                    break;
                default:
                    // Any other permission has no row, so continue skips the add below and the
                    // permission is dropped from the list.
                    continue;
            }
            items.add(permission);
        }
        // Rows are given to the adapter before the view is told to run, so the view acts on the
        // updated list.
        this.adapterModel.setItems(items);
        getView().run();
    }
}
