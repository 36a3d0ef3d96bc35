package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.BooleanFlag;
import com.qualania.algo.ui.main.routine.RoutineItemStore;
import com.qualania.algo.ui.main.routine.RoutineListPresenter;
import com.qualania.algo.ui.main.routine.RoutineMorePresenter;
import com.qualania.algo.ui.main.list.RoutineListAdapter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers BooleanFlag, RoutineListAdapter and RoutineMorePresenter. The presenter's factory
 * looks up BooleanFlag and RoutineItemStore from this scope.
 */
final class RoutineScopeDefinition extends l implements g.v.c.l {
   public static final RoutineScopeDefinition INSTANCE = new RoutineScopeDefinition();

   RoutineScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         RoutineModelFactory flagFactory = RoutineModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(BooleanFlag.class));
         definition.m(flagFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         RoutineRepositoryFactory adapterFactory = RoutineRepositoryFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(RoutineListAdapter.class));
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
         // RoutineItemStore is not the class of any definition here. This call on the
         // RoutineListAdapter definition, which also names RoutineListPresenter, is the only place
         // in this scope that names RoutineItemStore.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(RoutineItemStore.class), u.b(RoutineListPresenter.class)});
         RoutineViewModelFactory presenterFactory = RoutineViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(RoutineMorePresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow always throws, so the original exception propagates unwrapped. The throw
         // keyword only satisfies the compiler.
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
