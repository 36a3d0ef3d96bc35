/*
 * Backs a RecyclerView of Bluetooth devices in which one row can be checked, tracked by both
 * selectedPosition and selectedAddress. When the device list is empty, it shows a single
 * placeholder row whose message depends on emptyState. A selection comes from the user checking a
 * row's button or from selectItem, which works only after the adapter is attached. Both paths
 * report to the ItemClickListener. Each bind derives a row's checked state from selectedAddress,
 * so calling notifyItemChanged on the old and new positions redraws a change.
 */
package com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth.detail.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.custom.ItemClickListener;
import com.qualania.algo.databinding.RecyclerItemTaskDetailBluetoothEmptyBinding;
import com.qualania.algo.databinding.TaskDetailBluetoothItemBinding;
import com.qualania.algo.ui.main.routine.routinenew.sheet.selection.task.connectivity.bluetooth.detail.item.BluetoothDeviceItem;

import java.util.ArrayList;
import java.util.Objects;

public final class BluetoothDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Picks which message the placeholder row shows when there are no devices.
     */
    public enum EmptyState {
        EMPTY,
        BLUETOOTH_DISABLED
    }

    public static final Companion Companion = new Companion();
    private ItemClickListener listener;
    private RecyclerView recyclerView;
    /**
     * Decides which row binds as checked, while selectedPosition is the index getSelectedItem
     * reads; both are updated on each selection.
     */
    private String selectedAddress;
    /**
     * -1 means nothing is selected.
     */
    private int selectedPosition;
    private ArrayList<BluetoothDeviceItem> items;
    private EmptyState emptyState;

    public BluetoothDetailAdapter(ArrayList<BluetoothDeviceItem> bluetoothDetailViewItems) {

        this.items = bluetoothDetailViewItems;
        this.emptyState = BluetoothDetailAdapter.EmptyState.EMPTY;
        this.selectedPosition = -1;
    }

    public final ArrayList<BluetoothDeviceItem> getItems() {
        return this.items;
    }

    public final EmptyState getEmptyState() {
        return this.emptyState;
    }

    public final ItemClickListener getListener() {
        return this.listener;
    }

    public BluetoothDeviceItem getSelectedItem() {
        if (this.selectedPosition == -1) {
            return null;
        }
        // Throws if selectedPosition lies beyond the current list, for example after items shrink
        // without a reset.
        return this.items.get(this.selectedPosition);
    }

    public final int getSelectedPosition() {
        return this.selectedPosition;
    }

    /**
     * The value is matched against each device's address, and the first match wins. Returns false
     * if the adapter is not yet attached to a RecyclerView or no address matches. The listener
     * receives a null view here.
     */
    public boolean selectItem(String selectedAddress) {

        // recyclerView is set in onAttachedToRecyclerView, so calls made before attachment return
        // false without selecting.
        if (this.recyclerView != null) {
            int index = 0;
            for (BluetoothDeviceItem detailViewItem : this.items) {
                if (Objects.equals(selectedAddress, detailViewItem.getAddress())) {
                    RecyclerView recyclerView = this.recyclerView;
                    recyclerView.scrollToPosition(index);
                    int previousPosition = getSelectedPosition();
                    setSelectedPosition(index);
                    this.selectedAddress = detailViewItem.getAddress();
                    // The old row is redrawn only if it exists and differs. Moving from 0 to 2
                    // redraws rows 0 and 2, while reselecting 2 redraws only row 2.
                    if (previousPosition != -1 && previousPosition != index) {
                        notifyItemChanged(previousPosition);
                    }
                    notifyItemChanged(index);
                    ItemClickListener listener = getListener();
                    if (listener != null) {
                        // A null view tells the listener the selection was programmatic rather
                        // than a tap.
                        listener.onItemClick(null, index);
                    }
                    return true;
                }
                index++;
            }
        }
        return false;
    }

    public final void setEmptyState(EmptyState emptyState) {

        this.emptyState = emptyState;
    }

    public final void setListener(ItemClickListener onItemClickListener) {
        this.listener = onItemClickListener;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    public int getItemCount() {
        // An empty list still reports one row so the placeholder is displayed.
        return this.items.isEmpty() ? 1 : this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types, and all positions share one type chosen by whether the
        // list is empty.
        return this.items.isEmpty() ? R.layout.recycler_item_task_detail_bluetooth_empty : R.layout.recycler_item_task_detail_bluetooth;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case R.layout.recycler_item_task_detail_bluetooth:
                return new ItemViewHolder(TaskDetailBluetoothItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            case R.layout.recycler_item_task_detail_bluetooth_empty:
                return new EmptyViewHolder(RecyclerItemTaskDetailBluetoothEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
            // Any unknown view type falls back to a device row.
            default:
                return new ItemViewHolder(TaskDetailBluetoothItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }
    }

    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(ViewBinding binding) {
            super(binding.getRoot());
        }

        public abstract void bind();
    }

    public final class ItemViewHolder extends BaseViewHolder {
        private final TaskDetailBluetoothItemBinding itemBinding;

        public ItemViewHolder(TaskDetailBluetoothItemBinding binding) {
            super(binding);


            this.itemBinding = binding;
        }

        private void onItemChecked(BluetoothDeviceItem bluetoothDetailViewItem, boolean isChecked) {

            // Unchecking does nothing; a row loses its check only when a rebind finds another
            // address selected.
            if (isChecked) {
                ItemClickListener listener = BluetoothDetailAdapter.this.getListener();
                if (listener != null) {
                    // The listener runs before the selection fields change, so reading
                    // getSelectedPosition inside it yields the previous position.
                    listener.onItemClick(itemView, getBindingAdapterPosition());
                }

                BluetoothDetailAdapter.this.selectedAddress = bluetoothDetailViewItem.getAddress();
                // The previous row is redrawn from the old selectedPosition, so this must run
                // before setSelectedPosition overwrites it.
                BluetoothDetailAdapter.this.notifyItemChanged(BluetoothDetailAdapter.this.getSelectedPosition());
                BluetoothDetailAdapter.this.setSelectedPosition(getBindingAdapterPosition());
            }
        }

        @Override
        public void bind() {
            // Looks up the item by the holder's current adapter position instead of the bound
            // position argument.
            BluetoothDeviceItem bluetoothDetailViewItem = BluetoothDetailAdapter.this.getItems().get(getBindingAdapterPosition());
            this.itemBinding.button.setText(bluetoothDetailViewItem.getName());
            // Detaching the listener first stops setChecked on a recycled view from triggering
            // onItemChecked during binding.
            this.itemBinding.button.setOnCheckedChangeListener(null);
            this.itemBinding.button.setChecked(Objects.equals(bluetoothDetailViewItem.getAddress(), BluetoothDetailAdapter.this.selectedAddress));
            this.itemBinding.button.setOnCheckedChangeListener((compoundButton, isChecked) ->
                    onItemChecked(bluetoothDetailViewItem, isChecked));
        }
    }

    public final class EmptyViewHolder extends BaseViewHolder {
        private final RecyclerItemTaskDetailBluetoothEmptyBinding binding;

        public EmptyViewHolder(RecyclerItemTaskDetailBluetoothEmptyBinding binding) {
            super(binding);


            this.binding = binding;
        }

        @Override
        public void bind() {
            // The message follows the current emptyState; a change to it shows only after this row
            // is rebound.
            switch (BluetoothDetailAdapter.this.getEmptyState()) {
                case EMPTY:
                    this.binding.descriptionText.setText(R.string.fragment_task_detail_bluetooth_empty_desc);
                    return;
                case BLUETOOTH_DISABLED:
                    this.binding.descriptionText.setText(R.string.fragment_task_detail_bluetooth_empty_bluetooth_disabled);
                    return;
                default:
                    return;
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
