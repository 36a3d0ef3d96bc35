package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.tasklist.TaskAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new TaskAdapter. Neither argument affects the result.
 */
final class RoutineDetailRepositoryFactory extends l<TaskAdapter> implements p<h.a.b.m.a, h.a.b.j.a, TaskAdapter> {
   public static final RoutineDetailRepositoryFactory INSTANCE = new RoutineDetailRepositoryFactory();

   RoutineDetailRepositoryFactory() {
      super(2);
   }

   @Override
   public final TaskAdapter invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new TaskAdapter();
   }
}
