package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.BooleanFlag;
import com.qualania.algo.ui.main.routine.RoutineItemStore;
import com.qualania.algo.ui.main.routine.RoutineMorePresenter;
import com.qualania.algo.ui.main.routine.RoutineMoreView;
import com.qualania.algo.ui.main.routine.RoutinePresenter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class RoutineViewModelFactory extends l<RoutineMorePresenter>
        implements p<h.a.b.m.a, h.a.b.j.a, RoutineMorePresenter> {
   public static final RoutineViewModelFactory INSTANCE = new RoutineViewModelFactory();

   RoutineViewModelFactory() {
      super(2);
   }

   @Override
   public final RoutineMorePresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to RoutineMoreView; any other type throws ClassCastException.
      RoutineMoreView view = (RoutineMoreView) params.a();
      // Returns a RoutinePresenter typed as RoutineMorePresenter. BooleanFlag and RoutineItemStore
      // both come through scoped by class.
      return new RoutinePresenter((BooleanFlag) scoped.f(u.b(BooleanFlag.class), null, null), view,
              (RoutineItemStore) scoped.f(u.b(RoutineItemStore.class), null, null));
   }
}
