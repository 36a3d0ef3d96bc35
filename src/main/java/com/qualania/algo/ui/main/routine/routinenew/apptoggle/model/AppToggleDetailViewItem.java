/*
 * Immutable pair of an app's display name and package name, used for one row of the app list. Two
 * items are equal only when both names match, each compared with Objects.equals.
 */
package com.qualania.algo.ui.main.routine.routinenew.apptoggle.model;

import java.io.Serializable;
import java.util.Objects;

public final class AppToggleDetailViewItem implements Serializable {
    private final String appName;
    private final String packageName;

    public AppToggleDetailViewItem(String appName, String packageName) {
        this.appName = appName;
        this.packageName = packageName;
    }

    public final String getAppName() {
        return appName;
    }

    public final String getPackageName() {
        return packageName;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppToggleDetailViewItem)) {
            return false;
        }
        AppToggleDetailViewItem other = (AppToggleDetailViewItem) o;
        if (!Objects.equals(appName, other.appName)) {
            return false;
        }
        if (!Objects.equals(packageName, other.packageName)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Example: an app name "a" and package "b" hash to 97 * 31 + 98 = 3105.
        return appName.hashCode() * 31 + packageName.hashCode();
    }

    @Override
    public String toString() {
        return "AppToggleDetailViewItem(appName=" + appName + ", packageName=" + packageName + ")";
    }
}
