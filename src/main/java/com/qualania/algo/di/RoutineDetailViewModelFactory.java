package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.RoutineDetailView;
import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenterImpl;
import com.qualania.algo.ui.main.routinedetail.RoutineItemHolder;
import com.qualania.algo.ui.main.routinedetail.TaskItemProvider;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class RoutineDetailViewModelFactory extends l<RoutineDetailPresenter>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineDetailPresenter> {
   public static final RoutineDetailViewModelFactory INSTANCE = new RoutineDetailViewModelFactory();

   RoutineDetailViewModelFactory() {
      super(2);
   }

   @Override
   public final RoutineDetailPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to RoutineDetailView; any other type throws
      // ClassCastException.
      RoutineDetailView view = (RoutineDetailView) params.a();
      // The view goes in the middle. The holder and TaskItemProvider on either side of it are
      // looked up through scoped by class.
      return new RoutineDetailPresenterImpl((RoutineItemHolder) scoped.f(u.b(RoutineItemHolder.class), null, null),
              view, (TaskItemProvider) scoped.f(u.b(TaskItemProvider.class), null, null));
   }
}
