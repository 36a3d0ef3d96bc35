package com.qualania.algo.di;

import com.qualania.algo.ui.main.MainPresenter;
import com.qualania.algo.ui.main.MainRepository;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers MainRepository and then MainPresenter in main_scope. MainPresenterFactory looks up
 * MainRepository by class, and this is the definition in this scope for that class.
 */
final class MainScopeDefinition extends l implements g.v.c.l {
   public static final MainScopeDefinition INSTANCE = new MainScopeDefinition();

   MainScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         MainViewModelFactory repositoryFactory = MainViewModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(MainRepository.class));
         definition.m(repositoryFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // The check runs after scope.b and before add. A definition equal to one already in this
         // scope's collection throws instead of being added twice.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         MainPresenterFactory presenterFactory = MainPresenterFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(MainPresenter.class));
         definition.m(presenterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow always throws, so the caught exception leaves unchanged rather than
         // wrapped. The throw keyword only satisfies the compiler.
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
