/*
 * Builds one Koin Module when the class initializes, by running ScopeDefinitions against it, and
 * getModule returns that same instance every time.
 */
package com.qualania.algo.di;

import org.koin.dsl.ModuleKt;
import org.koin.core.module.Module;

public final class AppModule {
   private static final Module module;

   static {
      module = ModuleKt.module(false, false, ScopeDefinitions.INSTANCE);
   }

   public static final Module getModule() {
      return module;
   }
}
