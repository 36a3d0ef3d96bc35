/*
 * RecyclerView adapter that shows permission items as rows with an icon, a title and a
 * description. setItems only swaps the list reference, so rows change on screen once run calls
 * notifyDataSetChanged. A null list yields zero rows. Each view holder looks up its item in the
 * adapter's current list by its binding adapter position at bind time.
 */
package com.qualania.algo.ui.main.routine.routinenew.permission2;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.databinding.PermissionItemBinding;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionAdapterModel;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionScreen;
import com.qualania.algo.ui.main.routine.routinenew.permission.model.PermissionItem;

import java.util.ArrayList;

public final class PermissionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PermissionAdapterModel, PermissionScreen {

    /**
     * Null until setItems is called. The caller's list is kept by reference, so later changes to
     * it appear after the next notify.
     */
    private ArrayList<PermissionItem> permissionItems;

    @Nullable
    public ArrayList<PermissionItem> getPermissionItems() {
        return permissionItems;
    }

    @Override
    public void setItems(ArrayList<PermissionItem> permissionItemArrayList) {

        // No change notification here, so the view refreshes only through run.
        permissionItems = permissionItemArrayList;
    }

    @Override
    public void run() {

        // Rebinds every visible row, since no finer change information is kept.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {

        ArrayList<PermissionItem> list = getPermissionItems();
        // A null list counts as empty, so no holders are bound before setItems.
        return list == null ? 0 : list.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only PermissionViewHolder instances.
        PermissionViewHolder taskHolder = (PermissionViewHolder) holder;

        // The position argument is not passed on. bind looks the item up by the holder's binding
        // adapter position instead.
        taskHolder.bind();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // Not attached to the parent here, because RecyclerView attaches row views itself.
        PermissionItemBinding binding = PermissionItemBinding.inflate(layoutInflater, parent, false);

        return new PermissionViewHolder(binding);
    }

    public final class PermissionViewHolder extends RecyclerView.ViewHolder {

        private final PermissionItemBinding binding;

        public PermissionViewHolder(@NonNull PermissionItemBinding _binding) {

            super(_binding.getRoot());
            binding = _binding;
        }

        public final void bind() {

            // Returns with the row's old contents left in place when the list is null.
            if (getPermissionItems() == null)
                return;

            // The holder's current position in this adapter selects the item, for example row 2
            // shows the element at index 2.
            PermissionItem permissionItem = getPermissionItems().get(getBindingAdapterPosition());

            binding.icon.setImageResource(permissionItem.getIconResId());
            binding.title.setText(permissionItem.getTitle());
            binding.description.setText(permissionItem.getDescription());
        }
    }
}
