/*
 * Fills a Koin scope with two scoped definitions: a DiscoverListView built by DiscoverModelFactory
 * and a DiscoverPresenter built by DiscoverViewModelFactory. The list definition is also bound to
 * DiscoverCategories, and that binding is how DiscoverViewModelFactory's by-type lookup of
 * DiscoverCategories reaches the adapter. ScopeDefinitions hands INSTANCE to module.scope under
 * "discover_scope", and Koin then calls invoke with the ScopeSet. Any throwable raised while
 * registering is rethrown unchanged through sneakyThrow.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.discover.DiscoverCategories;
import com.qualania.algo.ui.main.discover.DiscoverListView;
import com.qualania.algo.ui.main.discover.DiscoverPresenter;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.dsl.ScopeSet;
import kotlin.jvm.functions.Function1;
import kotlin.reflect.KClass;
import org.koin.core.definition.Options;
import org.koin.core.error.DefinitionOverrideException;
import org.koin.core.qualifier.Qualifier;
import org.koin.dsl.DefinitionBindingKt;

final class DiscoverScopeDefinition extends Lambda implements Function1 {
   public static final DiscoverScopeDefinition INSTANCE = new DiscoverScopeDefinition();

   DiscoverScopeDefinition() {
      super(1);
   }

   /**
    * Each definition goes through the same steps: create it with the scope's qualifier, attach its
    * factory, mark it Scoped, declare it with both Options flags false, reject a duplicate, then
    * add it.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         DiscoverModelFactory listFactory = DiscoverModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         // Both definitions use Kind.Scoped, so within one scope instance Koin returns the same
         // object on repeated lookups.
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(DiscoverListView.class));
         definition.setDefinition(listFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // Throws DefinitionOverrideException when an equal definition is already in the scope's
         // definitions, so the same type is never collected twice.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // Adds secondary types, so that scoped.get(DiscoverCategories) resolves to this
         // DiscoverCategoryAdapter definition. The call works on the same object that was just
         // added.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(DiscoverCategories.class), Reflection.getOrCreateKotlinClass(DiscoverListView.class)});
         DiscoverViewModelFactory presenterFactory = DiscoverViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(DiscoverPresenter.class));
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
    * Function1 entry point that Koin calls. It casts the argument to ScopeSet, which throws
    * ClassCastException for any other type, and returns Unit because the configuration yields no
    * value.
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
