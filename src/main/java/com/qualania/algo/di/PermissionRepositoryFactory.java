package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionAdapterModel;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionPresenter;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionView;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionPresenterImpl;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;
import g.v.d.u;

final class PermissionRepositoryFactory extends l<PermissionPresenter>
        implements p<h.a.b.m.a, h.a.b.j.a, PermissionPresenter> {
   public static final PermissionRepositoryFactory INSTANCE = new PermissionRepositoryFactory();

   PermissionRepositoryFactory() {
      super(2);
   }

   @Override
   public final PermissionPresenter invoke(h.a.b.m.a scoped, h.a.b.j.a params) {
      k.g(scoped, "$this$scoped");
      k.g(params, "$dstr$view");
      // The first parameter is cast to PermissionView; any other type throws ClassCastException.
      PermissionView view = (PermissionView) params.a();
      // Despite the class name, this builds the presenter. The view comes first, then
      // PermissionAdapterModel, which is looked up through scoped by class.
      return new PermissionPresenterImpl(view,
              (PermissionAdapterModel) scoped.f(u.b(PermissionAdapterModel.class), null, null));
   }
}
