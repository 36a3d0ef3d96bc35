/*
 * Koin factory for RoutineMorePresenter: builds a RoutinePresenter from three arguments, in this
 * order: the scope's BooleanFlag, the RoutineMoreView passed as the first lookup parameter, and
 * the scope's RoutineItemStore.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.BooleanFlag;
import com.qualania.algo.ui.main.routine.RoutineItemStore;
import com.qualania.algo.ui.main.routine.RoutineMorePresenter;
import com.qualania.algo.ui.main.routine.RoutineMoreView;
import com.qualania.algo.ui.main.routine.RoutinePresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class RoutineViewModelFactory extends Lambda<RoutineMorePresenter>
        implements Function2<Scope, DefinitionParameters, RoutineMorePresenter> {
   public static final RoutineViewModelFactory INSTANCE = new RoutineViewModelFactory();

   RoutineViewModelFactory() {
      super(2);
   }

   /**
    * The flag resolves through its own scoped definition, and RoutineItemStore through the binding
    * on the RoutineListAdapter definition, so the presenter shares the scope's adapter. A null
    * argument or a first parameter that is not a RoutineMoreView throws.
    */
   @Override
   public final RoutineMorePresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      RoutineMoreView view = (RoutineMoreView) params.component1();
      return new RoutinePresenter((BooleanFlag) scoped.get(Reflection.getOrCreateKotlinClass(BooleanFlag.class), null, null), view,
              (RoutineItemStore) scoped.get(Reflection.getOrCreateKotlinClass(RoutineItemStore.class), null, null));
   }
}
