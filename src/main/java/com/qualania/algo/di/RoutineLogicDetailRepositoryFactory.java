package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logicdetail.LogicDetailAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new LogicDetailAdapter, despite the repository name. Neither argument affects the
 * result.
 */
final class RoutineLogicDetailRepositoryFactory extends l<LogicDetailAdapter>
        implements p<h.a.b.m.a, h.a.b.j.a, LogicDetailAdapter> {
   public static final RoutineLogicDetailRepositoryFactory INSTANCE = new RoutineLogicDetailRepositoryFactory();

   RoutineLogicDetailRepositoryFactory() {
      super(2);
   }

   @Override
   public final LogicDetailAdapter invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new LogicDetailAdapter();
   }
}
