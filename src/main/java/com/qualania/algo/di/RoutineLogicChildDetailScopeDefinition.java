package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailDraft;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailPresenter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers the same two classes as task_detail_scope, TaskDetailDraft and TaskDetailPresenter,
 * but through separate factory classes.
 */
final class RoutineLogicChildDetailScopeDefinition extends l implements g.v.c.l {
   public static final RoutineLogicChildDetailScopeDefinition INSTANCE = new RoutineLogicChildDetailScopeDefinition();

   RoutineLogicChildDetailScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         RoutineLogicChildModelFactory draftFactory = RoutineLogicChildModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(TaskDetailDraft.class));
         definition.m(draftFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // The duplicate check looks only at this scope's collection, so the matching classes
         // registered in task_detail_scope do not trigger it.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         RoutineLogicChildViewModelFactory presenterFactory = RoutineLogicChildViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(TaskDetailPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow always throws, so the original exception propagates unchanged.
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
