package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreAdapterModel;
import com.qualania.algo.ui.main.more.MoreAdapterView;
import com.qualania.algo.ui.main.more.MorePresenter;
import com.qualania.algo.ui.main.more.MoreRepository;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers MoreRepository, MoreAdapterView and MorePresenter in that order. All three share the
 * same kind and the qualifier taken from scope.d().
 */
final class MoreScopeDefinition extends l implements g.v.c.l {
   public static final MoreScopeDefinition INSTANCE = new MoreScopeDefinition();

   MoreScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         MoreModelFactory repositoryFactory = MoreModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(MoreRepository.class));
         definition.m(repositoryFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         MoreRepositoryFactory adapterFactory = MoreRepositoryFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(MoreAdapterView.class));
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
         // MorePresenterFactory asks for MoreAdapterModel, which no definition here is created for
         // directly. This call on the adapter definition, made after it is added, is the only
         // place in this scope that names MoreAdapterModel, together with MoreAdapterView.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(MoreAdapterModel.class), u.b(MoreAdapterView.class)});
         MorePresenterFactory presenterFactory = MorePresenterFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(MorePresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow always throws, so the caught exception propagates as is, not wrapped.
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
