package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.RoutineItemHolder;
import com.qualania.algo.ui.main.routinedetail.TaskItemProvider;
import com.qualania.algo.ui.main.routinedetail.TaskListEvents;
import com.qualania.algo.ui.main.routinedetail.tasklist.TaskAdapter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers RoutineItemHolder, TaskAdapter and RoutineDetailPresenter in routine_detail_scope, in
 * that order.
 */
final class RoutineDetailScopeDefinition extends l implements g.v.c.l {
   public static final RoutineDetailScopeDefinition INSTANCE = new RoutineDetailScopeDefinition();

   RoutineDetailScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         RoutineDetailModelFactory holderFactory = RoutineDetailModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(RoutineItemHolder.class));
         definition.m(holderFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         RoutineDetailRepositoryFactory adapterFactory = RoutineDetailRepositoryFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(TaskAdapter.class));
         definition.m(adapterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // An adapter definition equal to one already in this scope's collection throws before
         // add.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         // RoutineDetailViewModelFactory asks for TaskItemProvider, which no definition here is
         // created for. This call on the TaskAdapter definition is the only place in this scope
         // that names TaskItemProvider, together with TaskListEvents.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(TaskItemProvider.class), u.b(TaskListEvents.class)});
         RoutineDetailViewModelFactory presenterFactory = RoutineDetailViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(RoutineDetailPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow never returns. The caught exception propagates unchanged, not wrapped.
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
