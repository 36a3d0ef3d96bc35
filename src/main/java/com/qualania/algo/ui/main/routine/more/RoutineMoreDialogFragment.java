/*
 * Bottom-sheet dialog for the general routine menu. Once its content is ready, it places a new
 * MoreBottomSheetFragment into R.id.fcv_container through the child fragment manager, so the inner
 * sheet follows this dialog's lifecycle. It takes no arguments.
 */
package com.qualania.algo.ui.main.routine.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualania.algo.R;
import com.qualania.algo.ui.base.BottomSheetContentFragment;

public final class RoutineMoreDialogFragment extends BottomSheetContentFragment {

    public static final Companion Companion = new Companion();
    /**
     * Static tag exposed through the companion's getTag, taken from the simple class name.
     */
    private static String TAG = RoutineMoreDialogFragment.class.getSimpleName();

    public static final class Companion {

        private Companion() { }

        public final String getTag() {
            return TAG;
        }

        public final RoutineMoreDialogFragment newInstance() {
            return new RoutineMoreDialogFragment();
        }

    }

    @Override
    protected void onContentReady(View view, Bundle savedInstanceState) {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        MoreBottomSheetFragment.Companion companion = MoreBottomSheetFragment.Companion;
        // replace swaps out whatever is already in the container, and commit schedules the change
        // rather than running it at once.
        transaction.replace(R.id.fcv_container, companion.newInstance(), companion.getTag());
        transaction.commit();
    }

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bottom_sheet_dialog_fragment_routine_more, container, false);
    }

}
