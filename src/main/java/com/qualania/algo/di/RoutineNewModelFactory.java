package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.RoutineRepository;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new RoutineRepository. The arguments do not affect the result.
 */
final class RoutineNewModelFactory extends l<RoutineRepository>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineRepository> {
   public static final RoutineNewModelFactory INSTANCE = new RoutineNewModelFactory();

   RoutineNewModelFactory() {
      super(2);
   }

   @Override
   public final RoutineRepository invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new RoutineRepository();
   }
}
