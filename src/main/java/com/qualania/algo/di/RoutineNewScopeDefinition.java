package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.RoutinePresenterContract;
import com.qualania.algo.ui.main.routine.routinenew.RoutineRepository;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskListView;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskModel;
import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers RoutineRepository, RoutineTaskAdapter and RoutinePresenterContract in
 * routine_new_scope, in that order.
 */
final class RoutineNewScopeDefinition extends l implements g.v.c.l {
   public static final RoutineNewScopeDefinition INSTANCE = new RoutineNewScopeDefinition();

   RoutineNewScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         RoutineNewModelFactory repositoryFactory = RoutineNewModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(RoutineRepository.class));
         definition.m(repositoryFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         RoutineNewRepositoryFactory adapterFactory = RoutineNewRepositoryFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(RoutineTaskAdapter.class));
         definition.m(adapterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // A definition equal to one already in this scope's collection throws here.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         // RoutineNewViewModelFactory asks for RoutineTaskModel, which no definition here is
         // created for. This call on the RoutineTaskAdapter definition is the only place in this
         // scope that names RoutineTaskModel, together with RoutineTaskListView.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(RoutineTaskModel.class), u.b(RoutineTaskListView.class)});
         RoutineNewViewModelFactory presenterFactory = RoutineNewViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(RoutinePresenterContract.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow never returns, so the caught exception propagates unchanged.
         throw sneakyThrow(error);
      }
   }

   @Override
   public Object g(Object o) {
      this.configure((c_2) o);
      return p.a;
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
