package com.qualania.algo.di;

import com.qualania.algo.ui.main.MainRepository;

import g.v.c.p;
import g.v.d.k;
import g.v.d.l;

/**
 * Returns a new MainRepository for main_scope. Neither argument affects the result.
 */
final class MainViewModelFactory extends l<MainRepository> implements p<h.a.b.m.a, h.a.b.j.a, MainRepository> {
   public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();

   MainViewModelFactory() {
      super(2);
   }

   @Override
   public final MainRepository invoke(h.a.b.m.a scoped, h.a.b.j.a it) {
      k.g(scoped, "$this$scoped");
      k.g(it, "it");
      return new MainRepository();
   }
}
