/*
 * Fills the "log_scope" Koin scope with a scoped LogAdapterView and a scoped LogPresenter. The
 * LogAdapterView comes from LogRepositoryFactory and is also bound to LogListModel; the
 * LogPresenter comes from LogPresenterFactory. The binding is what lets LogPresenterFactory obtain
 * a LogListModel by type. ScopeDefinitions passes INSTANCE to module.scope, and Koin runs invoke
 * with the scope's ScopeSet. Every throwable raised while registering leaves through sneakyThrow
 * unchanged.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.log.LogAdapterView;
import com.qualania.algo.ui.main.log.LogListModel;
import com.qualania.algo.ui.main.log.LogPresenter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.dsl.ScopeSet;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import org.koin.core.error.DefinitionOverrideException;
import org.koin.core.qualifier.Qualifier;
import org.koin.dsl.DefinitionBindingKt;

final class LogScopeDefinition extends Lambda implements Function1 {
   public static final LogScopeDefinition INSTANCE = new LogScopeDefinition();

   LogScopeDefinition() {
      super(1);
   }

   /**
    * Both definitions carry the scope's qualifier and Kind.Scoped. Only the adapter definition
    * gets secondary types.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         LogRepositoryFactory adapterFactory = LogRepositoryFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(LogAdapterView.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // An equal definition already in the scope's collection makes this throw
         // DefinitionOverrideException before add, so the collection never receives a duplicate.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // binds adds LogListModel and LogAdapterView as types under which this same adapter
         // definition answers lookups.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(LogListModel.class), Reflection.getOrCreateKotlinClass(LogAdapterView.class)});
         LogPresenterFactory presenterFactory = LogPresenterFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(LogPresenter.class));
         definition.setDefinition(presenterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
      } catch (Throwable error) {
         throw sneakyThrow(error);
      }
   }

   /**
    * Casts the argument to ScopeSet, so any other type throws, and returns Unit to satisfy
    * Function1.
    */
   @Override
   public Object invoke(Object o) {
      this.configure((ScopeSet) o);
      return Unit.INSTANCE;
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
