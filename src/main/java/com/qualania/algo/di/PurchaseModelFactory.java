package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.purchase.adapter.PurchaseAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new PurchaseAdapter. Neither argument affects the result.
 */
final class PurchaseModelFactory extends l<PurchaseAdapter> implements p<h.a.b.m.a, h.a.b.j.a, PurchaseAdapter> {
   public static final PurchaseModelFactory INSTANCE = new PurchaseModelFactory();

   PurchaseModelFactory() {
      super(2);
   }

   @Override
   public final PurchaseAdapter invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new PurchaseAdapter();
   }
}
