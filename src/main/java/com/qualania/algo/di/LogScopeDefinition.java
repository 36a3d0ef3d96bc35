package com.qualania.algo.di;

import com.qualania.algo.ui.main.log.LogAdapterView;
import com.qualania.algo.ui.main.log.LogListModel;
import com.qualania.algo.ui.main.log.LogPresenter;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers LogAdapterView, which LogRepositoryFactory builds, and then LogPresenter.
 */
final class LogScopeDefinition extends l implements g.v.c.l {
   public static final LogScopeDefinition INSTANCE = new LogScopeDefinition();

   LogScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         LogRepositoryFactory adapterFactory = LogRepositoryFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(LogAdapterView.class));
         definition.m(adapterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // An equal definition already in this scope throws here.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         // LogPresenterFactory asks the scope for LogListModel, and no definition here is created
         // for that class directly. This call, made on the adapter definition after it is added,
         // is the only place in this scope that names LogListModel.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(LogListModel.class), u.b(LogAdapterView.class)});
         LogPresenterFactory presenterFactory = LogPresenterFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(LogPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow never returns. The original exception propagates unwrapped.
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
