package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new RoutineTaskAdapter, despite the repository name. Neither argument is used to build
 * it.
 */
final class RoutineNewRepositoryFactory extends l<RoutineTaskAdapter>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineTaskAdapter> {
   public static final RoutineNewRepositoryFactory INSTANCE = new RoutineNewRepositoryFactory();

   RoutineNewRepositoryFactory() {
      super(2);
   }

   @Override
   public final RoutineTaskAdapter invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new RoutineTaskAdapter();
   }
}
