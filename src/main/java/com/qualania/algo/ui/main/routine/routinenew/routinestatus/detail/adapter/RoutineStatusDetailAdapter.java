/*
 * Shows RoutineStatusDetailViewItem entries as a single-choice list of radio buttons, or one
 * placeholder row when the list is empty. The selection is held twice: selectedPosition for
 * lookups and selectedKey for drawing the checked state. It changes either when the user checks a
 * row or through selectItem, which needs the adapter to be attached to a RecyclerView first. Both
 * paths call the item click listener and rebind the old and new rows, so each bound row recomputes
 * its checked state from selectedKey.
 */
package com.qualania.algo.ui.main.routine.routinenew.routinestatus.detail.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.qualania.algo.R;
import com.qualania.algo.custom.ItemClickListener;
import com.qualania.algo.databinding.RecyclerItemTaskDetailRoutineStatusBinding;
import com.qualania.algo.databinding.RecyclerItemTaskDetailRoutineStatusEmptyBinding;
import com.qualania.algo.ui.main.routine.routinenew.task.behavior.list.type.status.detail.item.RoutineStatusDetailViewItem;

import java.util.ArrayList;
import java.util.Objects;

public final class RoutineStatusDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final Companion Companion = new Companion();

    private ArrayList<RoutineStatusDetailViewItem> items;
    /**
     * Holds -1 while nothing is selected; getSelectedItem relies on this value to return null.
     */
    private int selectedPosition = -1;
    /**
     * Bound rows compare their key against this value to decide whether their radio button is
     * checked, so it must change together with selectedPosition.
     */
    private String selectedKey;

    private ItemClickListener itemClickListener;
    private RecyclerView recyclerView;


    public RoutineStatusDetailAdapter(ArrayList<RoutineStatusDetailViewItem> routineStatusDetailViewItems) {
        items = routineStatusDetailViewItems;
    }

    public final ItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    public final ArrayList<RoutineStatusDetailViewItem> getItems() {
        return items;
    }

    public RoutineStatusDetailViewItem getSelectedItem() {
        if (selectedPosition == -1) {
            return null;
        }

        return items.get(selectedPosition);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns false without changing anything when the adapter is not attached yet or no item
     * matches. The key must not be null, because equals is called on it.
     */
    public boolean selectItem(String key) {

        // The stored RecyclerView is needed to scroll to the match, and it is only set in
        // onAttachedToRecyclerView.
        if (recyclerView == null) {
            return false;
        }

        int position = 0;
        for (RoutineStatusDetailViewItem item : items) {

            if (key.equals(item.getKey())) {
                recyclerView.scrollToPosition(position);
                // The previously selected row is rebound so that it clears its check against the
                // new selectedKey.
                if (selectedPosition != -1) {
                    notifyItemChanged(selectedPosition);
                }
                selectedPosition = position;
                selectedKey = item.getKey();
                notifyItemChanged(position);

                if (getItemClickListener() != null) {
                    // Unlike a tap, this call passes no view and fires after the selection fields
                    // are updated. So getSelectedItem inside the listener already returns the new
                    // item.
                    getItemClickListener().onItemClick(null, position);
                }

                return true;
            }

            ++position;
        }

        return false;
    }

    public final void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * 아이템 개수 반환
     *
     * @return {@link Integer} 아이템 개수
     */
    @Override
    public int getItemCount() {
        // An empty list still reports one row, so that the empty layout has a position to be bound
        // to.
        if (items.isEmpty()) {
            return 1;
        }

        return items.size();
    }

    /**
     * 아이템 뷰타입 반환
     *
     * @param position 포지션
     * @return {@link Integer} 아이템 뷰타입
     */
    @Override
    public int getItemViewType(int position) {
        // The layout resource ids double as view types, which lets onCreateViewHolder switch
        // directly on them.
        if (items.isEmpty()) {
            return R.layout.recycler_item_task_detail_routine_status_empty;
        }

        return R.layout.recycler_item_task_detail_routine_status;
    }

    /**
     * 어탭치드 투 리사이클러뷰
     *
     * @param recyclerView {@link RecyclerView} 리사이클러뷰
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // Kept so that selectItem can scroll to the item it selects.
        this.recyclerView = recyclerView;
    }

    /**
     * 뷰 홀더 바인딩
     *
     * @param holder   {@link RecyclerView.ViewHolder} 홀더
     * @param position 포지션
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((BaseViewHolder)holder).bind();
    }

    /**
     * 뷰 홀더 생성
     *
     * @param parent   {@link RecyclerView} 부모 뷰
     * @param viewType 뷰 타입
     * @return {@link RecyclerView.ViewHolder} 뷰 홀더
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Any unknown view type falls back to the normal item layout.
        switch (viewType) {
            case R.layout.recycler_item_task_detail_routine_status:
                return new ItemViewHolder(RecyclerItemTaskDetailRoutineStatusBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            case R.layout.recycler_item_task_detail_routine_status_empty:
                return new EmptyViewHolder(RecyclerItemTaskDetailRoutineStatusEmptyBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));

            default:
                return new ItemViewHolder(RecyclerItemTaskDetailRoutineStatusBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

    }

    /**
     * 뷰 홀더 기본 클래스
     */
    public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

        public BaseViewHolder(ViewBinding binding) {
            super(binding.getRoot());
        }

        public abstract void bind();
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * 아이템 뷰 홀더 내부 클래스
     */
    public final class ItemViewHolder extends BaseViewHolder {

        private final RecyclerItemTaskDetailRoutineStatusBinding binding;

        public ItemViewHolder(RecyclerItemTaskDetailRoutineStatusBinding binding) {
            super(binding);
            this.binding = binding;
        }

        @Override
        public void bind() {

            // Reads the item by the holder's current adapter position. This is why an empty list
            // must never reach this holder.
            RoutineStatusDetailViewItem routineStatusDetailViewItem = items.get(getBindingAdapterPosition());

            binding.radioButton.setText(routineStatusDetailViewItem.getTitle());
            // The listener is removed before setChecked, so that restoring the checked state on a
            // recycled row does not fire the previous item's listener.
            binding.radioButton.setOnCheckedChangeListener(null);
            binding.radioButton.setChecked(Objects.equals(routineStatusDetailViewItem.getKey(), selectedKey));

            binding.radioButton.setOnCheckedChangeListener((compoundButton, isChecked) -> {

                // Only a check triggers a selection. Unchecking happens when another row is
                // rebound, and it is ignored here.
                if (isChecked) {
                    // 아이템 클릭 리스너
                    if (getItemClickListener() != null) {
                        // The listener runs before selectedKey and selectedPosition change, so
                        // getSelectedItem inside it still returns the previous selection.
                        getItemClickListener().onItemClick(this.itemView, getBindingAdapterPosition());
                    }

                    selectedKey = routineStatusDetailViewItem.getKey();
                    // The old position is notified before it is overwritten, so the previously
                    // checked row is rebound and unchecked.
                    notifyItemChanged(selectedPosition);
                    selectedPosition = getBindingAdapterPosition();
                }
            });
        }
    }

    /**
     * 빈 아이템 뷰 홀더 내부 클래스
     */
    public final class EmptyViewHolder extends BaseViewHolder {

        private final RecyclerItemTaskDetailRoutineStatusEmptyBinding binding;

        public EmptyViewHolder(RecyclerItemTaskDetailRoutineStatusEmptyBinding binding) {
            super(binding);
            this.binding = binding;

        }

        @Override
        public void bind() {
            binding.tvDesc.setText(R.string.fragment_task_detail_routine_status_empty_desc);
        }
    }
}
