/*
 * Koin factory that creates a new MoreRepository for the more scope, where MorePresenterFactory
 * resolves it by type.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MoreModelFactory extends Lambda<MoreRepository> implements Function2<Scope, DefinitionParameters, MoreRepository> {
   public static final MoreModelFactory INSTANCE = new MoreModelFactory();

   MoreModelFactory() {
      super(2);
   }

   /**
    * Only null checks run on the arguments and no lookup parameters are read. Because the
    * definition is scoped, the result is reused within one scope instance.
    */
   @Override
   public final MoreRepository invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new MoreRepository();
   }
}
