package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.permission2.PermissionAdapter;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new PermissionAdapter from the permission2 package. Neither argument affects the
 * result.
 */
final class PermissionModelFactory extends l<PermissionAdapter>
        implements p<h.a.b.m.a, h.a.b.j.a, PermissionAdapter> {
   public static final PermissionModelFactory INSTANCE = new PermissionModelFactory();

   PermissionModelFactory() {
      super(2);
   }

   @Override
   public final PermissionAdapter invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new PermissionAdapter();
   }
}
