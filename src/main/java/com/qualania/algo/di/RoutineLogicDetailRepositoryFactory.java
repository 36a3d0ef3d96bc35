/*
 * Koin factory that returns a new LogicDetailAdapter for the routine logic detail scope, where the
 * definition is also bound to LogicItemEditor and LogicDetailView.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logicdetail.LogicDetailAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineLogicDetailRepositoryFactory extends Lambda<LogicDetailAdapter>
        implements Function2<Scope, DefinitionParameters, LogicDetailAdapter> {
   public static final RoutineLogicDetailRepositoryFactory INSTANCE = new RoutineLogicDetailRepositoryFactory();

   RoutineLogicDetailRepositoryFactory() {
      super(2);
   }

   /**
    * Reads no lookup parameters, which lets RoutineLogicDetailViewModelFactory resolve
    * LogicItemEditor without passing any.
    */
   @Override
   public final LogicDetailAdapter invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new LogicDetailAdapter();
   }
}
