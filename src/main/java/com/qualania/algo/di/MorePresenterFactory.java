package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreAdapterModel;
import com.qualania.algo.ui.main.more.MorePresenter;
import com.qualania.algo.ui.main.more.MoreView;
import com.qualania.algo.ui.main.more.MorePresenterImpl;
import com.qualania.algo.ui.main.more.MoreRepository;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class MorePresenterFactory extends l<MorePresenter> implements p<h.a.b.m.a, h.a.b.j.a, MorePresenter> {
   public static final MorePresenterFactory INSTANCE = new MorePresenterFactory();

   MorePresenterFactory() {
      super(2);
   }

   @Override
   public final MorePresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to MoreView; any other type throws ClassCastException.
      MoreView view = (MoreView) params.a();
      // The repository and MoreAdapterModel are both looked up through scoped by class, not
      // created here.
      return new MorePresenterImpl((MoreRepository) scoped.f(u.b(MoreRepository.class), null, null), view,
              (MoreAdapterModel) scoped.f(u.b(MoreAdapterModel.class), null, null));
   }
}
