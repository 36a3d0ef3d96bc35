/*
 * Koin factory that returns a new BooleanFlag for the routine scope, where RoutineViewModelFactory
 * resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.BooleanFlag;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineModelFactory extends Lambda<BooleanFlag> implements Function2<Scope, DefinitionParameters, BooleanFlag> {
   public static final RoutineModelFactory INSTANCE = new RoutineModelFactory();

   RoutineModelFactory() {
      super(2);
   }

   /**
    * Reads no lookup parameters. As a scoped definition it yields one flag per scope instance,
    * shared with that scope's presenter.
    */
   @Override
   public final BooleanFlag invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new BooleanFlag();
   }
}
