/*
 * Presenter contract for the task detail screen, started with a TaskDetailView. loadTaskItem and
 * loadChildTaskItem take a coroutine Continuation and return Object; they load a top-level task or
 * the child at childIndex within that task. registerListener and unregisterListener take a
 * TaskDetailChangeType, and DefaultImpls lets callers leave that argument out.
 */
package com.qualania.algo.ui.main.routinedetail.taskdetail;

import com.qualania.algo.ui.base.Startable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface TaskDetailPresenter extends Startable<TaskDetailView> {

    Object loadChildTaskItem(String routineId, int taskIndex, int childIndex, Continuation<? super Unit> continuation);

    void registerListener(TaskDetailChangeType taskDetailChangeType);

    Object loadTaskItem(String routineId, int taskIndex, Continuation<? super Unit> continuation);

    void unregisterListener(TaskDetailChangeType taskDetailChangeType);

    final class DefaultImpls {

        // Bit 0 of the mask selects TASK_ITEM_CHANGE as the default change type
        public static void registerListener$default(TaskDetailPresenter presenter, TaskDetailChangeType taskDetailChangeType, int mask, Object superCall) {
            // A non-null superCall is rejected with UnsupportedOperationException before any
            // delegation.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: registerListener");
            }
            // For example, mask 1 with a null type registers TASK_ITEM_CHANGE, while mask 0 passes
            // the given type through unchanged.
            presenter.registerListener((mask & 1) != 0 ? TaskDetailChangeType.TASK_ITEM_CHANGE : taskDetailChangeType);
        }

        public static void unregisterListener$default(TaskDetailPresenter presenter, TaskDetailChangeType taskDetailChangeType, int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: unregisterListener");
            }
            // This follows the same rule as registerListener$default, so leaving the argument out
            // on both calls registers and unregisters TASK_ITEM_CHANGE.
            presenter.unregisterListener((mask & 1) != 0 ? TaskDetailChangeType.TASK_ITEM_CHANGE : taskDetailChangeType);
        }

    }

}
