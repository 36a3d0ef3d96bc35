/*
 * Base for fragments shown in one of the ViewType modes, whose constant names are passed as the
 * view_type argument, with a way to close a hosting TaskSheetFragment.
 */
package com.qualania.algo.ui.base;

import androidx.fragment.app.Fragment;

import com.qualania.algo.ui.main.routine.routinenew.tasksheet.TaskSheetFragment;

public abstract class ViewTypeBaseFragment extends BaseFragment {

    protected static final ConstructorMarker defaultInstance = new ConstructorMarker();

    public enum ViewType {
        ALL, TRIGGER, CONDITION, ROUTINE_LOGIC_TRIGGER, ROUTINE_LOGIC_CONDITION,
        EDIT, PERMISSION
    }

    /**
     * Acts only when the direct parent getParentFragment() is a TaskSheetFragment; otherwise it does nothing.
     */
    public final void refreshParentSheet() {
        Fragment parent = getParentFragment();
        TaskSheetFragment sheet = null;
        if(parent instanceof TaskSheetFragment)
            sheet = (TaskSheetFragment) parent;

        // The parent sheet is dismissed, not redrawn, so this child fragment goes away along with
        // it.
        if(sheet != null) sheet.dismiss();
    }

    /**
     * The private constructor means only code inside ViewTypeBaseFragment can create one, such as
     * defaultInstance.
     */
    protected static final class ConstructorMarker{ private ConstructorMarker(){ } }
}
