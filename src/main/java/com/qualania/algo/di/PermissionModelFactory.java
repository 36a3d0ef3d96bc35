/*
 * Koin factory that returns a new PermissionAdapter for the permission scope, where the definition
 * is also bound to PermissionAdapterModel and PermissionScreen.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.permission2.PermissionAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PermissionModelFactory extends Lambda<PermissionAdapter>
        implements Function2<Scope, DefinitionParameters, PermissionAdapter> {
   public static final PermissionModelFactory INSTANCE = new PermissionModelFactory();

   PermissionModelFactory() {
      super(2);
   }

   /**
    * No lookup parameters are read, so PermissionRepositoryFactory's parameterless lookup of
    * PermissionAdapterModel can create the adapter.
    */
   @Override
   public final PermissionAdapter invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new PermissionAdapter();
   }
}
