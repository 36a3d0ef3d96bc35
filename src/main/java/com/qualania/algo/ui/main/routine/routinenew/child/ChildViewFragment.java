package com.qualania.algo.ui.main.routine.routinenew.child;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.qualania.algo.databinding.RecyclerItemTaskFeatureGroupBinding;
import com.qualania.algo.ui.base.BaseFragment;
import com.qualania.algo.ui.main.routine.routinenew.child.adapter.ChildViewItemAdapter;
import com.qualania.algo.ui.main.routine.routinenew.child.model.VolumeRangeInfo;

import java.util.ArrayList;
import java.util.Objects;

/**
 * Shows one group's VolumeRangeInfo rows as a vertical list. The rows come from the arguments,
 * while the click listener is kept only in a field; a page recreated without it takes its parent
 * fragment as the listener.
 */
public final class ChildViewFragment extends BaseFragment {
    private RecyclerItemTaskFeatureGroupBinding binding;
    private ArrayList<VolumeRangeInfo> childViewItems;
    private ChildViewItemAdapter.OnChildViewItemClickListener clickListener;

    private RecyclerItemTaskFeatureGroupBinding getBinding() {
        return binding;
    }

    @Override
    protected void onContentReady(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // binding is assigned in onCreateView, so this has to run after it. The adapter holds the
        // same list object that was read from the arguments.
        getBinding().featureList.setAdapter(new ChildViewItemAdapter(childViewItems, clickListener));
        getBinding().featureList.setLayoutManager(new LinearLayoutManager(requireContext()));
    }

    /**
     * The listener is not put in the arguments. An instance the system recreates therefore starts
     * with a null listener, and onCreate takes the parent fragment when it is a listener.
     */
    public final void setClickListener(ChildViewItemAdapter.OnChildViewItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // If the arguments exist but lack the list, this throws during creation rather than
            // later in the adapter.
            childViewItems = Objects.requireNonNull(bundle.getParcelableArrayList(KEY_CHILD_ITEMS));
        }
        if (clickListener == null && getParentFragment() instanceof ChildViewItemAdapter.OnChildViewItemClickListener) {
            clickListener = (ChildViewItemAdapter.OnChildViewItemClickListener) getParentFragment();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager attaches the returned root itself.
        binding = RecyclerItemTaskFeatureGroupBinding.inflate(inflater, container, false);
        return getBinding().getRoot();
    }

    public static final Companion companion = new Companion();
    public static final class Companion {
        private Companion() {}
        /**
         * Use this instead of the constructor, so the list survives recreation through the
         * arguments.
         */
        public final ChildViewFragment newInstance(
                ArrayList<VolumeRangeInfo> childViewItems,
                ChildViewItemAdapter.OnChildViewItemClickListener clickListener
        ) {
            ChildViewFragment fragment = new ChildViewFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(KEY_CHILD_ITEMS, childViewItems);
            fragment.setArguments(bundle);
            fragment.setClickListener(clickListener);
            return fragment;
        }
    }

    private static final String KEY_CHILD_ITEMS = "child_view_items";
}
