/*
 * Outcomes of routine and task checks, each tied to a string resource that describes it.
 * ERROR_SUCCESS is the passing result despite its prefix; the presenter compares results against
 * it and passes any other value to the view's onError.
 */
package com.qualania.algo.ui.main.routine.routinenew;

import com.qualania.algo.R;

public enum RoutineVerifyResult {
    ERROR_SUCCESS(R.string.verify_error_success),
    ERROR_UNKNOWN(R.string.verify_error_unknown),
    ERROR_DONE_NO_ITEMS(R.string.verify_error_done_no_items),
    ERROR_DONE_LAST_ITEM_ONLY_ACTION_ITEM(R.string.verify_error_done_last_item_only_action_item),
    ERROR_MOVE_TRIGGER_ITEM_FIRST_ONLY(R.string.verify_error_move_trigger_item_first_only),
    ERROR_ADD_DUPLICATE_PREVIOUS_ITEM(R.string.verify_error_add_duplicate_previous_item),
    ERROR_REMOVE_TRIGGER_ITEM_FIRST_ONLY(R.string.verify_error_remove_trigger_item_first_only),
    ERROR_TASK_ITEM_INCOMPLETE(R.string.verify_error_task_item_incomplete),
    ERROR_TASK_ITEM_NOT_READY_EXISTS(R.string.verify_error_task_item_not_ready_exists);

    /**
     * String resource id of the message for this result.
     */
    private final int messageResId;

    RoutineVerifyResult(int messageResId) {
        this.messageResId = messageResId;
    }

    public final int getMessageResId() {
        return messageResId;
    }
}
