/*
 * Koin factory that returns a new TaskAdapter for the routine detail scope, where the definition
 * is also bound to TaskItemProvider and TaskListEvents.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.tasklist.TaskAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineDetailRepositoryFactory extends Lambda<TaskAdapter> implements Function2<Scope, DefinitionParameters, TaskAdapter> {
   public static final RoutineDetailRepositoryFactory INSTANCE = new RoutineDetailRepositoryFactory();

   RoutineDetailRepositoryFactory() {
      super(2);
   }

   /**
    * Reads no lookup parameters, so RoutineDetailViewModelFactory's parameterless TaskItemProvider
    * lookup can create the adapter.
    */
   @Override
   public final TaskAdapter invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new TaskAdapter();
   }
}
