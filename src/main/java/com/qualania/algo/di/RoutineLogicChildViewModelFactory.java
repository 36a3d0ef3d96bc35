/*
 * Koin factory for TaskDetailPresenter in the routine logic child detail scope: it pairs the
 * TaskDetailView passed as the first lookup parameter with the scope's TaskDetailDraft.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailDraft;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailView;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailPresenterImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineLogicChildViewModelFactory extends Lambda<TaskDetailPresenter>
        implements Function2<Scope, DefinitionParameters, TaskDetailPresenter> {
   public static final RoutineLogicChildViewModelFactory INSTANCE = new RoutineLogicChildViewModelFactory();

   RoutineLogicChildViewModelFactory() {
      super(2);
   }

   /**
    * The draft comes from this scope's RoutineLogicChildModelFactory definition, so presenters in
    * different scope instances get separate drafts. A null argument or a first parameter that is
    * not a TaskDetailView throws before anything is constructed.
    */
   @Override
   public final TaskDetailPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      TaskDetailView view = (TaskDetailView) params.component1();
      // Builds TaskDetailPresenterImpl from the draft, which is looked up through scoped by class,
      // the same way as TaskDetailViewModelFactory.
      return new TaskDetailPresenterImpl((TaskDetailDraft) scoped.get(Reflection.getOrCreateKotlinClass(TaskDetailDraft.class), null, null), view);
   }
}
