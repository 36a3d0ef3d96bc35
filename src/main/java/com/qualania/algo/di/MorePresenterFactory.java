/*
 * Koin factory for MorePresenter: builds MorePresenterImpl from three arguments, in this order:
 * the scope's MoreRepository, the MoreView passed as the first lookup parameter, and the scope's
 * MoreAdapterModel.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreAdapterModel;
import com.qualania.algo.ui.main.more.MorePresenter;
import com.qualania.algo.ui.main.more.MoreView;
import com.qualania.algo.ui.main.more.MorePresenterImpl;
import com.qualania.algo.ui.main.more.MoreRepository;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MorePresenterFactory extends Lambda<MorePresenter> implements Function2<Scope, DefinitionParameters, MorePresenter> {
   public static final MorePresenterFactory INSTANCE = new MorePresenterFactory();

   MorePresenterFactory() {
      super(2);
   }

   /**
    * MoreAdapterModel has no definition of its own. MoreScopeDefinition binds it to the
    * MoreAdapterView definition, so the lookup returns the scope's MoreAdapter. Both scope lookups
    * pass no qualifier and no parameters.
    */
   @Override
   public final MorePresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      MoreView view = (MoreView) params.component1();
      return new MorePresenterImpl((MoreRepository) scoped.get(Reflection.getOrCreateKotlinClass(MoreRepository.class), null, null), view,
              (MoreAdapterModel) scoped.get(Reflection.getOrCreateKotlinClass(MoreAdapterModel.class), null, null));
   }
}
