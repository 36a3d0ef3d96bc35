/*
 * Koin factory for MainPresenter: passes the MainRepository resolved from the main scope and the
 * MainView given as the first lookup parameter, in that order, to MainPresenterImpl.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.MainPresenter;
import com.qualania.algo.ui.main.MainRepository;
import com.qualania.algo.ui.main.MainPresenterImpl;
import com.qualania.algo.ui.main.MainView;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class MainPresenterFactory extends Lambda<MainPresenter> implements Function2<Scope, DefinitionParameters, MainPresenter> {
   public static final MainPresenterFactory INSTANCE = new MainPresenterFactory();

   MainPresenterFactory() {
      super(2);
   }

   /**
    * The repository comes from MainViewModelFactory through the scoped MainRepository definition,
    * so the presenter gets the repository instance held by that scope. A null argument or a first
    * parameter that is not a MainView throws.
    */
   @Override
   public final MainPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      MainView view = (MainView) params.component1();
      return new MainPresenterImpl((MainRepository) scoped.get(Reflection.getOrCreateKotlinClass(MainRepository.class), null, null), view);
   }
}
