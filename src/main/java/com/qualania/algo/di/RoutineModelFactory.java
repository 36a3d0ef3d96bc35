package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.BooleanFlag;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a fresh BooleanFlag for routine_scope. The arguments do not affect it.
 */
final class RoutineModelFactory extends l<BooleanFlag> implements p<h.a.b.m.a, h.a.b.j.a, BooleanFlag> {
   public static final RoutineModelFactory INSTANCE = new RoutineModelFactory();

   RoutineModelFactory() {
      super(2);
   }

   @Override
   public final BooleanFlag invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new BooleanFlag();
   }
}
