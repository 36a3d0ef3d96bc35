/*
 * Selection listener for the importance spinner whose callbacks do nothing; the chosen position is
 * read when saving.
 */
package com.qualania.algo.ui.main.routine.routinenew.notification.detail;

import android.view.View;
import android.widget.AdapterView;

public final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * Package-private, so only classes in this package can create it.
     */
    SpinnerSelectionListener() {
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

}
