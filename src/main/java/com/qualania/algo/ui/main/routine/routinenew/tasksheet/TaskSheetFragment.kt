package com.qualania.algo.ui.main.routine.routinenew.tasksheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.qualania.algo.R
import com.qualania.algo.databinding.TaskBottomSheetBinding
import com.qualania.algo.model.routine.task.TaskItem
import com.qualania.algo.ui.base.BaseTaskDetailFragment
import com.qualania.algo.ui.base.BottomSheetContentFragment
import com.qualania.algo.ui.base.ViewTypeBaseFragment.ViewType
import com.qualania.algo.ui.main.routine.routinenew.child.TaskTypeFragment
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionFragment

/**
 * Bottom sheet of the routine editor. Its fcv_container holds the task type tabs (ALL, TRIGGER,
 * CONDITION and the routine logic types), the detail page of a task being edited (EDIT) or the
 * permission page of a task (PERMISSION); the pages it opens replace each other in the same
 * container. Pages close it through ViewTypeBaseFragment.refreshParentSheet.
 */
class TaskSheetFragment : BottomSheetContentFragment() {

    override fun getTheme(): Int = R.style.AppBottomSheetDialogTheme

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TaskBottomSheetBinding.inflate(inflater, container, false).root

    override fun onContentReady(view: View, savedInstanceState: Bundle?) {
        // A restored sheet gets its pages back from the child fragment manager.
        if (savedInstanceState != null) return

        val args = requireArguments()
        val viewType = ViewType.valueOf(args.getString(ARG_VIEW_TYPE, ViewType.ALL.name))
        val position = args.getInt(ARG_POSITION)
        val taskItem: TaskItem? = args.getParcelable(ARG_TASK_ITEM)

        val page: Fragment? = when (viewType) {
            ViewType.EDIT -> BaseTaskDetailFragment.newEditInstance(position, taskItem!!)
            ViewType.PERMISSION -> PermissionFragment.newInstance(position, taskItem!!)
            else -> TaskTypeFragment.Companion.newInstance(viewType)
        }
        if (page == null) {
            dismiss()
            return
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.fcv_container, page)
            .commit()
    }

    companion object {
        private const val ARG_VIEW_TYPE = "view_type"
        private const val ARG_POSITION = "position"
        private const val ARG_TASK_ITEM = "task_item"

        val fragmentTag: String = TaskSheetFragment::class.java.simpleName

        fun newInstance(viewType: ViewType): TaskSheetFragment = TaskSheetFragment().apply {
            arguments = Bundle().apply { putString(ARG_VIEW_TYPE, viewType.name) }
        }

        /**
         * For EDIT and PERMISSION: the page works on taskItem, found at position in the caller's
         * list.
         */
        fun newInstanceForTask(viewType: ViewType, position: Int, taskItem: TaskItem): TaskSheetFragment =
            TaskSheetFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_VIEW_TYPE, viewType.name)
                    putInt(ARG_POSITION, position)
                    putParcelable(ARG_TASK_ITEM, taskItem)
                }
            }
    }
}
