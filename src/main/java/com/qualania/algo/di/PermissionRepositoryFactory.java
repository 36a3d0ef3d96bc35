/*
 * Koin factory for PermissionPresenter: it joins the PermissionView given as the first lookup
 * parameter with the PermissionAdapterModel resolved from the same scope, and passes both to
 * PermissionPresenterImpl.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionAdapterModel;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionPresenter;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionView;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionPresenterImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PermissionRepositoryFactory extends Lambda<PermissionPresenter>
        implements Function2<Scope, DefinitionParameters, PermissionPresenter> {
   public static final PermissionRepositoryFactory INSTANCE = new PermissionRepositoryFactory();

   PermissionRepositoryFactory() {
      super(2);
   }

   /**
    * PermissionAdapterModel is reached through the binding that PermissionScopeDefinition adds to
    * the PermissionAdapter definition, so the presenter receives the scope's shared
    * PermissionAdapter. A null argument or a first parameter of another type throws.
    */
   @Override
   public final PermissionPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      PermissionView view = (PermissionView) params.component1();
      return new PermissionPresenterImpl(view,
              (PermissionAdapterModel) scoped.get(Reflection.getOrCreateKotlinClass(PermissionAdapterModel.class), null, null));
   }
}
