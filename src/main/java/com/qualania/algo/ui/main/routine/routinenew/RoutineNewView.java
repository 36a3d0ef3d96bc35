/*
 * Screen contract that the presenter drives: it hosts the presenter, receives verification errors,
 * shows a routine, refreshes rows, opens the title dialog, switches view type, hides the upgrade
 * banner and finishes with a result Intent. Implementations must be an AppCompatActivity, because
 * the presenter casts them.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import android.content.Intent;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.ViewModelHost;
import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;

public interface RoutineNewView extends ViewModelHost<RoutinePresenterContract>, RoutineTaskAdapter.OnErrorListener {
    void finishWithIntent(Intent newIntent);

    void showRoutineItem(RoutineItem routineItem);

    void notifyItemChanged(int selectedPosition);

    void showTitleDialog(String title, boolean repeat);

    void notifyItemInserted(int position);

    void setViewType(RoutineNewPresenter.ViewType viewType);

    void hideUpgradeBanner();
}
