/*
 * Koin factory that returns a new RoutineItemHolder for the routine detail scope, where
 * RoutineDetailViewModelFactory resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.RoutineItemHolder;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineDetailModelFactory extends Lambda<RoutineItemHolder>
        implements Function2<Scope, DefinitionParameters, RoutineItemHolder> {
   public static final RoutineDetailModelFactory INSTANCE = new RoutineDetailModelFactory();

   RoutineDetailModelFactory() {
      super(2);
   }

   /**
    * No lookup parameters are read. Because the definition is scoped, the holder is created once
    * per scope instance and shared.
    */
   @Override
   public final RoutineItemHolder invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new RoutineItemHolder();
   }
}
