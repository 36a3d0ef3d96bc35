/*
 * Shows a routine's ordered task items in a RecyclerView and also owns that list, so every change
 * to the rows goes through this adapter. Items enter through addTaskItem, which compares each new
 * item only with the last one. They are reordered by drag through onMoveItem once onCheckCanDrop
 * approves the move, and they leave through validateTaskItems, which deletes the current
 * selection. addTaskItem changes the list without notifying RecyclerView, so callers follow it
 * with insertItem or run. The mode field, set through setViewType, decides whether a click or a
 * long click toggles selection, and TaskViewHolder.bind uses it to draw each row's timeline,
 * status text and marker.
 */
package com.qualania.algo.ui.main.routine.routinenew.adapter;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.qualania.algo.R;
import com.qualania.algo.custom.DebouncedClickListener;
import com.qualania.algo.custom.SelectableAdapter;
import com.qualania.algo.databinding.RoutineNewEmptyItemBinding;
import com.qualania.algo.databinding.RoutineNewTaskItemBinding;
import com.qualania.algo.manager.InAppBillingManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.apps.apptoggle.AppToggleItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.model.routine.task.connectivity.bluetooth.BluetoothItem;
import com.qualania.algo.model.routine.task.connectivity.headset.HeadsetItem;
import com.qualania.algo.model.routine.task.connectivity.mobiledata.MobileDataItem;
import com.qualania.algo.model.routine.task.connectivity.mobilehotspot.MobileHotspotItem;
import com.qualania.algo.model.routine.task.connectivity.nfc.NfcItem;
import com.qualania.algo.model.routine.task.connectivity.wifi.WifiItem;
import com.qualania.algo.model.routine.task.dateandtime.date.DateItem;
import com.qualania.algo.model.routine.task.dateandtime.time.TimeItem;
import com.qualania.algo.model.routine.task.dateandtime.timer.TimerItem;
import com.qualania.algo.model.routine.task.dateandtime.week.WeekItem;
import com.qualania.algo.model.routine.task.location.geofence.GeofenceItem;
import com.qualania.algo.model.routine.task.location.location.LocationItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem;
import com.qualania.algo.model.routine.task.notification.vibrate.VibrateItem;
import com.qualania.algo.model.routine.task.powerandbattery.battery.BatteryItem;
import com.qualania.algo.model.routine.task.powerandbattery.power.PowerItem;
import com.qualania.algo.model.routine.task.routine.routinelogic.RoutineLogicItem;
import com.qualania.algo.model.routine.task.routine.routinemove.RoutineMoveItem;
import com.qualania.algo.model.routine.task.routine.routinestatus.RoutineStatusItem;
import com.qualania.algo.model.routine.task.screen.screenbrightness.ScreenBrightnessItem;
import com.qualania.algo.model.routine.task.screen.screenkeepon.ScreenKeepOnItem;
import com.qualania.algo.model.routine.task.screen.screenofftimeout.ScreenOffTimeoutItem;
import com.qualania.algo.model.routine.task.screen.screenonoff.ScreenOnOffItem;
import com.qualania.algo.model.routine.task.screen.screenrotation.ScreenRotationItem;
import com.qualania.algo.model.routine.task.sound.soundmode.SoundModeItem;
import com.qualania.algo.model.routine.task.sound.soundvolume.SoundVolumeItem;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskListView;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskModel;
import com.qualania.algo.ui.main.routine.routinenew.RoutineVerifyResult;
import com.qualania.algo.util.AppUtils;
import com.qualania.algo.util.PermissionUtils;
import com.qualania.algo.util.Utils;
import com.qualania.timelineview.TimelineView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Adapter for the task list of a routine, and also the holder of that list. An empty list is shown
 * as one placeholder row. Index 0 must stay a trigger: moves in onCheckCanDrop and removals in
 * validateTaskItems that would break this are refused.
 */
