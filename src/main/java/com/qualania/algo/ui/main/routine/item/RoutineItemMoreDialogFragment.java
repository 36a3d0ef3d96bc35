/*
 * Bottom-sheet dialog that hosts the menu for one routine. The factory packs a routine id and
 * state into the fragment arguments. Once content is ready, those values are read back, and a
 * RoutineMoreBottomSheetFragment built from them replaces the contents of R.id.fcv_container
 * inside this dialog's own layout. The inner fragment is added only when both values were
 * recovered.
 */
package com.qualania.algo.ui.main.routine.item;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualania.algo.R;
import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.ui.base.BottomSheetContentFragment;

import java.util.Objects;

public final class RoutineItemMoreDialogFragment extends BottomSheetContentFragment {

    public static final Companion Companion = new Companion();
    /**
     * Tag returned by the companion's getTag, taken from the simple class name.
     */
    private static String TAG = RoutineItemMoreDialogFragment.class.getSimpleName();
    private String routineItemId;
    private RoutineItem.State routineItemState;

    public static final class Companion {

        private Companion() { }

        public final String getTag() {
            return TAG;
        }

        public final RoutineItemMoreDialogFragment newInstance(String routineId, RoutineItem.State routineState) {
            RoutineItemMoreDialogFragment fragment = new RoutineItemMoreDialogFragment();

            Bundle arguments = new Bundle();
            arguments.putString("routine_item_id", routineId);
            // The enum is stored by name so onContentReady can rebuild it with valueOf; a null
            // state throws here on name().
            arguments.putString("routine_item_state", routineState.name());

            fragment.setArguments(arguments);
            return fragment;
        }

    }

    @Override
    protected void onContentReady(View view, Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.routineItemId = arguments.getString("routine_item_id");

            // Keys must match those written in newInstance; a missing state makes requireNonNull
            // throw instead of passing null to valueOf.
            String state = arguments.getString("routine_item_state");
            Objects.requireNonNull(state);
            this.routineItemState = RoutineItem.State.valueOf(state);
        }

        // With no arguments both fields stay null and no inner menu is added.
        if (this.routineItemId != null && this.routineItemState != null) {
            FragmentManager fragmentManager = getChildFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            RoutineMoreBottomSheetFragment.Companion factory = RoutineMoreBottomSheetFragment.Companion;
            String routineItemId = this.routineItemId;
            Objects.requireNonNull(routineItemId);

            RoutineItem.State routineItemState = this.routineItemState;
            Objects.requireNonNull(routineItemState);
            // The child fragment manager scopes the inner sheet to this dialog, and replace
            // removes any fragment already in the container.
            transaction.replace(R.id.fcv_container, factory.newInstance(routineItemId, routineItemState), factory.getTAG());
            transaction.commit();
        }
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_dialog_fragment_routine_routine_more, container, false);
    }

}
