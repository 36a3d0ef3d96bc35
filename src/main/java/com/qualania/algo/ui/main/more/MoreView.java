/*
 * The screen operations MorePresenterImpl drives: animate to the premium image, refresh the menu,
 * and remove one row.
 */
package com.qualania.algo.ui.main.more;

import com.qualania.algo.ui.base.ViewModelHost;

public interface MoreView extends ViewModelHost<MorePresenter> {
    void showPremiumImage();

    void showMenuItems();

    void removeItemAt(int position);
}
