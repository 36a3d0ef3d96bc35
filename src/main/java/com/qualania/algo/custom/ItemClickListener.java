/*
 * Callback that receives a clicked view together with an integer position.
 */
package com.qualania.algo.custom;

import android.view.View;

public interface ItemClickListener {
    void onItemClick(View view, int position);
}
