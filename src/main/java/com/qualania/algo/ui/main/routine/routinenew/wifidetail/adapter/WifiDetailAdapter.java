/*
 * Shows Wi-Fi entries in a RecyclerView, one SSID per row, or a single placeholder row when the
 * list is empty. The placeholder's text depends on emptyState. The view type is the layout
 * resource id: onCreateViewHolder inflates the matching binding, and onBindViewHolder asks the
 * holder to bind itself. Clicks on SSID rows are passed to the listener with the row view, its
 * position and its item.
 */
package com.qualania.algo.ui.main.routine.routinenew.wifidetail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.databinding.RecyclerItemTaskDetailWifiBinding;
import com.qualania.algo.databinding.RecyclerItemTaskDetailWifiEmptyBinding;
import com.qualania.algo.ui.main.routine.routinenew.editor.behavior.task.connectivity.wifi.detail.item.WifiDetailViewItem;

import java.util.ArrayList;

public final class WifiDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public enum EmptyState {
        EMPTY,
        WIFI_DISABLED,
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position, WifiDetailViewItem wifiDetailViewItem);
    }

    /**
     * This is the list given to the constructor, not a copy, so changes made to it through the
     * getter show up once the adapter is notified.
     */
    private ArrayList<WifiDetailViewItem> wifiDetailViewItems;
    /**
     * The default is EMPTY. setEmptyState does not notify the adapter, so a new state shows only
     * when the placeholder is bound again.
     */
    private EmptyState emptyState = EmptyState.EMPTY;
    /**
     * Stays null until it is set, and while null, row clicks are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public static final Companion companion = new Companion();

    public WifiDetailAdapter(ArrayList<WifiDetailViewItem> wifiDetailViewItems) {
        this.wifiDetailViewItems = wifiDetailViewItems;
    }

    public ArrayList<WifiDetailViewItem> getWifiDetailViewItems() {
        return wifiDetailViewItems;
    }

    public EmptyState getEmptyState() {
        return emptyState;
    }

    public void setEmptyState(EmptyState emptyState) {
        this.emptyState = emptyState;
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    // An empty list still shows one placeholder row.
    @Override
    public int getItemCount() {
        return wifiDetailViewItems.isEmpty()
                ? 1
                : wifiDetailViewItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on whether the list is empty, never on the position. That is sound
        // because an empty list has exactly one row.
        return wifiDetailViewItems.isEmpty()
                ? R.layout.recycler_item_task_detail_wifi_empty
                : R.layout.recycler_item_task_detail_wifi;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder) holder).bind();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        BaseViewHolder holder;
        // View types are layout ids. Any unexpected type falls back to an SSID row.
        switch (viewType) {
            case R.layout.recycler_item_task_detail_wifi_empty: {
                RecyclerItemTaskDetailWifiEmptyBinding binding =
                        RecyclerItemTaskDetailWifiEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new EmptyViewHolder(binding);
                break;
            }

            case R.layout.recycler_item_task_detail_wifi: {
                RecyclerItemTaskDetailWifiBinding binding =
                        RecyclerItemTaskDetailWifiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new ItemViewHolder(binding);
                break;
            }

            default: {
                RecyclerItemTaskDetailWifiBinding binding =
                        RecyclerItemTaskDetailWifiBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                holder = new ItemViewHolder(binding);
                break;
            }
        }

        return holder;
    }

    /**
     * Common parent of both row kinds. It lets onBindViewHolder call bind without knowing which
     * row it holds.
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull ViewBinding binding) {
            super(binding.getRoot());
        }

        public abstract void bind();
    }

    public final class ItemViewHolder extends BaseViewHolder {

        private final RecyclerItemTaskDetailWifiBinding binding;

        public ItemViewHolder(RecyclerItemTaskDetailWifiBinding binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public void bind() {
            // The SSID comes from the item at the holder's binding position at the moment of
            // binding.
            binding.tvSsid.setText(wifiDetailViewItems.get(getBindingAdapterPosition()).getSsid());
            binding.getRoot().setOnClickListener(view -> {
                // The listener is looked up at click time, so one set after binding still receives
                // clicks.
                OnItemClickListener onItemClickListener = getOnItemClickListener();
                if (onItemClickListener == null) {
                    return;
                }

                View itemView = this.itemView;

                // Both the position and the item are read at click time, so they can differ from
                // those used when the row was bound.
                int position = getPosition();
                WifiDetailViewItem wifiDetailViewItem = wifiDetailViewItems.get(getPosition());

                onItemClickListener.onItemClick(itemView, position, wifiDetailViewItem);
            });
        }
    }

    public final class EmptyViewHolder extends BaseViewHolder {

        private final RecyclerItemTaskDetailWifiEmptyBinding binding;

        public EmptyViewHolder(RecyclerItemTaskDetailWifiEmptyBinding binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public void bind() {
            // Only the placeholder's text changes with the state. Both enum constants are handled.
            switch (getEmptyState()) {
                case EMPTY:
                    binding.tvDesc.setText(R.string.fragment_task_detail_wifi_empty_desc);
                    break;

                case WIFI_DISABLED:
                    binding.tvDesc.setText(R.string.fragment_task_detail_wifi_empty_wifi_disabled);
                    break;
            }
        }
    }

    public static final class Companion {
        private Companion() {
            // NO-OP
        }
    }

}
