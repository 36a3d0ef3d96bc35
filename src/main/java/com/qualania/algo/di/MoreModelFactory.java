package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreRepository;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new MoreRepository for more_scope. Neither argument affects the result.
 */
final class MoreModelFactory extends l<MoreRepository> implements p<h.a.b.m.a, h.a.b.j.a, MoreRepository> {
   public static final MoreModelFactory INSTANCE = new MoreModelFactory();

   MoreModelFactory() {
      super(2);
   }

   @Override
   public final MoreRepository invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new MoreRepository();
   }
}
