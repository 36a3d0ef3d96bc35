/*
 * Koin factory for DiscoverPresenter: combines the DiscoverView passed as the first lookup
 * parameter with the DiscoverCategories resolved from the same scope, which
 * DiscoverScopeDefinition binds to the DiscoverCategoryAdapter definition.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.discover.DiscoverCategories;
import com.qualania.algo.ui.main.discover.DiscoverPresenter;
import com.qualania.algo.ui.main.discover.DiscoverView;
import com.qualania.algo.ui.main.discover.DiscoverPresenterImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class DiscoverViewModelFactory extends Lambda<DiscoverPresenter>
        implements Function2<Scope, DefinitionParameters, DiscoverPresenter> {
   public static final DiscoverViewModelFactory INSTANCE = new DiscoverViewModelFactory();

   DiscoverViewModelFactory() {
      super(2);
   }

   /**
    * The scope lookup passes no qualifier and no parameters, so it depends on that binding in the
    * discover scope. Because the adapter is scoped, the presenter gets the instance held by that
    * scope.
    */
   @Override
   public final DiscoverPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      DiscoverView view = (DiscoverView) params.component1();
      return new DiscoverPresenterImpl(view, (DiscoverCategories) scoped.get(Reflection.getOrCreateKotlinClass(DiscoverCategories.class), null, null));
   }
}
