/*
 * Fills the "permission_scope" Koin scope with a scoped PermissionAdapter, made by
 * PermissionModelFactory, and a scoped PermissionPresenter, made by PermissionRepositoryFactory.
 * The adapter definition is bound to PermissionAdapterModel and PermissionScreen, and the
 * presenter factory obtains its model through the first of those. ScopeDefinitions gives INSTANCE
 * to module.scope, and Koin then invokes it with the ScopeSet. All registration failures surface
 * unchanged through sneakyThrow.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionAdapterModel;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionPresenter;
import com.qualania.algo.ui.main.routine.routinenew.permission.PermissionScreen;
import com.qualania.algo.ui.main.routine.routinenew.permission2.PermissionAdapter;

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

final class PermissionScopeDefinition extends Lambda implements Function1 {
   public static final PermissionScopeDefinition INSTANCE = new PermissionScopeDefinition();

   PermissionScopeDefinition() {
      super(1);
   }

   /**
    * Both definitions take the scope's qualifier and Kind.Scoped, so each type has one instance
    * per scope instance.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         PermissionModelFactory adapterFactory = PermissionModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(PermissionAdapter.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // Stops with DefinitionOverrideException if an equal adapter definition is already
         // collected, so the adapter definition is never added twice.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // From here, lookups by PermissionAdapterModel or PermissionScreen reach this
         // PermissionAdapter definition, as well as lookups by its primary type.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(PermissionAdapterModel.class), Reflection.getOrCreateKotlinClass(PermissionScreen.class)});
         PermissionRepositoryFactory presenterFactory = PermissionRepositoryFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(PermissionPresenter.class));
         definition.setDefinition(presenterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // The presenter definition gets the same duplicate guard before it is added.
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
    * Casts the single argument to ScopeSet and returns Unit, the value a Function1 configuration
    * block yields.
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
