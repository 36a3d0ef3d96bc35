package com.qualania.algo.di;

import g.p;
import g.v.d.k;
import g.v.d.l;

import h.a.b.k.b_2;

/**
 * Each scope name string is paired with the shared INSTANCE of its definition class; twelve scopes
 * are registered in total.
 */
final class ScopeDefinitions extends l implements g.v.c.l {
   public static final ScopeDefinitions INSTANCE = new ScopeDefinitions();

   ScopeDefinitions() {
      super(1);
   }

   /**
    * Each name is written out only here, so renaming one changes the string that scope is
    * registered under.
    */
   public final void defineScopes(h.a.b.i.a module) {
      k.g(module, "$this$module");
      module.d(b_2.a("main_scope"), MainScopeDefinition.INSTANCE);
      module.d(b_2.a("routine_scope"), RoutineScopeDefinition.INSTANCE);
      module.d(b_2.a("routine_new_scope"), RoutineNewScopeDefinition.INSTANCE);
      module.d(b_2.a("permission_scope"), PermissionScopeDefinition.INSTANCE);
      module.d(b_2.a("routine_detail_scope"), RoutineDetailScopeDefinition.INSTANCE);
      module.d(b_2.a("task_detail_scope"), TaskDetailScopeDefinition.INSTANCE);
      module.d(b_2.a("routine_logic_detail_scope"), RoutineLogicDetailScopeDefinition.INSTANCE);
      module.d(b_2.a("routine_logic_child_detail_scope"), RoutineLogicChildDetailScopeDefinition.INSTANCE);
      module.d(b_2.a("discover_scope"), DiscoverScopeDefinition.INSTANCE);
      module.d(b_2.a("log_scope"), LogScopeDefinition.INSTANCE);
      module.d(b_2.a("more_scope"), MoreScopeDefinition.INSTANCE);
      module.d(b_2.a("purchase_scope"), PurchaseScopeDefinition.INSTANCE);
   }

   @Override
   public Object g(Object o) {
      // The argument is cast to h.a.b.i.a, so any other type throws ClassCastException.
      this.defineScopes((h.a.b.i.a) o);
      return p.a;
   }
}
