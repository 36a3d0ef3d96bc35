package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.RoutineNewPresenter;
import com.qualania.algo.ui.main.routine.routinenew.RoutineNewView;
import com.qualania.algo.ui.main.routine.routinenew.RoutinePresenterContract;
import com.qualania.algo.ui.main.routine.routinenew.RoutineRepository;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskModel;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class RoutineNewViewModelFactory extends l<RoutinePresenterContract>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutinePresenterContract> {
   public static final RoutineNewViewModelFactory INSTANCE = new RoutineNewViewModelFactory();

   RoutineNewViewModelFactory() {
      super(2);
   }

   @Override
   public final RoutinePresenterContract invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to RoutineNewView; any other type throws ClassCastException.
      RoutineNewView view = (RoutineNewView) params.a();
      // RoutineRepository and RoutineTaskModel are both looked up through scoped by class. The
      // view sits between them in the constructor arguments.
      return new RoutineNewPresenter((RoutineRepository) scoped.f(u.b(RoutineRepository.class), null, null), view,
              (RoutineTaskModel) scoped.f(u.b(RoutineTaskModel.class), null, null));
   }
}
