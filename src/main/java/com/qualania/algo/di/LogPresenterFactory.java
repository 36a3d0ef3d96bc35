package com.qualania.algo.di;

import com.qualania.algo.ui.main.log.LogListModel;
import com.qualania.algo.ui.main.log.LogPresenter;
import com.qualania.algo.ui.main.log.LogView;
import com.qualania.algo.ui.main.log.LogPresenter2;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class LogPresenterFactory extends l<LogPresenter> implements p<h.a.b.m.a, h.a.b.j.a, LogPresenter> {
   public static final LogPresenterFactory INSTANCE = new LogPresenterFactory();

   LogPresenterFactory() {
      super(2);
   }

   @Override
   public final LogPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to LogView; any other type throws ClassCastException.
      LogView view = (LogView) params.a();
      // LogListModel is looked up through scoped by class. This scope names it only alongside the
      // adapter definition.
      return new LogPresenter2(view, (LogListModel) scoped.f(u.b(LogListModel.class), null, null));
   }
}
