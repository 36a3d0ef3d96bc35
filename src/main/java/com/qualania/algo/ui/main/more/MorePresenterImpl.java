/*
 * Builds the More menu and keeps it in step with the premium state, using MoreRepository flags so
 * that each premium change applies only once. loadMenuItems puts a freshly built list into the
 * adapter model and then tells the view to show it. changeExpandedPremiumImage and
 * removePremiumUpgradeItem each check and set their flag before touching the view.
 */
package com.qualania.algo.ui.main.more;

import com.qualania.algo.R;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.ui.main.menu.MoreItem;

import java.util.ArrayList;

public final class MorePresenterImpl implements MorePresenter {
    private MoreRepository repository;
    private MoreView view;
    private final MoreAdapterModel adapterModel;

    public MorePresenterImpl(MoreRepository repository, MoreView view, MoreAdapterModel adapterModel) {
        this.repository = repository;
        this.view = view;
        this.adapterModel = adapterModel;
    }

    /**
     * The upgrade entry is added only when the edition enables it, and the removed flag is set to
     * match. With the entry the list has five items and the upgrade is at index 1; without it
     * there are four.
     */
    private ArrayList<MoreItem> buildMenuItems() {
        ArrayList<MoreItem> items = new ArrayList<>();
        items.add(new MoreItem(R.drawable.ic_settings_24px, R.color.blue, R.string.fragment_more_item_settings));

        if (InAppBillingManager.INSTANCE.getCurrentEditionType().isPremiumUpgradeMenuEnabled()) {
            items.add(new MoreItem(R.drawable.ic_common_premium, null, R.string.fragment_more_item_premium_upgrade));
            repository.setPremiumUpgradeRemoved(false);
        } else {
            repository.setPremiumUpgradeRemoved(true);
        }

        items.add(new MoreItem(R.drawable.ic_more_item_email, null, R.string.fragment_more_item_email));
        items.add(new MoreItem(R.drawable.ic_more_item_oss_license, null, R.string.fragment_more_item_oss_license));
        items.add(new MoreItem(R.drawable.ic_more_item_version_info, null,
                R.string.fragment_more_item_version_info));
        return items;
    }

    public MoreView getView() {
        return view;
    }

    @Override
    public void start() {
    }

    @Override
    public void changeExpandedPremiumImage() {
        // A second call finds the flag already true and does nothing, so the header animation runs
        // at most once.
        if (!repository.isPremiumImageExpanded()) {
            repository.setPremiumImageExpanded(true);
            getView().showPremiumImage();
        }
    }

    @Override
    public void loadMenuItems() {
        adapterModel.setItems(buildMenuItems());
        getView().showMenuItems();
    }

    @Override
    public void removePremiumUpgradeItem() {
        if (!repository.isPremiumUpgradeRemoved()) {
            repository.setPremiumUpgradeRemoved(true);

            if (adapterModel.getItems() != null) {
                // The premium upgrade entry is always the second menu item
                ArrayList<MoreItem> items = adapterModel.getItems();
                // Once loadMenuItems has run, a list built without the upgrade entry already has
                // the removed flag set, so index 1 is removed only from a list that has it. The
                // model list and the view row change at the same index.
                items.remove(1);
                getView().removeItemAt(1);
            }
        }
    }
}
