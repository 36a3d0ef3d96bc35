/*
 * Shows a list of PurchaseItem rows, each an icon, title and description, in a RecyclerView. The
 * list arrives through setItems and is redrawn only when run calls notifyDataSetChanged, so
 * callers set the items first and then call run. A null list shows no rows. Every row uses one
 * layout, whose resource id doubles as the view type that onCreateViewHolder inflates.
 */
package com.qualania.algo.ui.main.more.purchase.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.databinding.IconTitleDescBinding;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseItemsListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseView;
import com.qualania.algo.ui.main.more.purchase.model.PurchaseItem;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

public final class PurchaseAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements PurchaseItemsListener, PurchaseView {
    public static final Companion Companion = new Companion(null);
    private ArrayList<PurchaseItem> items;

    public final class PurchaseViewHolder extends RecyclerView.ViewHolder {
        private final IconTitleDescBinding binding;

        public PurchaseViewHolder(IconTitleDescBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        /**
         * Reads the row from the adapter's current list at the holder's own adapter position
         * rather than a passed-in index. If the list is null, the views keep whatever they last
         * showed.
         */
        public final void bindItem() {
            ArrayList<PurchaseItem> items = PurchaseAdapter.this.getItems();
            if (items != null) {
                PurchaseItem purchaseItem = items.get(getBindingAdapterPosition());
                this.binding.icon.setImageResource(purchaseItem.getIconResId());
                this.binding.title.setText(purchaseItem.getTitle());
                this.binding.description.setText(purchaseItem.getDescription());
            }
        }
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public int getItemCount() {
        ArrayList<PurchaseItem> list = getItems();
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    /**
     * Returning the layout id lets onCreateViewHolder inflate it straight from viewType, and every
     * row shares it.
     */
    @Override
    public int getItemViewType(int position) {
        return R.layout.recycler_item_purchase;
    }

    /**
     * The position argument is ignored because bindItem looks it up itself. The cast holds because
     * onCreateViewHolder only ever creates PurchaseViewHolder.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ((PurchaseViewHolder) holder).bindItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches the row itself. The inflated view is
        // then bound to IconTitleDescBinding.
        IconTitleDescBinding bind = IconTitleDescBinding.bind(LayoutInflater.from(viewGroup.getContext()).inflate(viewType, viewGroup, false));
        Intrinsics.checkNotNullExpressionValue(bind, "bind(LayoutInflater.from(parent.context).inflate(viewType, parent, false))");
        return new PurchaseViewHolder(bind);
    }

    public ArrayList<PurchaseItem> getItems() {
        return this.items;
    }

    @Override
    public void setItems(ArrayList<PurchaseItem> arrayList) {
        // Does not notify the adapter; run must follow for the change to show.
        this.items = arrayList;
    }

    /**
     * Callback from the PurchaseView contract. It invalidates all rows at once, with no per-item
     * change animations.
     */
    @Override
    public void run() {
        notifyDataSetChanged();
    }
}
