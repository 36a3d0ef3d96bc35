package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailDraft;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new TaskDetailDraft, built the same way as in TaskDetailModelFactory. Neither argument
 * affects it.
 */
final class RoutineLogicChildModelFactory extends l<TaskDetailDraft>
        implements p<h.a.b.m.a, h.a.b.j.a, TaskDetailDraft> {
   public static final RoutineLogicChildModelFactory INSTANCE = new RoutineLogicChildModelFactory();

   RoutineLogicChildModelFactory() {
      super(2);
   }

   @Override
   public final TaskDetailDraft invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new TaskDetailDraft();
   }
}
