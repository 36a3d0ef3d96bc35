/*
 * Presenter contract for the More screen: load the menu, swap to the premium image, and drop the
 * upgrade entry.
 */
package com.qualania.algo.ui.main.more;

import com.qualania.algo.ui.base.Startable;

public interface MorePresenter extends Startable<MoreView> {
    void changeExpandedPremiumImage();

    void loadMenuItems();

    void removePremiumUpgradeItem();
}
