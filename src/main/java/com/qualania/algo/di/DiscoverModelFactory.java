package com.qualania.algo.di;

import com.qualania.algo.ui.main.discover.DiscoverListView;
import com.qualania.algo.ui.main.discover.DiscoverView;
import com.qualania.algo.ui.main.discover.adapter.DiscoverCategoryAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

final class DiscoverModelFactory extends l<DiscoverListView> implements p<h.a.b.m.a, h.a.b.j.a, DiscoverListView> {
   public static final DiscoverModelFactory INSTANCE = new DiscoverModelFactory();

   DiscoverModelFactory() {
      super(2);
   }

   @Override
   public final DiscoverListView invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // Unlike the other list and adapter factories, this one uses its parameter. The first
      // parameter is cast to DiscoverView, and any other type throws ClassCastException.
      DiscoverView view = (DiscoverView) params.a();
      return new DiscoverCategoryAdapter(view);
   }
}