public final class RoutineTaskAdapter extends SelectableAdapter<RecyclerView.ViewHolder>
        implements DraggableItemAdapter<AbstractDraggableItemViewHolder>, RoutineTaskModel, RoutineTaskListView {

    private final static String TAG = RoutineTaskAdapter.class.getSimpleName();

    /**
     * The click, long-click and error listeners are optional, and every call site checks them for
     * null before calling.
     */
    private OnTaskClickListener onTaskClickListener;
    private OnTaskLongClickListener onTaskLongClickListener;
    private OnErrorListener errorListener;

    /**
     * The one list behind all rows. getTaskItems hands out this same instance, so changes a caller
     * makes show up in the rows only after a notify call such as run or updateItem.
     */
    private ArrayList<TaskItem> taskItems = new ArrayList<>();
    /**
     * Starts as NEW. In NEW a long click toggles selection and rows draw a joined timeline; in
     * EDIT_MODE a plain click toggles selection and each row draws a standalone timeline node.
     */
    private RoutineNewPresenter.ViewType mode = RoutineNewPresenter.ViewType.NEW;

    public RoutineTaskAdapter() {
        // Stable ids come from getItemId, so RecyclerView can keep a row's view tied to its task
        // while rows are dragged or removed.
        setHasStableIds(true);
    }

    @Override
    public void setOnItemClickListener(OnTaskClickListener listener) {
        this.onTaskClickListener = listener;
    }

    public OnTaskClickListener getOnItemClickListener() {
        return onTaskClickListener;
    }

    @Override
    public void setOnItemRemoveListener(OnTaskLongClickListener listener) {
        this.onTaskLongClickListener = listener;
    }

    public OnTaskLongClickListener getOnItemRemoveListener() {
        return onTaskLongClickListener;
    }

    /**
     * The listener stored here receives the moves refused by onCheckCanDrop.
     */
    @Override
    public void setOnItemMoveListener(OnErrorListener listener) {
        this.errorListener = listener;
    }

    public OnErrorListener getOnItemMoveListener() {
        return errorListener;
    }

    @Override
    public void onItemDragStarted(int fromPosition) {

    }

    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        // Removing first shifts later items down, so inserting at toPosition leaves the item
        // exactly at the target index. Moving from 1 to 3 in [A, B, C, D] gives [A, C, D] and then
        // [A, C, D, B]. moveSelection receives the same pair of positions as the list.
        TaskItem item = taskItems.remove(fromPosition);
        taskItems.add(toPosition, item);
        moveSelection(fromPosition, toPosition);
    }

    @Override
    public void onItemDragFinished(int source, int target, boolean dragging) {

    }

    @Override
    public boolean onCheckCanStartDrag(AbstractDraggableItemViewHolder holder, int position, int x, int y) {
        // Any row may start a drag; the rule that a trigger leads is checked only when a drop is
        // attempted.
        return true;
    }

    @Override
    public boolean onCheckCanDrop(int fromPosition, int toPosition) {
        // Dropping onto index 0 makes the dragged item first, so that item must itself be a
        // trigger.
        if (toPosition == 0) {
            if (taskItems.get(fromPosition).getBehaviorType() != TaskItem.BehaviorType.TRIGGER) {
                if (errorListener != null) {
                    errorListener.onError(RoutineVerifyResult.ERROR_MOVE_TRIGGER_ITEM_FIRST_ONLY);
                }
                return false;
            }
        } else if (fromPosition == 0) {
            if (taskItems.size() > 1) {
                if (taskItems.get(fromPosition + 1).getBehaviorType() != TaskItem.BehaviorType.TRIGGER) {
                    if (errorListener != null) {
                        errorListener.onError(RoutineVerifyResult.ERROR_MOVE_TRIGGER_ITEM_FIRST_ONLY);
                    }
                    return false;
                }
            }
        }

        // A move between two other positions never changes index 0, so it is allowed.
        return true;
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(AbstractDraggableItemViewHolder holder, int position) {
        // No range is returned; the trigger-first rule is kept per drop by onCheckCanDrop instead.
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout ids double as view type values, which onCreateViewHolder switches on. An
        // empty list reports the placeholder layout for its single row.
        if (taskItems.isEmpty()) {
            return R.layout.recycler_item_routine_new_empty;
        }

        return R.layout.recycler_item_routine_new_task;
    }

    @Override
    public long getItemId(int position) {
        if (taskItems.isEmpty()) {
            // The placeholder row gets the fixed id -1.
            return -1;
        }

        // A task's row id is the hashCode of its id, or 0 when the id is null. Two tasks whose ids
        // are equal, or both null, therefore share a row id.
        return taskItems.get(position).getId() != null ? taskItems.get(position).getId().hashCode() : 0;
    }

    @Override
    public void setViewType(RoutineNewPresenter.ViewType type) {
        // Changing the mode does not notify RecyclerView, so rows keep their old look until run or
        // another notify call rebinds them.
        this.mode = type;
    }

    public RoutineNewPresenter.ViewType getMode() {
        return mode;
    }

    @Override
    public void run() {
        // Rebinds every row at once. Use it after bulk changes to the list or after a mode change.
        this.notifyDataSetChanged();
    }

    @Override
    public ArrayList<TaskItem> getTaskItems() {
        return taskItems;
    }

    @Override
    public boolean isEmpty() {
        // Reports on the task list, not on the rows; the row count is 1 when this returns true.
        return taskItems.isEmpty();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Only the placeholder layout gets an EmptyViewHolder. The task layout and any unknown
        // type fall through to TaskViewHolder.
        switch (viewType) {
            case R.layout.recycler_item_routine_new_empty: {
                RoutineNewEmptyItemBinding binding = RoutineNewEmptyItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new EmptyViewHolder(binding);
            }

            case R.layout.recycler_item_routine_new_task:
            default: {
                RoutineNewTaskItemBinding binding = RoutineNewTaskItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new TaskViewHolder(binding);
            }
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The placeholder holder has nothing to bind.
        if (holder instanceof TaskViewHolder) {
            ((TaskViewHolder) holder).bind();
        }
    }

    @Override
    public int getItemCount() {
        // One extra row stands for the empty list, matching getItemViewType and getItemId, so
        // position 0 of an empty list is the placeholder.
        return taskItems.isEmpty() ? 1 : taskItems.size();
    }

    @Override
    public void updateItem(int position) {
        // Only notifies RecyclerView; the item at position must already have been changed in
        // taskItems.
        this.notifyItemChanged(position);
    }

    @Override
    public RoutineVerifyResult addTaskItem(TaskItem item) {

        // An empty list accepts any item, even a non-trigger; only the adjacent-repeat rule below
        // is ever checked.
        if (!taskItems.isEmpty()) {
            // Only the last item is compared, so a sub type may return after a different item:
            // Wifi X, then Bluetooth, then Wifi X passes, while Wifi X followed directly by a
            // non-action Wifi X is refused. An item that is an ActionItem is never refused here,
            // and only the first instanceof branch that matches the previous item applies.
            TaskItem previousItem = taskItems.get(taskItems.size() - 1);

            // A non-action item may not repeat the sub type of the item right before it
            if (previousItem instanceof WifiItem) {
                if (item instanceof WifiItem && !(item instanceof ActionItem) && ((WifiItem) previousItem).getSubType() == ((WifiItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof BluetoothItem) {
                if (item instanceof BluetoothItem && !(item instanceof ActionItem) && ((BluetoothItem) previousItem).getSubType() == ((BluetoothItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof MobileDataItem) {
                if (item instanceof MobileDataItem && !(item instanceof ActionItem) && ((MobileDataItem) previousItem).getSubType() == ((MobileDataItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof MobileHotspotItem) {
                if (item instanceof MobileHotspotItem && !(item instanceof ActionItem) && ((MobileHotspotItem) previousItem).getSubType() == ((MobileHotspotItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof NfcItem) {
                if (item instanceof NfcItem && !(item instanceof ActionItem) && ((NfcItem) previousItem).getSubType() == ((NfcItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof HeadsetItem) {
                if (item instanceof HeadsetItem && !(item instanceof ActionItem) && ((HeadsetItem) previousItem).getSubType() == ((HeadsetItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof LocationItem) {
                if (item instanceof LocationItem && !(item instanceof ActionItem) && ((LocationItem) previousItem).getSubType() == ((LocationItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof GeofenceItem) {
                if (item instanceof GeofenceItem && !(item instanceof ActionItem) && ((GeofenceItem) previousItem).getSubType() == ((GeofenceItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof PowerItem) {
                if (item instanceof PowerItem && !(item instanceof ActionItem) && ((PowerItem) previousItem).getSubType() == ((PowerItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof BatteryItem) {
                if (item instanceof BatteryItem && !(item instanceof ActionItem) && ((BatteryItem) previousItem).getSubType() == ((BatteryItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof ScreenBrightnessItem) {
                if (item instanceof ScreenBrightnessItem && !(item instanceof ActionItem) && ((ScreenBrightnessItem) previousItem).getSubType() == ((ScreenBrightnessItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof ScreenOnOffItem) {
                if (item instanceof ScreenOnOffItem && !(item instanceof ActionItem) && ((ScreenOnOffItem) previousItem).getSubType() == ((ScreenOnOffItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof ScreenOffTimeoutItem) {
                if (item instanceof ScreenOffTimeoutItem && !(item instanceof ActionItem) && ((ScreenOffTimeoutItem) previousItem).getSubType() == ((ScreenOffTimeoutItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof ScreenKeepOnItem) {
                if (item instanceof ScreenKeepOnItem && !(item instanceof ActionItem) && ((ScreenKeepOnItem) previousItem).getSubType() == ((ScreenKeepOnItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof ScreenRotationItem) {
                if (item instanceof ScreenRotationItem && !(item instanceof ActionItem) && ((ScreenRotationItem) previousItem).getSubType() == ((ScreenRotationItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof NotificationItem) {
                if (item instanceof NotificationItem && !(item instanceof ActionItem) && ((NotificationItem) previousItem).getSubType() == ((NotificationItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof VibrateItem) {
                if (item instanceof VibrateItem && !(item instanceof ActionItem) && ((VibrateItem) previousItem).getSubType() == ((VibrateItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof SoundModeItem) {
                if (item instanceof SoundModeItem && !(item instanceof ActionItem) && ((SoundModeItem) previousItem).getSubType() == ((SoundModeItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof SoundVolumeItem) {
                if (item instanceof SoundVolumeItem && !(item instanceof ActionItem) && ((SoundVolumeItem) previousItem).getSubType() == ((SoundVolumeItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof AppToggleItem) {
                if (item instanceof AppToggleItem && !(item instanceof ActionItem) && ((AppToggleItem) previousItem).getSubType() == ((AppToggleItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof TimeItem) {
                if (item instanceof TimeItem && !(item instanceof ActionItem) && ((TimeItem) previousItem).getSubType() == ((TimeItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof WeekItem) {
                if (item instanceof WeekItem && !(item instanceof ActionItem) && ((WeekItem) previousItem).getSubType() == ((WeekItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof DateItem) {
                if (item instanceof DateItem && !(item instanceof ActionItem) && ((DateItem) previousItem).getSubType() == ((DateItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof TimerItem) {
                if (item instanceof TimerItem && !(item instanceof ActionItem) && ((TimerItem) previousItem).getSubType() == ((TimerItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof RoutineLogicItem) {
                if (item instanceof RoutineLogicItem && !(item instanceof ActionItem) && ((RoutineLogicItem) previousItem).getSubType() == ((RoutineLogicItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof RoutineStatusItem) {
                if (item instanceof RoutineStatusItem && !(item instanceof ActionItem) && ((RoutineStatusItem) previousItem).getSubType() == ((RoutineStatusItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            } else if (previousItem instanceof RoutineMoveItem) {
                if (item instanceof RoutineMoveItem && !(item instanceof ActionItem) && ((RoutineMoveItem) previousItem).getSubType() == ((RoutineMoveItem) item).getSubType()) {
                    return RoutineVerifyResult.ERROR_ADD_DUPLICATE_PREVIOUS_ITEM;
                }
            }
        }

        // ArrayList.add returns true, so an item that passes the check is appended and reported as
        // ERROR_SUCCESS. RecyclerView is not notified here, so the caller follows up with
        // insertItem or run.
        return taskItems.add(item) ? RoutineVerifyResult.ERROR_SUCCESS : RoutineVerifyResult.ERROR_UNKNOWN;
    }

    @Override
    public void removeItem(int position) {
        // Only notifies RecyclerView; the list must already have lost the item at position.
        this.notifyItemRemoved(position);
    }

    @Override
    public void insertItem(int position) {
        // Only notifies RecyclerView; the list must already hold the new item at position.
        this.notifyItemInserted(position);
    }

    @Override
    public RoutineVerifyResult validateTaskItems() {
        // Selected positions are read once, before any removal shifts the indices.
        List<Integer> oldSelection = getSelectedItems();

        // When the first item is removed, the first remaining item must be a trigger
        if (oldSelection.contains(0)) {
            // Walks forward from index 1 and stops at the first unselected item, which will become
            // the new first item. For [T1, A, T2] with 0 and 1 selected, index 2 holds T2, so
            // removal goes ahead. With only 0 selected, A at index 1 returns the error and nothing
            // is removed. If every item is selected, the loop ends with no error and the list
            // empties to the placeholder.
            for (int i = 0; i < taskItems.size(); i++) {
                if (i == 0) {
                    continue;
                }

                if (!oldSelection.contains(i)) {
                    if (taskItems.get(i).getBehaviorType() == TaskItem.BehaviorType.TRIGGER) {
                        break;
                    } else {
                        return RoutineVerifyResult.ERROR_REMOVE_TRIGGER_ITEM_FIRST_ONLY;
                    }
                }
            }
        }

        // Going backwards through the selection keeps the remaining selected indices valid,
        // provided getSelectedItems lists positions in ascending order. For [0, 2], index 2 is
        // removed first and then 0.
        for (int position = oldSelection.size() - 1; position >= 0; position--) {
            // Unboxing to int makes the next call remove by index rather than by object.
            int selectedPosition = oldSelection.get(position);
            taskItems.remove(selectedPosition);
            // The position's selection entry is dropped, and RecyclerView is told of the removal
            // one row at a time.
            getSelectedPositions().delete(selectedPosition);
            removeItem(selectedPosition);
        }
        return RoutineVerifyResult.ERROR_SUCCESS;
    }

    /**
     * Holds one task row and draws it from taskItems at its current binding position. Because
     * holders are recycled, bind resets the title state, the detail arrow, the divider and the
     * listeners that an earlier item may have changed.
     */
    public final class TaskViewHolder extends AbstractDraggableItemViewHolder {

        private final RoutineNewTaskItemBinding binding;
        private final int padding;

        /**
         * Built once per holder: a white check icon over the selected background, shown in place
         * of the task icon while the row is selected.
         */
        private Drawable selectedMarker;

        public TaskViewHolder(RoutineNewTaskItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            // A 12dp inset, in pixels, between a marker's background layer and the icon on top of
            // it; updateItemBackground reuses it.
            padding = Utils.INSTANCE.dpToPx(itemView.getContext(), 12);

            Drawable doneDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_done_24px);
            if (doneDrawable != null) {
                // mutate gives this drawable its own state, so tinting it white does not change
                // other uses of the same resource.
                DrawableCompat.setTint(doneDrawable.mutate(), ContextCompat.getColor(itemView.getContext(), android.R.color.white));
            }

            Drawable marker = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_task_selected);
            LayerDrawable markerDrawable = new LayerDrawable(new Drawable[]{marker, doneDrawable});
            // Layer 0 fills the marker, and layer 1 is inset by padding on every side so the icon
            // sits centred inside it.
            markerDrawable.setLayerInset(0, 0, 0, 0, 0);
            markerDrawable.setLayerInset(1, padding, padding, padding, padding);
            selectedMarker = markerDrawable;
        }

        /**
         * Marks a row whose task cannot run on this device. The title greys out, the detail arrow
         * hides, and the click listener set in bind is replaced, so a click only selects in
         * EDIT_MODE and does nothing in NEW. The long-click listener from bind stays in place.
         */
        private void bindDisabledState() {
            binding.tvTitle.setEnabled(false);
            binding.ivMore.setVisibility(View.GONE);

            // This replacement works only because bind calls this method after setting its own
            // click listener.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mode == RoutineNewPresenter.ViewType.EDIT_MODE) {
                        // The click listener is called after the selection has been toggled.
                        toggleSelection(getBindingAdapterPosition());
                        if (onTaskClickListener != null) {
                            onTaskClickListener.onTaskClick(v, getBindingAdapterPosition(), taskItems.get(getBindingAdapterPosition()));
                        }
                    }
                }
            });
        }

        /**
         * setCompoundDrawablesRelative uses the drawable's own bounds, so the icon is first sized
         * to 16dp square. It is placed at the start of the text with an 8dp gap, and the text
         * turns orange.
         */
        private void bindIncompleteIcon() {
            Drawable icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_task_state_incomplete);
            int size = Utils.INSTANCE.dpToPx(itemView.getContext(), 16);
            if (icon != null) {
                icon.setBounds(new Rect(0, 0, size, size));
            }
            binding.tvDesc.setCompoundDrawablesRelative(icon, null, null, null);
            int padding = Utils.INSTANCE.dpToPx(itemView.getContext(), 8);
            binding.tvDesc.setCompoundDrawablePadding(padding);
            binding.tvDesc.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.orange));
        }

        private void updateTimelineLine() {
            // In NEW the rows form one line: BEGIN, MIDDLE for each inner row, END, or ONLY for a
            // single row. EDIT_MODE gives every row ONLY. A mode not named here leaves the line
            // type as the recycled view had it.
            switch (mode) {
                case NEW: {
                    int position = getBindingAdapterPosition();

                    if (position == 0) {
                        // A list with one task has an item count of 1, so its only row draws ONLY.
                        if (getItemCount() > 1) {
                            binding.timelineView.setLineType(TimelineView.LinePosition.BEGIN);
                        } else {
                            binding.timelineView.setLineType(TimelineView.LinePosition.ONLY);
                        }
                    } else if (position == getItemCount() - 1) {
                        binding.timelineView.setLineType(TimelineView.LinePosition.END);
                    } else {
                        binding.timelineView.setLineType(TimelineView.LinePosition.MIDDLE);
                    }
                    break;
                }

                case EDIT_MODE: {
                    binding.timelineView.setLineType(TimelineView.LinePosition.ONLY);
                    break;
                }
            }
        }

        private void updateItemBackground(TaskItem item) {
            // A selected row shows the check marker on a grey background. Otherwise the marker is
            // the task's white-tinted type icon over a background chosen by behaviour type, or the
            // disabled background when the task is unsupported.
            if (isSelected(getBindingAdapterPosition())) {
                if (selectedMarker != null) {
                    binding.timelineView.setMarker(selectedMarker);
                }
                binding.getRoot().setBackgroundResource(R.drawable.bg_rectangle_round_ripple_gray);
                binding.tvDesc.requestLayout();
            } else {
                Drawable icon = ContextCompat.getDrawable(itemView.getContext(), AppUtils.INSTANCE.getIconResByType(item.getType()));
                if (icon != null) {
                    DrawableCompat.setTint(icon.mutate(), ContextCompat.getColor(itemView.getContext(), android.R.color.white));
                }

                Drawable markerDrawable;
                // This is the same support test bind uses: the feature must exist, and the minimum
                // SDK must be 1 or less or no higher than the running SDK. A task needing SDK 29
                // on an SDK 28 device gets the disabled background.
                if (item.getHasFeature() && (item.getMinSdkVersion() <= 1 || item.getMinSdkVersion() <= Build.VERSION.SDK_INT)) {
                    markerDrawable = ContextCompat.getDrawable(itemView.getContext(), AppUtils.INSTANCE.getDrawableByBehaviorType(item.getBehaviorType()));
                } else {
                    markerDrawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.bg_task_disabled);
                }
                LayerDrawable marker = new LayerDrawable(new Drawable[]{markerDrawable, icon});
                marker.setLayerInset(0, 0, 0, 0, 0);
                marker.setLayerInset(1, padding, padding, padding, padding);
                binding.timelineView.setMarker(marker);
                binding.getRoot().setBackgroundResource(R.drawable.bg_rectangle_round_ripple_transparent);
            }
        }

        public void bind() {
            // RecyclerView.NO_POSITION, which is -1, means the holder is no longer tied to an
            // adapter row, so nothing is drawn.
            if (getBindingAdapterPosition() < 0) {
                return;
            }

            TaskItem item = taskItems.get(getBindingAdapterPosition());
            // The listeners read getBindingAdapterPosition when they fire rather than capturing it
            // now, so they still report the right row after items move.
            itemView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (mode == RoutineNewPresenter.ViewType.EDIT_MODE) {
                        toggleSelection(getBindingAdapterPosition());
                    }
                    if (onTaskClickListener != null) {
                        onTaskClickListener.onTaskClick(v, getBindingAdapterPosition(), taskItems.get(getBindingAdapterPosition()));
                    }
                }
            });

            // A long click toggles selection only in NEW, but the long-click listener is told in
            // every mode. Returning true consumes the event, so no click follows it.
            itemView.setOnLongClickListener(view -> {
                if (mode == RoutineNewPresenter.ViewType.NEW) {
                    toggleSelection(getBindingAdapterPosition());
                }
                if (onTaskLongClickListener != null) {
                    onTaskLongClickListener.onTaskLongClick(view, getBindingAdapterPosition(), taskItems.get(getBindingAdapterPosition()));
                }
                return true;
            });

            // Shows a 1-based, two-digit order number: position 0 prints 01 and position 11 prints
            // 12.
            binding.tvOrder.setText(String.format("%02d", getBindingAdapterPosition() + 1));
            // getTaskItemName returns a pair, and its second value is used as a string resource
            // id.
            binding.tvTitle.setText(((Number) AppUtils.INSTANCE.getTaskItemName(item).getSecond()).intValue());
            // The title is re-enabled on every bind because a recycled holder may come from a
            // disabled row.
            binding.tvTitle.setEnabled(true);

            boolean hasDetailItem = AppUtils.INSTANCE.isContainsDetailTaskItem(item);
            // The detail arrow shows only in NEW and only for tasks that have details. The divider
            // hides on the last row.
            binding.ivMore.setVisibility((hasDetailItem && mode == RoutineNewPresenter.ViewType.NEW) ? View.VISIBLE : View.GONE);
            binding.vDivider.setVisibility((getBindingAdapterPosition() == getItemCount() - 1) ? View.GONE : View.VISIBLE);

            // The checks run in order, and the first one that fails decides the description:
            // unsupported feature, too-low SDK, a premium task on another edition, missing
            // permission, and only then the task's own state text. Only the first two disable the
            // row.
            if (!item.getHasFeature()) {
                binding.tvDesc.setText(R.string.common_error_device_not_supported);
                bindDisabledState();
                bindIncompleteIcon();
            } else if (!(item.getMinSdkVersion() <= 1 || item.getMinSdkVersion() <= Build.VERSION.SDK_INT)) {
                binding.tvDesc.setText(R.string.common_error_api_level_not_supported);
                bindDisabledState();
                bindIncompleteIcon();
            } else if (item.getEditionType() == InAppBillingManager.EditionType.PREMIUM && item.getEditionType() != InAppBillingManager.INSTANCE.getCurrentEditionType()) {

                binding.tvDesc.setText(R.string.common_error_premium_feature);
                Drawable icon = ContextCompat.getDrawable(itemView.getContext(), R.drawable.ic_common_premium);

                int size = Utils.INSTANCE.dpToPx(itemView.getContext(), 16);
                if (icon != null) {
                    icon.setBounds(new Rect(0, 0, size, size));
                }

                binding.tvDesc.setCompoundDrawablesRelative(icon, null, null, null);
                int padding = Utils.INSTANCE.dpToPx(itemView.getContext(), 8);
                binding.tvDesc.setCompoundDrawablePadding(padding);
                binding.tvDesc.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.gold));
                binding.tvDesc.requestLayout();
            } else if (!PermissionUtils.INSTANCE.hasPermissions(itemView.getContext(), item.getNeedTaskPermissions())) {
                binding.tvDesc.setText(R.string.common_error_need_permission);
                bindIncompleteIcon();
            } else {
                String text = AppUtils.INSTANCE.getItemStateText(itemView.getContext(), item);
                // The description, its icon and its colour are updated only when the text differs
                // from what is shown, which avoids a relayout on rebinds that change nothing.
                if (!Objects.equals(binding.tvDesc.getText(), text)) {
                    binding.tvDesc.setText(text);
                    if (item.isIncomplete()) {
                        bindIncompleteIcon();
                    } else {
                        binding.tvDesc.setCompoundDrawablesRelative(null, null, null, null);
                        binding.tvDesc.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.text_on_background_variant));
                    }
                    binding.tvDesc.requestLayout();
                }
            }

            // Timeline and marker are drawn last, so they follow the mode and the selection state
            // as they are at this bind.
            updateTimelineLine();
            updateItemBackground(item);
        }
    }

    /**
     * Holds the placeholder row. It carries no data, and onBindViewHolder skips it.
     */
    public final class EmptyViewHolder extends AbstractDraggableItemViewHolder {

        public EmptyViewHolder(RoutineNewEmptyItemBinding binding) {
            super(binding.getRoot());
        }
    }

    /**
     * position is the binding adapter position when the click fires, and item is the task at that
     * position.
     */
    public interface OnTaskClickListener {
        void onTaskClick(View v, int position, TaskItem item);
    }

    public interface OnTaskLongClickListener {
        void onTaskLongClick(View v, int position, TaskItem item);
    }

    public interface OnErrorListener {
        void onError(RoutineVerifyResult result);
    }
}
