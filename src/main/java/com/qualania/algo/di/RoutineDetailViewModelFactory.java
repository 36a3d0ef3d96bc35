/*
 * Koin factory for RoutineDetailPresenter: builds RoutineDetailPresenterImpl from three arguments,
 * in this order: the scope's RoutineItemHolder, the RoutineDetailView passed as the first lookup
 * parameter, and the scope's TaskItemProvider.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.RoutineDetailView;
import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenterImpl;
import com.qualania.algo.ui.main.routinedetail.RoutineItemHolder;
import com.qualania.algo.ui.main.routinedetail.TaskItemProvider;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineDetailViewModelFactory extends Lambda<RoutineDetailPresenter>
        implements Function2<Scope, DefinitionParameters, RoutineDetailPresenter> {
   public static final RoutineDetailViewModelFactory INSTANCE = new RoutineDetailViewModelFactory();

   RoutineDetailViewModelFactory() {
      super(2);
   }

   /**
    * The holder resolves through its own scoped definition. TaskItemProvider resolves through the
    * binding on the TaskAdapter definition, so the presenter receives the scope's shared
    * TaskAdapter. Both lookups pass no qualifier or parameters, and a first parameter that is not
    * a RoutineDetailView fails the cast.
    */
   @Override
   public final RoutineDetailPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      RoutineDetailView view = (RoutineDetailView) params.component1();
      return new RoutineDetailPresenterImpl((RoutineItemHolder) scoped.get(Reflection.getOrCreateKotlinClass(RoutineItemHolder.class), null, null),
              view, (TaskItemProvider) scoped.get(Reflection.getOrCreateKotlinClass(TaskItemProvider.class), null, null));
   }
}
