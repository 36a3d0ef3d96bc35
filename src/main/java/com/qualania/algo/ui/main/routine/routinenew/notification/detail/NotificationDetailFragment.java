/*
 * Detail form for a notification DISPLAY action, with title, text and importance inputs.
 * loadNewState sets up clear buttons, fills the importance spinner from a string array, and adds a
 * watcher that enables saving only while the title is non-empty. restoreEditState fills the inputs
 * from an existing action item. saveNewTask builds a new NotificationActionItem from the inputs
 * and adds it. saveEditedTask writes the inputs back into the edited item and inserts it at its
 * position. The binding exists from onCreateView to onDestroyView, and every read goes through
 * requireBinding.
 */
package com.qualania.algo.ui.main.routine.routinenew.notification.detail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.google.android.material.button.MaterialButton;
import com.qualania.algo.R;
import com.qualania.algo.databinding.FragmentTaskDetailNotificationBinding;
import com.qualania.algo.manager.TaskManager;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationActionItem;
import com.qualania.algo.model.routine.task.notification.notification.NotificationItem;
import com.qualania.algo.ui.base.BaseTaskDetailFragment;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class NotificationDetailFragment extends BaseTaskDetailFragment {

    public static final Companion Companion = new Companion(null);
    private static String TAG = NotificationDetailFragment.class.getSimpleName();
    private FragmentTaskDetailNotificationBinding binding;

    /**
     * Static accessor that the anonymous TextWatcher uses to reach this fragment's positive
     * button.
     */
    public static final MaterialButton getSaveButton(NotificationDetailFragment fragment) {
        return fragment.getPositiveButton();
    }

    public static final String getFragmentTag() {
        return TAG;
    }

    private final FragmentTaskDetailNotificationBinding requireBinding() {
        FragmentTaskDetailNotificationBinding it = this.binding;
        // Throws a NullPointerException when no view exists, that is, before onCreateView or after
        // onDestroyView.
        Intrinsics.checkNotNull(it);
        return it;
    }

    @Override
    protected int getToolbarTitleResId() {
        // No toolbar title resource; the heading text comes from getTitleText instead.
        return 0;
    }

    @Override
    protected CharSequence getTitleText() {
        String title;
        // A title resource on the item wins. Without one, the title is the notification type
        // string and the "set" string joined by one space.
        if (getTitleResId() != null) {
            Integer titleResId = getTitleResId();
            title = getString(titleResId);
        } else {
            title = getString(R.string.common_task_type_notification) + " " + getString(R.string.common_set);
        }
        return title;
    }

    @Override
    protected void saveNewTask(TaskItem.BehaviorType behaviorType, String subTypeString) {
        Intrinsics.checkNotNullParameter(behaviorType, "behaviorType");
        Intrinsics.checkNotNullParameter(subTypeString, "subTypeString");
        // valueOf throws IllegalArgumentException if subTypeString is not the exact name of a
        // SubType constant.
        NotificationItem.SubType subType = NotificationItem.SubType.valueOf(subTypeString);
        // Only DISPLAY builds an item; any other sub-type returns without saving anything.
        switch (subType) {
            case DISPLAY:
                NotificationActionItem actionItem = new NotificationActionItem(subType);
                Editable titleText = requireBinding().titleEditText.getText();
                // An empty field gives an empty string; null is stored only when getText itself
                // returns null.
                actionItem.setTitle(titleText == null ? null : titleText.toString());
                Editable messageText = requireBinding().textEditText.getText();
                actionItem.setText(messageText == null ? null : messageText.toString());
                // Positions are compared with enum ordinals, so the spinner's string array must
                // list entries in HIGH, MIDDLE, LOW ordinal order. Position LOW.ordinal() gives
                // LOW, while -1 (nothing selected) matches none and ends as MIDDLE.
                int importancePosition = requireBinding().importanceSpinner.getSelectedItemPosition();
                // Unmatched positions fall back to MIDDLE.
                TaskManager.Notification.Importance importance = TaskManager.Notification.Importance.HIGH;
                if (importancePosition != importance.ordinal()) {
                    importance = TaskManager.Notification.Importance.MIDDLE;
                    if (importancePosition != importance.ordinal()) {
                        if (importancePosition == TaskManager.Notification.Importance.LOW.ordinal()) {
                            importance = TaskManager.Notification.Importance.LOW;
                        }
                    }
                }
                actionItem.setImportance(importance);
                addTaskItem(actionItem);
                break;
        }
    }

    @Override
    protected androidx.viewbinding.ViewBinding createDetailContent() {
        // Returns the binding inflated in onCreateView, which already exists when the base class
        // calls this.
        return requireBinding();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // binding is assigned before super.onCreateView so that createDetailContent can return it
        // during that call.
        this.binding = FragmentTaskDetailNotificationBinding.inflate(inflater, container, false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Drops the view references once the view is gone; any requireBinding call after this
        // throws.
        this.binding = null;
        super.onDestroyView();
    }

    @Override
    protected void saveEditedTask(int position, TaskItem editTaskItem) {
        Intrinsics.checkNotNullParameter(editTaskItem, "editTaskItem");
        TaskItem.BehaviorType behaviorType = editTaskItem.getBehaviorType();
        // Only ACTION items are written back; for other behavior types nothing is inserted.
        switch (behaviorType) {
            case ACTION:
                // The cast assumes an ACTION item here is a NotificationActionItem; any other
                // class throws ClassCastException.
                NotificationActionItem notificationItem = (NotificationActionItem) editTaskItem;
                Editable titleText = requireBinding().titleEditText.getText();
                notificationItem.setTitle(titleText == null ? null : titleText.toString());
                Editable messageText = requireBinding().textEditText.getText();
                notificationItem.setText(messageText == null ? null : messageText.toString());
                int importancePosition = requireBinding().importanceSpinner.getSelectedItemPosition();
                // Unmatched positions fall back to MIDDLE.
                TaskManager.Notification.Importance importance = TaskManager.Notification.Importance.HIGH;
                if (importancePosition != importance.ordinal()) {
                    importance = TaskManager.Notification.Importance.MIDDLE;
                    if (importancePosition != importance.ordinal()) {
                        if (importancePosition == TaskManager.Notification.Importance.LOW.ordinal()) {
                            importance = TaskManager.Notification.Importance.LOW;
                        }
                    }
                }
                notificationItem.setImportance(importance);
                // The item's original position is passed back, so the edited item is inserted at
                // that index.
                insertTaskItem(position, notificationItem);
                break;
        }
    }

    @Override
    protected Object restoreEditState(Bundle bundle, TaskItem editTaskItem, Continuation<? super Unit> continuation) {
        // editTaskItem is not null-checked here, so a null item fails on getBehaviorType.
        TaskItem.BehaviorType behaviorType = editTaskItem.getBehaviorType();
        switch (behaviorType) {
            case ACTION:
                NotificationActionItem notificationItem = (NotificationActionItem) editTaskItem;
                requireBinding().titleEditText.setText(notificationItem.getTitle());
                requireBinding().textEditText.setText(notificationItem.getText());
                // Selecting by ordinal mirrors the save mapping, so HIGH, MIDDLE and LOW each
                // return to the same spinner position.
                requireBinding().importanceSpinner.setSelection(notificationItem.getImportance().ordinal());
                break;
        }
        // Finishes without suspending and returns Unit directly.
        return Unit.INSTANCE;
    }

    @Override
    protected Object loadNewState(View view, Bundle savedInstanceState, TaskItem.BehaviorType behaviorType, String subTypeString, Continuation<? super Unit> continuation) {
        requireBinding().titleEditText.setClearButtonDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel_24px));
        // The save button is only enabled while the title is not empty.
        requireBinding().titleEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                NotificationDetailFragment.getSaveButton(NotificationDetailFragment.this)
                        .setEnabled((sequence == null ? 0 : sequence.length()) > 0);
            }
        });
        requireBinding().textEditText.setClearButtonDrawable(androidx.core.content.ContextCompat.getDrawable(requireContext(), R.drawable.ic_cancel_24px));
        ArrayAdapter<CharSequence> importanceAdapter = ArrayAdapter.createFromResource(requireContext(),
                R.array.task_detail_notification_display_importance,
                android.R.layout.simple_spinner_item);
        importanceAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        requireBinding().importanceSpinner.setAdapter(importanceAdapter);
        // The listener reacts to nothing; importance is read from the spinner only when a task is
        // saved.
        requireBinding().importanceSpinner.setOnItemSelectedListener(new SpinnerSelectionListener());
        // Save starts disabled; the title watcher turns it on once text is typed.
        getPositiveButton().setEnabled(false);
        return Unit.INSTANCE;
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * Used by NotificationFragment.navigateToItem as the tag for opening this screen.
         */
        public final String getTag() {
            return NotificationDetailFragment.getFragmentTag();
        }

    }

}
