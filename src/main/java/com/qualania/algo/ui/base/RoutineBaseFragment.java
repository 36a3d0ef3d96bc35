/*
 * Base for routine editing pages that share a toolbar: the back button closes the current page,
 * and the title comes from a string resource or from text. Task items picked on these pages go
 * either to the presenter of a RoutineLogicDetailFragment two fragment levels up or to the
 * RoutineNewActivity presenter. The subclass's getBinding() must already return the toolbar when
 * onViewCreated runs.
 */
package com.qualania.algo.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.qualania.algo.databinding.ToolbarBinding;
import com.qualania.algo.model.routine.task.TaskItem;
import com.qualania.algo.model.routine.task.base.ActionItem;
import com.qualania.algo.model.routine.task.base.ConditionItem;
import com.qualania.algo.model.routine.task.base.TriggerItem;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewActivity;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;
import com.qualania.algo.ui.main.routine.routinenew.RoutinePresenterContract;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicDetailFragment;
import com.qualania.algo.util.AppUtils;

public abstract class RoutineBaseFragment extends ViewTypeBaseFragment {

    /**
     * A non-zero resource id wins over getTitleText(); return 0 to use the text instead.
     */
    protected abstract int getToolbarTitleResId();
    protected abstract CharSequence getTitleText();
    protected abstract ToolbarBinding getBinding();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The toolbar is wired before super.onViewCreated, so it is ready by the time BaseFragment
        // calls onContentReady.
        getBinding().ibBack.setOnClickListener(this::onCloseClick);
        getBinding().tvTitle.setText(
                getToolbarTitleResId() != 0 ?
                        AppUtils.INSTANCE.getInsertedBehaviorDot(requireContext(), requireContext().getString(getToolbarTitleResId()))
                        : getTitleText()
        );

        super.onViewCreated(view, savedInstanceState);

    }

    private void onCloseClick(View view) {
        closeCurrentPage();
    }

    /**
     * Does nothing unless the parent fragment manager has a back stack entry. A logic detail in EDIT_MODE is switched back to
     * NEW; otherwise the back stack is popped.
     */
    protected final void closeCurrentPage(){

        if (getParentFragmentManager().getBackStackEntryCount() > 0) {
            RoutineLogicDetailFragment logicDetail;
            // The logic detail is looked up by tag in the same parent manager whose back stack was
            // just checked.
            Fragment fragment = getParentFragmentManager().findFragmentByTag(RoutineLogicDetailFragment.Companion.getTag());
            if (fragment instanceof RoutineLogicDetailFragment)
                logicDetail = (RoutineLogicDetailFragment) fragment;
            else
                logicDetail = null;

            // Leaving edit mode counts as closing: the back stack stays as it is while the view
            // type changes to NEW.
            if (logicDetail != null && logicDetail.getPresenter().getViewType() == RoutineNewPresenter.ViewType.EDIT_MODE)
                logicDetail.getPresenter().setViewType(RoutineNewPresenter.ViewType.NEW);
            else
                getParentFragmentManager().popBackStack();
        }
    }

    /**
     * Triggers and conditions go to a RoutineLogicDetailFragment found two levels up through getParentFragment().
     * Actions, and any item when no such grandparent exists, go to the activity presenter. The
     * cast of requireActivity() throws unless it is a RoutineNewActivity.
     */
    protected final void addTaskItem(TaskItem newTaskItem) {

        if(newTaskItem instanceof TriggerItem ||
                newTaskItem instanceof ConditionItem) {

            Fragment parent = getParentFragment();
            RoutineLogicDetailFragment logicDetail = null;

            if (parent != null) {
                Fragment parentParent = parent.getParentFragment();

                if(parentParent instanceof RoutineLogicDetailFragment)
                    logicDetail = (RoutineLogicDetailFragment)parentParent;

            }
            if(logicDetail != null) {
                logicDetail.getPresenter().addTaskItem(newTaskItem);
                return;
            }
        }

        ((RoutineNewActivity) requireActivity()).getPresenter().addTaskItem(newTaskItem);
    }

    /**
     * Puts an item at position after marking it READY. Triggers and conditions go to the
     * grandparent RoutineLogicDetailFragment's insertItem when there is one. Otherwise, and for
     * every action, the activity presenter's replaceTaskItem overwrites the entry at that
     * position. Items of any other type are ignored.
     */
    protected final void insertTaskItem(int position, TaskItem newTaskItem) {

        if(newTaskItem instanceof TriggerItem) {

            Fragment parent = getParentFragment();
            RoutineLogicDetailFragment logicDetail = null;

            if (parent != null) {
                Fragment parentParent = parent.getParentFragment();

                if(parentParent instanceof RoutineLogicDetailFragment)
                    logicDetail = (RoutineLogicDetailFragment)parentParent;

            }
            if(logicDetail != null) {
                // Only incomplete items are promoted to READY; other items keep their state.
                if(newTaskItem.isIncomplete())
                    ((TriggerItem)newTaskItem).setState(TriggerItem.State.READY);

                logicDetail.getPresenter().insertItem(position, newTaskItem);
                return;
            }

            // Without a logic detail grandparent, the trigger replaces the entry rather than
            // inserting, and the cast throws unless the activity is a RoutineNewActivity.
            RoutinePresenterContract presenter = ((RoutineNewActivity) requireActivity()).getPresenter();
            if (newTaskItem.isIncomplete())
                ((TriggerItem) newTaskItem).setState(TriggerItem.State.READY);
            presenter.replaceTaskItem(position, newTaskItem);

        } else if(newTaskItem instanceof ConditionItem) {

            Fragment parent = getParentFragment();
            RoutineLogicDetailFragment logicDetail = null;

            if (parent != null) {
                Fragment parentParent = parent.getParentFragment();

                if(parentParent instanceof RoutineLogicDetailFragment)
                    logicDetail = (RoutineLogicDetailFragment)parentParent;

            }
            // Same routing as for triggers, with ConditionItem.State.READY as the promoted state.
            if(logicDetail != null) {

                if(newTaskItem.isIncomplete())
                    ((ConditionItem)newTaskItem).setState(ConditionItem.State.READY);
                logicDetail.getPresenter().insertItem(position, newTaskItem);
                return;
            }

            RoutinePresenterContract presenter = ((RoutineNewActivity) requireActivity()).getPresenter();
            if (newTaskItem.isIncomplete()) {
                ((ConditionItem) newTaskItem).setState(ConditionItem.State.READY);
            }
            presenter.replaceTaskItem(position, newTaskItem);


        } else if(newTaskItem instanceof ActionItem){
            // Actions never go to a logic detail, even when one is the grandparent.
            RoutinePresenterContract presenter = ((RoutineNewActivity) requireActivity()).getPresenter();
            if (newTaskItem.isIncomplete())
                ((ActionItem) newTaskItem).setState(ActionItem.State.READY);
            presenter.replaceTaskItem(position, newTaskItem);

        }
    }
}
