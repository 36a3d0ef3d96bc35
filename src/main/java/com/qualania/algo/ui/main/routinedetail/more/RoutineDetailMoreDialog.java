/*
 * Shows a bottom sheet, styled with the app's bottom sheet theme, whose layout holds a container
 * into which a RoutineDetailMoreFragment is placed once the content is ready. TAG and
 * Companion.getLogTag both expose the simple class name.
 */
package com.qualania.algo.ui.main.routinedetail.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.qualania.algo.R;
import com.qualania.algo.ui.base.BottomSheetContentFragment;

public final class RoutineDetailMoreDialog extends BottomSheetContentFragment {

    public static final Companion Companion = new Companion();

    private static String logTag = RoutineDetailMoreDialog.class.getSimpleName();

    public static final String TAG = logTag;

    @Override
    public int getTheme() {
        return R.style.AppBottomSheetDialogTheme;
    }

    @Override
    protected void onContentReady(View view, Bundle savedInstanceState) {
        // The child fragment manager ties the inner fragment to this sheet's lifecycle, and
        // replace removes any fragment already in fcv_container, so the container holds only one
        // inner fragment.
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fcv_container, new RoutineDetailMoreFragment(), RoutineDetailMoreFragment.Companion.getLogTag());
        transaction.commit();
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // The layout is inflated with attachToParent false because the fragment framework attaches
        // the returned view itself.
        return inflater.inflate(R.layout.bottom_sheet_dialog_fragment_routine_detail_more, container, false);
    }

    public static final class Companion {

        private Companion() {}

        public final String getLogTag() {
            return logTag;
        }

    }

}
