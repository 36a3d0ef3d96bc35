package com.qualania.algo.di;

import com.qualania.algo.ui.main.MainPresenter;
import com.qualania.algo.ui.main.MainRepository;
import com.qualania.algo.ui.main.MainPresenterImpl;
import com.qualania.algo.ui.main.MainView;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class MainPresenterFactory extends l<MainPresenter> implements p<h.a.b.m.a, h.a.b.j.a, MainPresenter> {
   public static final MainPresenterFactory INSTANCE = new MainPresenterFactory();

   MainPresenterFactory() {
      super(2);
   }

   @Override
   public final MainPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to MainView; any other type throws ClassCastException.
      MainView view = (MainView) params.a();
      // MainRepository is looked up through scoped by class, not created here.
      return new MainPresenterImpl((MainRepository) scoped.f(u.b(MainRepository.class), null, null), view);
   }
}
