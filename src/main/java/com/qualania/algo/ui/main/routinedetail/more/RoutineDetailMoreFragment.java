/*
 * Lists two actions for a routine's detail screen, edit and delete, in a RecyclerView through
 * MoreItemAdapter, and acts on a tap. The adapter calls onItemClick with the tapped item's icon
 * resource id. This fragment maps that id to editRoutine or deleteRoutine on the presenter of the
 * hosting RoutineDetailActivity. It then dismisses its parent if that parent is a
 * BottomSheetDialogFragment. The view binding is set in onCreateView and cleared in onDestroyView,
 * so getBinding returns a usable binding only between those two calls.
 */
package com.qualania.algo.ui.main.routinedetail.more;

import android.content.res.ColorStateList;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.qualania.algo.R;
import com.qualania.algo.databinding.RoutineDetailMoreBinding;
import com.qualania.algo.ui.base.BaseFragment;
import com.qualania.algo.ui.main.routinedetail.RoutineDetailActivity;
import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.more.adapter.MoreItemAdapter;
import com.qualania.algo.ui.main.routine.more.model2.RoutineMoreItem;

import java.util.ArrayList;

public final class RoutineDetailMoreFragment extends BaseFragment implements MoreItemAdapter.OnItemClickListener {

    public static final Companion Companion = new Companion();

    private static String logTag = RoutineDetailMoreFragment.class.getSimpleName();

    /**
     * Null before onCreateView and after onDestroyView.
     */
    private RoutineDetailMoreBinding _binding;

    private RoutineDetailMoreBinding getBinding() {
        return _binding;
    }

    /**
     * Builds the items in display order, edit then delete, with the negative colour set marking
     * delete. On API 23 and up the colour state lists are resolved against the context's theme, so
     * theme attributes inside the selectors take effect. Below that level the older one-argument
     * call is used, which is what the deprecation suppression covers.
     */
    @SuppressWarnings("deprecation")
    private ArrayList<RoutineMoreItem> buildMoreItems() {
        ArrayList<RoutineMoreItem> items = new ArrayList<>();

        ColorStateList colorStateList;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorStateList = getResources()
                .getColorStateList(R.color.selector_common_text_title, requireContext().getTheme());
        } else {
            colorStateList = getResources()
                .getColorStateList(R.color.selector_common_text_title);
        }

        ColorStateList colorStateListNegative;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colorStateListNegative = getResources()
                .getColorStateList(R.color.selector_common_text_title_negative, requireContext().getTheme());
        } else {
            colorStateListNegative = getResources()
                .getColorStateList(R.color.selector_common_text_title_negative);
        }

        items.add(new RoutineMoreItem(R.drawable.ic_edit_24px, R.string.dialog_fragment_item_routine_edit, colorStateList, true));

        items.add(new RoutineMoreItem(R.drawable.ic_delete_24, R.string.common_delete, colorStateListNegative, true));

        return items;
    }

    @Override
    protected void onContentReady(View view, Bundle savedInstanceState) {
        // The adapter gets this fragment as its click listener, so row taps come back to
        // onItemClick. A LinearLayoutManager lays the rows out as a vertical list.
        getBinding().recyclerView.setAdapter(new MoreItemAdapter(buildMoreItems(), this));
        LinearLayoutManager layoutManager = new LinearLayoutManager(requireContext());
        getBinding().recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(View v, int position, int icResId) {
        // requireActivity throws if the fragment is detached. When the host is not a
        // RoutineDetailActivity, presenter stays null and no action runs, but the sheet is still
        // dismissed below.
        FragmentActivity activity = requireActivity();
        RoutineDetailActivity routineDetailActivity = null;
        if (activity instanceof RoutineDetailActivity) {
            routineDetailActivity = (RoutineDetailActivity) activity;
        }
        RoutineDetailPresenter presenter = null;
        if (routineDetailActivity != null) {
            presenter = routineDetailActivity.getPresenter();
        }
        // Actions are matched by icon resource id. The delete icon calls deleteRoutine, the edit
        // icon calls editRoutine, and any other icon calls nothing.
        if (icResId != R.drawable.ic_delete_24) {
            if (icResId == R.drawable.ic_edit_24px && presenter != null) {
                presenter.editRoutine();
            }
        } else if (presenter != null) {
            presenter.deleteRoutine();
        }

        // Dismissal runs after every tap, whether or not an action matched. The parent is the
        // sheet when this fragment was added through a parent's child manager, as
        // RoutineDetailMoreDialog does.
        Fragment parent = getParentFragment();
        if (parent instanceof BottomSheetDialogFragment) {
            ((BottomSheetDialogFragment) parent).dismiss();
        }
    }

    @Override
    public View onCreateView(
        LayoutInflater inflater,
        ViewGroup container,
        Bundle savedInstanceState
    ) {
        // The binding is inflated with attachToParent false, and its root is the view the
        // framework attaches.
        _binding = RoutineDetailMoreBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    @Override
    public void onDestroyView() {
        // The binding is dropped before super.onDestroyView so it holds no views past the view's
        // lifetime.
        _binding = null;

        super.onDestroyView();
    }

    /**
     * Exposes the log tag, which RoutineDetailMoreDialog uses as the fragment tag in its
     * transaction.
     */
    public static final class Companion {

        private Companion() {}

        public final String getLogTag() {
            return logTag;
        }

    }

}
