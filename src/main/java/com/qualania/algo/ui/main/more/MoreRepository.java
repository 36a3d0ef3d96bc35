/*
 * Holds two in-memory flags for the More screen, both starting false: whether the premium image
 * has been shown, and whether the upgrade entry is gone.
 */
package com.qualania.algo.ui.main.more;

public final class MoreRepository {
    private boolean premiumImageExpanded;
    private boolean premiumUpgradeRemoved;

    public final boolean isPremiumImageExpanded() {
        return premiumImageExpanded;
    }

    public final boolean isPremiumUpgradeRemoved() {
        return premiumUpgradeRemoved;
    }

    public final void setPremiumImageExpanded(boolean expanded) {
        premiumImageExpanded = expanded;
    }

    public final void setPremiumUpgradeRemoved(boolean removed) {
        premiumUpgradeRemoved = removed;
    }
}
