package com.qualania.algo.di;

import com.qualania.algo.ui.main.discover.DiscoverCategories;
import com.qualania.algo.ui.main.discover.DiscoverListView;
import com.qualania.algo.ui.main.discover.DiscoverPresenter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.c.c_2;

/**
 * Registers DiscoverListView, then DiscoverPresenter. Both factories read a DiscoverView from the
 * first parameter.
 */
final class DiscoverScopeDefinition extends l implements g.v.c.l {
   public static final DiscoverScopeDefinition INSTANCE = new DiscoverScopeDefinition();

   DiscoverScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         DiscoverModelFactory listFactory = DiscoverModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(DiscoverListView.class));
         definition.m(listFactory);
         definition.n(kind);
         scope.b(definition, new h.a.b.e.e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         // DiscoverViewModelFactory asks for DiscoverCategories, which no definition here is
         // created for. This call on the list definition is the only place in this scope that
         // names DiscoverCategories.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(DiscoverCategories.class), u.b(DiscoverListView.class)});
         DiscoverViewModelFactory presenterFactory = DiscoverViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(DiscoverPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new h.a.b.e.e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow never returns, so the caught exception leaves unwrapped.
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
