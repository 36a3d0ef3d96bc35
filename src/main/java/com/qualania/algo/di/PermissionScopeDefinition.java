package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionAdapterModel;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionPresenter;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionScreen;
import com.qualania.algo.ui.main.routine.routinenew.permission2.PermissionAdapter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers PermissionAdapter, then PermissionPresenter, which PermissionRepositoryFactory builds.
 */
final class PermissionScopeDefinition extends l implements g.v.c.l {
   public static final PermissionScopeDefinition INSTANCE = new PermissionScopeDefinition();

   PermissionScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         PermissionModelFactory adapterFactory = PermissionModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         // PermissionAdapter is imported from the permission2 package, while the other types here
         // come from the permission package.
         b_2 definition = new b_2<>(null, qualifier, u.b(PermissionAdapter.class));
         definition.m(adapterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // An equal definition already in this scope throws before add.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         // PermissionRepositoryFactory asks for PermissionAdapterModel, which no definition here
         // is created for. This call on the adapter definition is the only place in this scope
         // that names PermissionAdapterModel, together with PermissionScreen.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(PermissionAdapterModel.class), u.b(PermissionScreen.class)});
         PermissionRepositoryFactory presenterFactory = PermissionRepositoryFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(PermissionPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow always throws, so the original exception leaves unwrapped.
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
