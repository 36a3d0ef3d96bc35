/*
 * Shows a routine's tasks as a numbered vertical timeline in a RecyclerView. Callers fill and
 * change the list returned by getTaskItems and then call run() to redraw every row. Each bind
 * looks up the active task to highlight it, sets the title, the state text and the marker icon,
 * and attaches a click handler only for tasks that have a detail page. A click reads the row's
 * current position and forwards it, with its TaskItem, to the OnTaskClickListener if one is set.
 */
package com.qualania.algo.ui.main.routinedetail.tasklist;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.custom.DebouncedClickListener;
import com.qualania.algo.databinding.RecyclerItemRoutineDetailBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.ui.main.routinedetail.TaskItemProvider;
import com.qualania.algo.ui.main.routinedetail.TaskListEvents;
import com.qualania.algo.util.AppUtils;
import com.qualania.algo.util.Utils;
import com.qualania.timelineview.TimelineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * TaskAdapter:
 * - TaskList event 받음
* */
public final class TaskAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements TaskItemProvider, TaskListEvents {

    /**
     * Receives the clicked row view, its adapter position and the TaskItem at that position.
     */
    public interface OnTaskClickListener {
        void onTaskClick(View v, int index, TaskItem item);
    }

    /**
     * Synchronized wrapper that getTaskItems hands out directly, so outside code edits this same
     * list; only run() in this class tells the RecyclerView to redraw.
     */
    private List<TaskItem> tasks;
    private OnTaskClickListener clickListener;

    public TaskAdapter() {
        tasks = Collections.synchronizedList(new ArrayList<>());
        // Stable ids must be enabled before any observer registers, because RecyclerView rejects
        // this change once the adapter is attached.
        setHasStableIds(true);

    }

    public OnTaskClickListener getClickListener() {
        return clickListener;
    }

