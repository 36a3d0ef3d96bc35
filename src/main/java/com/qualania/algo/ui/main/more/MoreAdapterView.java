/*
 * View side of the More menu adapter, adding removal of the row at a given position.
 */
package com.qualania.algo.ui.main.more;

import com.qualania.algo.ui.base.ActionCallback;

public interface MoreAdapterView extends ActionCallback {
    void removeItemAt(int position);
}
