package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicDetailView;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicItemEditor;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicListPresenter;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicContracts;
import com.qualania.algo.ui.main.routine.routinenew.logicdetail.LogicDetailAdapter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers RoutineLogicContracts, LogicDetailAdapter and LogicListPresenter in
 * routine_logic_detail_scope, in that order.
 */
final class RoutineLogicDetailScopeDefinition extends l implements g.v.c.l {
   public static final RoutineLogicDetailScopeDefinition INSTANCE = new RoutineLogicDetailScopeDefinition();

   RoutineLogicDetailScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         RoutineLogicDetailModelFactory contractsFactory = RoutineLogicDetailModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(RoutineLogicContracts.class));
         definition.m(contractsFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         RoutineLogicDetailRepositoryFactory adapterFactory = RoutineLogicDetailRepositoryFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(LogicDetailAdapter.class));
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
         // RoutineLogicDetailViewModelFactory asks for LogicItemEditor, which no definition here
         // is created for. This call on the LogicDetailAdapter definition is the only place in
         // this scope that names LogicItemEditor, together with LogicDetailView.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(LogicItemEditor.class), u.b(LogicDetailView.class)});
         RoutineLogicDetailViewModelFactory presenterFactory = RoutineLogicDetailViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(LogicListPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow never returns, so the caught exception leaves unwrapped. The throw keyword
         // only satisfies the compiler.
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
