/*
 * Adapter base that records selected item positions in a SparseBooleanArray keyed by position.
 * toggleSelection and clearSelections change the set and notify the affected rows; moveSelection
 * shifts the keys to follow an item move without notifying. Only true values are stored, so the
 * key count equals the number of selected items.
 */
package com.qualania.algo.custom;

import android.util.SparseBooleanArray;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends androidx.recyclerview.widget.RecyclerView.Adapter<VH> {

    public static final Companion Companion = new Companion(null);

    private final SparseBooleanArray selectedPositions;
    private static final String tag = SelectableAdapter.class.getSimpleName();

    protected final SparseBooleanArray getSelectedPositions() {
        return selectedPositions;
    }

    public final int getSelectedCount() {
        return selectedPositions.size();
    }

    public final List<Integer> getSelectedItems() {
        // Keys come back in SparseBooleanArray's ascending order, so the list is sorted; an empty
        // set yields an empty list.
        List<Integer> items = new ArrayList<>(selectedPositions.size());
        int size = selectedPositions.size();
        if (size > 0) {
            int next = 0;

            do {
                int i = next++;
                items.add(selectedPositions.keyAt(i));
            } while (next < size);
        }

        return items;
    }

    public final boolean isSelected(int position) {
        // Builds the full list on each call, so the lookup is linear in the number of selected
        // positions.
        return getSelectedItems().contains(position);
    }

    public final void moveSelection(int fromPosition, int toPosition) {
        // The moving item's flag is read and removed first, so the shift loop below treats
        // fromPosition as empty.
        boolean wasSelected = selectedPositions.get(fromPosition);
        selectedPositions.delete(fromPosition);

        if (fromPosition > toPosition) {
            // Shift between fromPosition and toPosition to the right
            int i = fromPosition - 1;
            if (toPosition <= i) {
                // Runs from fromPosition - 1 down to toPosition so each key moves into a slot
                // already vacated; for example, moving from 5 to 2 with {3, 5} selected gives {2,
                // 4}.
                while (true) {
                    int id = i--;
                    if (selectedPositions.get(id, false)) {
                        selectedPositions.delete(id);
                        selectedPositions.put(id + 1, true);
                    }
                    if (id == toPosition) {
                        break;
                    }
                }
            }

            if (!wasSelected) {
                return;
            }
        } else {
            // Shift between fromPosition and toPosition to the left
            int i = fromPosition + 1;
            if (i <= toPosition) {
                // Ascending for the same reason: moving id to id - 1 never lands on a key still to
                // be visited. When fromPosition equals toPosition, neither loop runs.
                while (true) {
                    int id = i++;
                    if (selectedPositions.get(id, false)) {
                        selectedPositions.delete(id);
                        selectedPositions.put(id - 1, true);
                    }
                    if (id == toPosition) {
                        break;
                    }
                }
            }

            if (!wasSelected) {
                return;
            }
        }

        selectedPositions.put(toPosition, true);
    }

    public final void toggleSelection(int position) {
        if (selectedPositions.get(position, false)) {
            this.selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }
        // Only this row is notified, so its bound view can refresh its selected look.
        notifyItemChanged(position);
    }

    public final void clearSelections() {
        // Copied before clear so each former position can still be passed to notifyItemChanged.
        List<Integer> selection = getSelectedItems();

        selectedPositions.clear();

        for (int i : selection) {
            notifyItemChanged(i);
        }
    }

    public SelectableAdapter() {
        super();
        selectedPositions = new SparseBooleanArray();
    }

    public static final class Companion {
        private Companion() { }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }
}
