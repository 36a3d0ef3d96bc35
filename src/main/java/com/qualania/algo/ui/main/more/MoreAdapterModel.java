/*
 * Holds the More menu items: MorePresenterImpl sets the list, then removes entries from the list
 * it reads back.
 */
package com.qualania.algo.ui.main.more;

import com.qualania.algo.ui.main.menu.MoreItem;

import java.util.ArrayList;

public interface MoreAdapterModel {
    void setItems(ArrayList<MoreItem> items);

    ArrayList<MoreItem> getItems();
}
