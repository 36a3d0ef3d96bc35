package com.qualania.algo.di;

import h.a.c.b_2;

public final class AppModule {
   private static final h.a.b.i.a module;

   static {
      // Runs once at class load; getModule always returns this instance.
      module = b_2.b(false, false, ScopeDefinitions.INSTANCE, 3, null);
   }

   public static final h.a.b.i.a getModule() {
      return module;
   }
}
