package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.purchase.contract.PurchaseController;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseFlowListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseItemsListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchasePresenter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class PurchaseViewModelFactory extends l<PurchaseController>
        implements p<h.a.b.m.a, h.a.b.j.a, PurchaseController> {
   public static final PurchaseViewModelFactory INSTANCE = new PurchaseViewModelFactory();

   PurchaseViewModelFactory() {
      super(2);
   }

   @Override
   public final PurchaseController invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is a PurchaseFlowListener, not a view. Any other type throws
      // ClassCastException on this cast.
      PurchaseFlowListener flowListener = (PurchaseFlowListener) params.a();
      // The items listener is looked up through scoped by class and passed after the flow
      // listener.
      return new PurchasePresenter(flowListener,
              (PurchaseItemsListener) scoped.f(u.b(PurchaseItemsListener.class), null, null));
   }
}
