/*
 * Koin factory that creates a new MainRepository for the main scope's MainRepository definition;
 * MainPresenterFactory then resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.MainRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MainViewModelFactory extends Lambda<MainRepository> implements Function2<Scope, DefinitionParameters, MainRepository> {
   public static final MainViewModelFactory INSTANCE = new MainViewModelFactory();

   MainViewModelFactory() {
      super(2);
   }

   /**
    * The parameter list is only null-checked and never read, so MainRepository can be resolved
    * without passing any lookup parameters.
    */
   @Override
   public final MainRepository invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new MainRepository();
   }
}
