package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicContracts;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new RoutineLogicContracts. The presenter factory for this scope later looks this type
 * up by class.
 */
final class RoutineLogicDetailModelFactory extends l<RoutineLogicContracts>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineLogicContracts> {
   public static final RoutineLogicDetailModelFactory INSTANCE = new RoutineLogicDetailModelFactory();

   RoutineLogicDetailModelFactory() {
      super(2);
   }

   @Override
   public final RoutineLogicContracts invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new RoutineLogicContracts();
   }
}
