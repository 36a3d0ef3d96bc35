package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreAdapterView;
import com.qualania.algo.ui.main.more.adapter.MoreAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new MoreAdapter typed as MoreAdapterView, despite the class name. Neither argument
 * affects it.
 */
final class MoreRepositoryFactory extends l<MoreAdapterView> implements p<h.a.b.m.a, h.a.b.j.a, MoreAdapterView> {
   public static final MoreRepositoryFactory INSTANCE = new MoreRepositoryFactory();

   MoreRepositoryFactory() {
      super(2);
   }

   @Override
   public final MoreAdapterView invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new MoreAdapter();
   }
}
