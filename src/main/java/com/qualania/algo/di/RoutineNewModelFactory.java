/*
 * Koin factory that returns a new RoutineRepository for the routine new scope, where
 * RoutineNewViewModelFactory resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.RoutineRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineNewModelFactory extends Lambda<RoutineRepository>
        implements Function2<Scope, DefinitionParameters, RoutineRepository> {
   public static final RoutineNewModelFactory INSTANCE = new RoutineNewModelFactory();

   RoutineNewModelFactory() {
      super(2);
   }

   /**
    * The arguments are only null-checked. Because the definition is scoped, one repository is
    * created per scope instance and shared by every lookup in it.
    */
   @Override
   public final RoutineRepository invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new RoutineRepository();
   }
}
