/*
 * Koin factory for RoutinePresenterContract: builds a RoutineNewPresenter from three arguments, in
 * this order: the scope's RoutineRepository, the RoutineNewView passed as the first lookup
 * parameter, and the scope's RoutineTaskModel.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewView;
import com.qualania.algo.ui.main.routine.routinenew.RoutinePresenterContract;
import com.qualania.algo.ui.main.routine.routinenew.RoutineRepository;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskModel;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineNewViewModelFactory extends Lambda<RoutinePresenterContract>
        implements Function2<Scope, DefinitionParameters, RoutinePresenterContract> {
   public static final RoutineNewViewModelFactory INSTANCE = new RoutineNewViewModelFactory();

   RoutineNewViewModelFactory() {
      super(2);
   }

   /**
    * The repository resolves through its own scoped definition. RoutineTaskModel resolves through
    * the binding on the RoutineTaskAdapter definition, so the presenter shares the scope's
    * adapter. Neither lookup passes a qualifier or parameters, and a first parameter that is not a
    * RoutineNewView fails the cast.
    */
   @Override
   public final RoutinePresenterContract invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      RoutineNewView view = (RoutineNewView) params.component1();
      return new RoutineNewPresenter((RoutineRepository) scoped.get(Reflection.getOrCreateKotlinClass(RoutineRepository.class), null, null), view,
              (RoutineTaskModel) scoped.get(Reflection.getOrCreateKotlinClass(RoutineTaskModel.class), null, null));
   }
}
