/*
 * Koin factory for LogicListPresenter: builds a RoutineLogicPresenter from three arguments, in
 * this order: the scope's RoutineLogicContracts, the LogicListView given as the first lookup
 * parameter, and the scope's LogicItemEditor.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicItemEditor;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicListPresenter;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicListView;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicContracts;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicPresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineLogicDetailViewModelFactory extends Lambda<LogicListPresenter>
        implements Function2<Scope, DefinitionParameters, LogicListPresenter> {
   public static final RoutineLogicDetailViewModelFactory INSTANCE = new RoutineLogicDetailViewModelFactory();

   RoutineLogicDetailViewModelFactory() {
      super(2);
   }

   /**
    * RoutineLogicContracts resolves through its own scoped definition. LogicItemEditor resolves
    * through the binding on the LogicDetailAdapter definition, so the presenter gets the scope's
    * adapter. Both lookups pass no qualifier or parameters, and a null argument or a first
    * parameter that is not a LogicListView throws.
    */
   @Override
   public final LogicListPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      LogicListView view = (LogicListView) params.component1();
      return new RoutineLogicPresenter(
              (RoutineLogicContracts) scoped.get(Reflection.getOrCreateKotlinClass(RoutineLogicContracts.class), null, null), view,
              (LogicItemEditor) scoped.get(Reflection.getOrCreateKotlinClass(LogicItemEditor.class), null, null));
   }
}
