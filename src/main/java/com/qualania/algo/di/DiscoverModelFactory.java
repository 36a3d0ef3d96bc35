/*
 * Koin factory that builds the DiscoverListView for the discover scope: it takes the DiscoverView
 * passed as the first lookup parameter and wraps it in a new DiscoverCategoryAdapter.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.discover.DiscoverListView;
import com.qualania.algo.ui.main.discover.DiscoverView;
import com.qualania.algo.ui.main.discover.adapter.DiscoverCategoryAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class DiscoverModelFactory extends Lambda<DiscoverListView> implements Function2<Scope, DefinitionParameters, DiscoverListView> {
   public static final DiscoverModelFactory INSTANCE = new DiscoverModelFactory();

   DiscoverModelFactory() {
      super(2);
   }

   /**
    * Both arguments are null-checked first, and a first parameter that is not a DiscoverView fails
    * the cast with ClassCastException before any adapter is built.
    */
   @Override
   public final DiscoverListView invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      DiscoverView view = (DiscoverView) params.component1();
      return new DiscoverCategoryAdapter(view);
   }
}
