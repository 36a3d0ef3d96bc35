/*
 * Builds one ChildViewFragment page per VolumeRangeGroup for a ViewPager2, giving each page its
 * group's items and the click listener that all pages share.
 */
package com.qualania.algo.ui.main.routine.routinenew.child.adapter;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import com.qualania.algo.ui.main.routine.routinenew.child.ChildViewFragment;
import com.qualania.algo.ui.main.routine.routinenew.child.model.VolumeRangeGroup;

import java.util.ArrayList;

public final class GroupPagerAdapter extends FragmentStateAdapter {
    private final ChildViewItemAdapter.OnChildViewItemClickListener clickListener;
    /**
     * Held by reference; the page count follows this list's size at each call.
     */
    private final ArrayList<VolumeRangeGroup> groupViewItems;

    public GroupPagerAdapter(
            @NonNull FragmentManager fragmentManager,
            @NonNull Lifecycle lifecycle,
            @NonNull ArrayList<VolumeRangeGroup> groupViewItems,
            ChildViewItemAdapter.OnChildViewItemClickListener onChildViewItemClickListener
    ) {
        super(fragmentManager, lifecycle);

        this.groupViewItems = groupViewItems;
        this.clickListener = onChildViewItemClickListener;
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Positions run from 0 to getItemCount minus 1, so each one is used directly as an index
        // into the list.
        VolumeRangeGroup groupItem = groupViewItems.get(position);
        // Pages built here receive the listener. Fragments that FragmentStateAdapter restores
        // from saved state are created without it and take it from their parent fragment.
        return ChildViewFragment.companion.newInstance(groupItem.getItems(), clickListener);
    }

    @Override
    public int getItemCount() {
        return groupViewItems.size();
    }
}
