/*
 * Koin factory that returns a new RoutineTaskAdapter for the routine new scope, where the
 * definition is also bound to RoutineTaskModel and RoutineTaskListView.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineNewRepositoryFactory extends Lambda<RoutineTaskAdapter>
        implements Function2<Scope, DefinitionParameters, RoutineTaskAdapter> {
   public static final RoutineNewRepositoryFactory INSTANCE = new RoutineNewRepositoryFactory();

   RoutineNewRepositoryFactory() {
      super(2);
   }

   /**
    * Reads no lookup parameters, so RoutineNewViewModelFactory's parameterless RoutineTaskModel
    * lookup can create the adapter.
    */
   @Override
   public final RoutineTaskAdapter invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new RoutineTaskAdapter();
   }
}
