package com.qualania.algo.di;

import com.qualania.algo.ui.main.discover.DiscoverCategories;
import com.qualania.algo.ui.main.discover.DiscoverPresenter;
import com.qualania.algo.ui.main.discover.DiscoverView;
import com.qualania.algo.ui.main.discover.DiscoverPresenter2;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class DiscoverViewModelFactory extends l<DiscoverPresenter>
        implements p<h.a.b.m.a, h.a.b.j.a, DiscoverPresenter> {
   public static final DiscoverViewModelFactory INSTANCE = new DiscoverViewModelFactory();

   DiscoverViewModelFactory() {
      super(2);
   }

   @Override
   public final DiscoverPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to the same DiscoverView type as in DiscoverModelFactory.
      DiscoverView view = (DiscoverView) params.a();
      // DiscoverCategories is looked up through scoped by class and passed after the view.
      return new DiscoverPresenter2(view, (DiscoverCategories) scoped.f(u.b(DiscoverCategories.class), null, null));
   }
}
