/*
 * Koin factory for LogPresenter in the log scope: it takes the LogView given as the first lookup
 * parameter and a LogListModel fetched from the same scope, and passes both to LogPresenterImpl.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.log.LogListModel;
import com.qualania.algo.ui.main.log.LogPresenter;
import com.qualania.algo.ui.main.log.LogView;
import com.qualania.algo.ui.main.log.LogPresenterImpl;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class LogPresenterFactory extends Lambda<LogPresenter> implements Function2<Scope, DefinitionParameters, LogPresenter> {
   public static final LogPresenterFactory INSTANCE = new LogPresenterFactory();

   LogPresenterFactory() {
      super(2);
   }

   /**
    * LogListModel has no definition of its own. LogScopeDefinition binds it to the LogAdapterView
    * definition, so the lookup yields the scope's shared LogAdapter. A first parameter that is not
    * a LogView fails the cast.
    */
   @Override
   public final LogPresenter invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      LogView view = (LogView) params.component1();
      return new LogPresenterImpl(view, (LogListModel) scoped.get(Reflection.getOrCreateKotlinClass(LogListModel.class), null, null));
   }
}
