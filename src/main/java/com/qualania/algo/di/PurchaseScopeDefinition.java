package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.purchase.adapter.PurchaseAdapter;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseController;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseItemsListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseView;

import g.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

import h.a.b.e.b_2;
import h.a.b.e.d_2;
import h.a.b.e.e_2;
import h.a.c.c_2;

/**
 * Registers PurchaseAdapter, then PurchaseController, which PurchaseViewModelFactory builds.
 */
final class PurchaseScopeDefinition extends l implements g.v.c.l {
   public static final PurchaseScopeDefinition INSTANCE = new PurchaseScopeDefinition();

   PurchaseScopeDefinition() {
      super(1);
   }

   public final void configure(c_2 scope) {
      try {
         k.g(scope, "$this$scope");
         PurchaseModelFactory adapterFactory = PurchaseModelFactory.INSTANCE;
         h.a.b.e.c_2 definitions = h.a.b.e.c_2.a;
         h.a.b.k.a qualifier = scope.d();
         d_2 kind = d_2.Scoped;
         b_2 definition = new b_2<>(null, qualifier, u.b(PurchaseAdapter.class));
         definition.m(adapterFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         // An equal definition already in this scope throws instead of being added.
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
         // PurchaseViewModelFactory asks for PurchaseItemsListener, which no definition here is
         // created for directly. This call on the PurchaseAdapter definition is the only place in
         // this scope that names PurchaseItemsListener, together with PurchaseView.
         h.a.c.a.a(definition, new g.a0.b_2[]{u.b(PurchaseItemsListener.class), u.b(PurchaseView.class)});
         PurchaseViewModelFactory controllerFactory = PurchaseViewModelFactory.INSTANCE;
         qualifier = scope.d();
         definition = new b_2<>(null, qualifier, u.b(PurchaseController.class));
         definition.m(controllerFactory);
         definition.n(kind);
         scope.b(definition, new e_2(false, false));
         if (scope.c().contains(definition)) {
            throw new h.a.b.f.b_2("Can't add definition " + definition + " for scope " + scope.d()
                    + " as it already exists");
         }
         scope.c().add(definition);
      } catch (Throwable error) {
         // sneakyThrow never returns, so the caught exception leaves unchanged.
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
