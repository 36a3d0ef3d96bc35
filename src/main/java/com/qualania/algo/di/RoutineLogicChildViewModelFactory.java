package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailDraft;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailView;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailPresenter2;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class RoutineLogicChildViewModelFactory extends l<TaskDetailPresenter>
        implements p<h.a.b.m.a, h.a.b.j.a, TaskDetailPresenter> {
   public static final RoutineLogicChildViewModelFactory INSTANCE = new RoutineLogicChildViewModelFactory();

   RoutineLogicChildViewModelFactory() {
      super(2);
   }

   @Override
   public final TaskDetailPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to TaskDetailView; any other type throws ClassCastException.
      TaskDetailView view = (TaskDetailView) params.a();
      // Builds TaskDetailPresenter2 from the draft, which is looked up through scoped by class,
      // the same way as TaskDetailViewModelFactory.
      return new TaskDetailPresenter2((TaskDetailDraft) scoped.f(u.b(TaskDetailDraft.class), null, null), view);
   }
}
