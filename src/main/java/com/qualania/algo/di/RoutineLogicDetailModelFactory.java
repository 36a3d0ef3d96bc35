/*
 * Koin factory that returns a new RoutineLogicContracts for the routine logic detail scope, where
 * RoutineLogicDetailViewModelFactory resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicContracts;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineLogicDetailModelFactory extends Lambda<RoutineLogicContracts>
        implements Function2<Scope, DefinitionParameters, RoutineLogicContracts> {
   public static final RoutineLogicDetailModelFactory INSTANCE = new RoutineLogicDetailModelFactory();

   RoutineLogicDetailModelFactory() {
      super(2);
   }

   /**
    * Only null-checks its arguments and reads no lookup parameters. Because the definition is
    * scoped, the instance is reused for every lookup in one scope instance.
    */
   @Override
   public final RoutineLogicContracts invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new RoutineLogicContracts();
   }
}
