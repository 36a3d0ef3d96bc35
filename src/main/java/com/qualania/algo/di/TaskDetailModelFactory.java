/*
 * Koin factory that returns a new TaskDetailDraft for the task detail scope, where
 * TaskDetailViewModelFactory resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailDraft;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class TaskDetailModelFactory extends Lambda<TaskDetailDraft> implements Function2<Scope, DefinitionParameters, TaskDetailDraft> {
   public static final TaskDetailModelFactory INSTANCE = new TaskDetailModelFactory();

   TaskDetailModelFactory() {
      super(2);
   }

   /**
    * Reads no lookup parameters. As a scoped definition it yields one draft per scope instance,
    * shared with that scope's presenter.
    */
   @Override
   public final TaskDetailDraft invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new TaskDetailDraft();
   }
}