    public void setClickListener(OnTaskClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void run() {
        // Full refresh: rebinds every row, because a list edit gives no per-item change
        // information here.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getTaskItems().size();
    }

    @Override
    public long getItemId(int position) {
        String id = getTaskItems().get(position).getId();
        // Folds the String id to a 32-bit hash widened to long; for example, id "a" gives 97.
        // Different ids can share a hash, and every task with a null id gets 0.
        return id != null ? id.hashCode() : 0;
    }

    @Override
    public List<TaskItem> getTaskItems() {
        return tasks;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TaskViewHolder) holder).bindItem();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView adds the row view itself.
        RecyclerItemRoutineDetailBinding binding = RecyclerItemRoutineDetailBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new TaskViewHolder(binding);
    }

    /**
     * Builds the done and failed marker drawables once per holder and reuses them on every bind;
     * other states get a fresh marker on each bind.
     */
    public final class TaskViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerItemRoutineDetailBinding binding;
        private Drawable doneDrawable;
        private Drawable failedDrawable;
        private final int padding;

        public TaskViewHolder(final RecyclerItemRoutineDetailBinding itemBinding) {
            super(itemBinding.getRoot());
            this.binding = itemBinding;


            // Inset in pixels that keeps the white icon inside its background circle on all four
            // sides.
            padding = Utils.INSTANCE.dpToPx(itemView.getContext(), 12f);
            // Done drawable
            Drawable iconDone = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_done_24px);
            if (iconDone != null) {
                // mutate() gives this drawable its own state, so the white tint does not leak to
                // other uses of the same resource.
                DrawableCompat.setTint(iconDone.mutate(), ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            }
            Drawable bgDone = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_task_done);
            // Layer 0 (background) fills the bounds and layer 1 (icon) is inset by padding on each
            // side.
            LayerDrawable layerFinishBtnDrawable = new LayerDrawable(new Drawable[]{bgDone, iconDone});
            layerFinishBtnDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerFinishBtnDrawable.setLayerInset(1, padding, padding, padding, padding);
            doneDrawable = layerFinishBtnDrawable;

            // Failed drawable
            Drawable iconFailed = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_close_24px);
            if (iconFailed != null) {
                DrawableCompat.setTint(iconFailed.mutate(), ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            }
            Drawable bgFailed = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_task_failed);
            LayerDrawable layerFinishBtnFailedDrawable = new LayerDrawable(new Drawable[]{bgFailed, iconFailed});
            layerFinishBtnFailedDrawable.setLayerInset(0, 0, 0, 0, 0);
            layerFinishBtnFailedDrawable.setLayerInset(1, padding, padding, padding, padding);
            failedDrawable = layerFinishBtnFailedDrawable;

        }

        /**
         * 현재 활성화 상태인 항목의 index 를 찾아 반환한다.
         *
         * @return 현재 활성화된 TaskItem 의 index. 찾지 못한 경우 -1 반환.
         */
        private int findActiveIndex() {
            // Linear scan that returns the first active task. bindItem calls it twice, so
            // redrawing n rows costs about 2n² checks.
            for (int i = 0, lastIdx = getTaskItems().size() - 1; i <= lastIdx; i++) {
                if (getTaskItems().get(i).isActive()) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * incomplete 또는 error 상태인 TaskItem 에 대해 적용할 스타일을 설정한다.
         */
        private void applyIncompleteStyle() {
            Drawable iconIncomplete = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_task_state_incomplete);
            int iconSize = Utils.INSTANCE.dpToPx(itemView.getContext(), 16f);
            if (iconIncomplete != null) {
                // setCompoundDrawablesRelative draws at the drawable's current bounds, so a 16dp
                // square is set explicitly.
                iconIncomplete.setBounds(new Rect(0, 0, iconSize, iconSize));
            }
            binding.descText.setCompoundDrawablesRelative(iconIncomplete, null, null, null);
            int iconPadding = Utils.INSTANCE.dpToPx(itemView.getContext(), 8f);
            binding.descText.setCompoundDrawablePadding(iconPadding);
            binding.descText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.orange));
        }

        /**
         * Timeline 형태(type)를 결정한다.
         */
        private void updateTimelineType() {
            // With three rows, positions 0, 1 and 2 get BEGIN, MIDDLE and END. A single row takes
            // the position-0 branch and gets ONLY, never END.
            int position = getBindingAdapterPosition();
            if (position == 0) {
                binding.timeline.setLineType(getItemCount() > 1 ? TimelineView.LinePosition.BEGIN : TimelineView.LinePosition.ONLY);
            } else if (position == getItemCount() - 1) {
                binding.timeline.setLineType(TimelineView.LinePosition.END);
            } else {
                binding.timeline.setLineType(TimelineView.LinePosition.MIDDLE);
            }
        }

        /**
         * TaskItem 의 성공(=done), 실패(=failed), 그 외 상태 여부에 따라 각 상태에 맞는 아이콘 이미지를 설정한다.
         *
         * @param item 현재 TaskItem.
         */
        private void updateMarker(final TaskItem item) {
            // Done is checked before failed, so a task that reports both shows the done marker.
            if (item.isDone()) {
                if (doneDrawable == null) return;
                binding.timeline.setMarker(doneDrawable);
            } else if (item.isFailed()) {
                if (failedDrawable == null) return;
                binding.timeline.setMarker(failedDrawable);
            } else {
                // Any other state builds a new marker per bind: its icon comes from the task type
                // and its background from the behavior type.
                Drawable iconDrawable = ContextCompat.getDrawable(itemView.getContext(), AppUtils.INSTANCE.getIconResByType(item.getType()));
                if (iconDrawable != null) {
                    DrawableCompat.setTint(iconDrawable.mutate(), ContextCompat.getColor(itemView.getContext(), android.R.color.white));
                }
                Drawable bgDrawable = ContextCompat.getDrawable(itemView.getContext(), AppUtils.INSTANCE.getDrawableByBehaviorType(item.getBehaviorType()));
                LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{bgDrawable, iconDrawable});
                layerDrawable.setLayerInset(0, 0, 0, 0, 0);
                layerDrawable.setLayerInset(1, padding, padding, padding, padding);
                binding.timeline.setMarker(layerDrawable);
            }
        }

        public final void bindItem() {
            final TaskItem item = getTaskItems().get(getBindingAdapterPosition());

            // The active row gets the gray ripple background and, below, a bold title; every other
            // row is reset, because holders are recycled.
            if (getBindingAdapterPosition() == findActiveIndex()) {
                binding.getRoot().setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_rectangle_round_ripple_gray1));
            } else {
                binding.getRoot().setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_rectangle_round_ripple_transparent));
            }
            // Detail page 가 있으면 클릭 리스너를 설정한다.
            if (AppUtils.INSTANCE.isContainsDetailTaskItem(item)) {
                binding.moreIcon.setVisibility(View.VISIBLE);
                binding.getRoot().setOnClickListener(new TaskItemClickListener(TaskAdapter.this, this));
            } else {
                binding.moreIcon.setVisibility(View.GONE);
                binding.getRoot().setOnClickListener(null);
            }

            // One-based order padded to two digits: position 0 shows "01", position 9 shows "10",
            // and position 99 shows "100".
            binding.orderText.setText(String.format("%02d", getBindingAdapterPosition() + 1));
            // The second value of the pair is passed as an int to setText, which treats it as a
            // string resource id.
            binding.titleText.setText(((Number) AppUtils.INSTANCE.getTaskItemName(item).getSecond()).intValue());
            if (getBindingAdapterPosition() == findActiveIndex()) {
                binding.titleText.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            } else {
                binding.titleText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
            String itemStateText = AppUtils.INSTANCE.getItemStateText(itemView.getContext(), item);
            // Text and styling change only together, so two states that map to the same text keep
            // whichever style was applied first.
            if (!Objects.equals(binding.descText.getText(), itemStateText)) {
                binding.descText.setText(itemStateText);
                // Incomplete and error states share the orange style with a leading icon; the else
                // branch undoes it for rows reused from such a state.
                if (item.isIncomplete() || item.isError()) {
                    applyIncompleteStyle();
                } else {
                    // 이전에 적용했을 수 있는 incomplete 상태 스타일을 원복시킨다.
                    binding.descText.setCompoundDrawablesRelative(null, null, null, null);
                    binding.descText.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_on_background_variant));
                }
                binding.descText.requestLayout();
            }
            // The divider is hidden only under the last row.
            binding.divider.setVisibility(getBindingAdapterPosition() == getItemCount() - 1 ? View.GONE : View.VISIBLE);

            updateTimelineType();

            updateMarker(item);
        }

        /**
         * Holds the holder rather than a bound position, so a click reports where the row sits
         * now, even after items move.
         */
        public final class TaskItemClickListener extends DebouncedClickListener {
            final TaskAdapter adapter;
            final TaskViewHolder holder;

            TaskItemClickListener(final TaskAdapter adapter, final TaskViewHolder holder) {
                this.adapter = adapter;
                this.holder = holder;
            }

            @Override
            public void onSingleClick(View v) {
                int position = holder.getBindingAdapterPosition();
                // Clicks are dropped when no listener is set or the row no longer has an adapter
                // position, for example while its removal is still pending.
                if (adapter.getClickListener() != null && position != RecyclerView.NO_POSITION) {
                    adapter.getClickListener().onTaskClick(v, position, adapter.getTaskItems().get(position));
                }
            }
        }
    }

}
