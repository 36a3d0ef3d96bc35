/*
 * Fills the "more_scope" Koin scope so that MorePresenterFactory can build a presenter from two
 * scope-local dependencies. These are the MoreRepository from MoreModelFactory and the MoreAdapter
 * from MoreRepositoryFactory, which the presenter factory reaches through the MoreAdapterModel
 * binding. ScopeDefinitions passes INSTANCE to module.scope, and Koin invokes it with the
 * ScopeSet. Every registration failure is rethrown through sneakyThrow without wrapping.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.MoreAdapterModel;
import com.qualania.algo.ui.main.more.MoreAdapterView;
import com.qualania.algo.ui.main.more.MorePresenter;
import com.qualania.algo.ui.main.more.MoreRepository;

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

/**
 * Registers MoreRepository, MoreAdapterView and MorePresenter in that order. All three share the
 * same kind and the qualifier taken from scope.getQualifier().
 */
final class MoreScopeDefinition extends Lambda implements Function1 {
   public static final MoreScopeDefinition INSTANCE = new MoreScopeDefinition();

   MoreScopeDefinition() {
      super(1);
   }

   /**
    * Repeats one pattern for each definition: create it, attach the factory, set the kind, declare
    * it with both Options flags false, throw on a duplicate, then add it to the scope's
    * definitions.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         MoreModelFactory repositoryFactory = MoreModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         // Kind.Scoped makes Koin keep one instance per scope instance, so the presenter and any
         // other lookup in that scope see the same repository and adapter.
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(MoreRepository.class));
         definition.setDefinition(repositoryFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // A definition equal to one already collected triggers DefinitionOverrideException, which
         // keeps the definitions collection free of duplicates.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         MoreRepositoryFactory adapterFactory = MoreRepositoryFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(MoreAdapterView.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // After this call the adapter definition also answers lookups for MoreAdapterModel and
         // MoreAdapterView. MorePresenterFactory depends on the MoreAdapterModel entry.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(MoreAdapterModel.class), Reflection.getOrCreateKotlinClass(MoreAdapterView.class)});
         MorePresenterFactory presenterFactory = MorePresenterFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(MorePresenter.class));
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
    * Koin calls this as a Function1. An argument that is not a ScopeSet fails the cast, and Unit
    * is returned because configuration yields nothing.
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
