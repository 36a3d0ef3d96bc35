package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicItemEditor;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicListPresenter;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicListView;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicContracts;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicPresenter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class RoutineLogicDetailViewModelFactory extends l<LogicListPresenter>
        implements p<h.a.b.m.a, h.a.b.j.a, LogicListPresenter> {
   public static final RoutineLogicDetailViewModelFactory INSTANCE = new RoutineLogicDetailViewModelFactory();

   RoutineLogicDetailViewModelFactory() {
      super(2);
   }

   @Override
   public final LogicListPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to LogicListView; any other type throws ClassCastException.
      LogicListView view = (LogicListView) params.a();
      // Builds a RoutineLogicPresenter typed as LogicListPresenter. The arguments are the
      // contracts, then the view, then LogicItemEditor; both non-view arguments are looked up
      // through scoped by class.
      return new RoutineLogicPresenter(
              (RoutineLogicContracts) scoped.f(u.b(RoutineLogicContracts.class), null, null), view,
              (LogicItemEditor) scoped.f(u.b(LogicItemEditor.class), null, null));
   }
}
