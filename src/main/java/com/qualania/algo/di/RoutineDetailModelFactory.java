package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.RoutineItemHolder;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new RoutineItemHolder. RoutineDetailViewModelFactory later asks the scope for this
 * type by class.
 */
final class RoutineDetailModelFactory extends l<RoutineItemHolder>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineItemHolder> {
   public static final RoutineDetailModelFactory INSTANCE = new RoutineDetailModelFactory();

   RoutineDetailModelFactory() {
      super(2);
   }

   @Override
   public final RoutineItemHolder invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new RoutineItemHolder();
   }
}
