/*
 * Koin factory that returns a new MoreAdapter for the more scope's MoreAdapterView definition,
 * which is also bound to MoreAdapterModel.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreAdapterView;
import com.qualania.algo.ui.main.more.adapter.MoreAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MoreRepositoryFactory extends Lambda<MoreAdapterView> implements Function2<Scope, DefinitionParameters, MoreAdapterView> {
   public static final MoreRepositoryFactory INSTANCE = new MoreRepositoryFactory();

   MoreRepositoryFactory() {
      super(2);
   }

   /**
    * The arguments are only null-checked, so the adapter can be resolved without lookup
    * parameters, including through MorePresenterFactory's lookup.
    */
   @Override
   public final MoreAdapterView invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new MoreAdapter();
   }
}
