/*
 * Koin factory that returns a new RoutineListAdapter for the routine scope, where the definition
 * is also bound to RoutineItemStore and RoutineListPresenter.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.list.RoutineListAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineRepositoryFactory extends Lambda<RoutineListAdapter>
        implements Function2<Scope, DefinitionParameters, RoutineListAdapter> {
   public static final RoutineRepositoryFactory INSTANCE = new RoutineRepositoryFactory();

   RoutineRepositoryFactory() {
      super(2);
   }

   /**
    * Reads no lookup parameters, so RoutineViewModelFactory's parameterless RoutineItemStore
    * lookup can create the adapter.
    */
   @Override
   public final RoutineListAdapter invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new RoutineListAdapter();
   }
}
