package com.qualania.algo.di;

import com.qualania.algo.ui.main.list.RoutineListAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new RoutineListAdapter. Neither argument is used to build it.
 */
final class RoutineRepositoryFactory extends l<RoutineListAdapter>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineListAdapter> {
   public static final RoutineRepositoryFactory INSTANCE = new RoutineRepositoryFactory();

   RoutineRepositoryFactory() {
      super(2);
   }

   @Override
   public final RoutineListAdapter invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new RoutineListAdapter();
   }
}
