/*
 * Koin factory that returns a fresh LogAdapter for the LogAdapterView definition in the log scope;
 * apart from the null checks it ignores its arguments.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.log.LogAdapterView;
import com.qualania.algo.ui.main.log.adapter.LogAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class LogRepositoryFactory extends Lambda<LogAdapterView> implements Function2<Scope, DefinitionParameters, LogAdapterView> {
   public static final LogRepositoryFactory INSTANCE = new LogRepositoryFactory();

   LogRepositoryFactory() {
      super(2);
   }

   /**
    * Because the definition is scoped, Koin reuses the adapter within one scope instance for both
    * LogAdapterView and LogListModel lookups.
    */
   @Override
   public final LogAdapterView invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new LogAdapter();
   }
}
