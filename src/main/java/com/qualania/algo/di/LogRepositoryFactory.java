package com.qualania.algo.di;

import com.qualania.algo.ui.main.log.LogAdapterView;
import com.qualania.algo.ui.main.log.adapter.LogAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new LogAdapter typed as LogAdapterView. Neither argument affects the result.
 */
final class LogRepositoryFactory extends l<LogAdapterView> implements p<h.a.b.m.a, h.a.b.j.a, LogAdapterView> {
   public static final LogRepositoryFactory INSTANCE = new LogRepositoryFactory();

   LogRepositoryFactory() {
      super(2);
   }

   @Override
   public final LogAdapterView invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new LogAdapter();
   }
}
