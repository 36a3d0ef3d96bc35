/*
 * Fills the "main_scope" Koin scope with two scoped definitions: MainRepository, built by
 * MainViewModelFactory, and MainPresenter, built by MainPresenterFactory, which looks the
 * repository up by type. No secondary types are bound, so each definition is found only by its own
 * class. ScopeDefinitions hands INSTANCE to module.scope, and Koin calls invoke with the ScopeSet.
 * Any throwable from registration is rethrown as is.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.MainPresenter;
import com.qualania.algo.ui.main.MainRepository;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.definition.BeanDefinition;
import org.koin.core.definition.Kind;
import org.koin.core.definition.Options;
import org.koin.dsl.ScopeSet;
import kotlin.jvm.functions.Function1;
import org.koin.core.error.DefinitionOverrideException;
import org.koin.core.qualifier.Qualifier;

final class MainScopeDefinition extends Lambda implements Function1 {
   public static final MainScopeDefinition INSTANCE = new MainScopeDefinition();

   MainScopeDefinition() {
      super(1);
   }

   /**
    * The repository is registered before the presenter. Both use the qualifier read from the scope
    * and Kind.Scoped, so there is one instance of each per scope instance.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         MainViewModelFactory repositoryFactory = MainViewModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(MainRepository.class));
         definition.setDefinition(repositoryFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // The check runs after declareDefinition and before add. A definition equal to one already
         // in this scope's collection throws instead of being added twice.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         MainPresenterFactory presenterFactory = MainPresenterFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(MainPresenter.class));
         definition.setDefinition(presenterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // The presenter definition is guarded the same way: if it is already in the collection,
         // configuration aborts with DefinitionOverrideException.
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
    * Casts the argument to ScopeSet, which fails with ClassCastException on any other type, and
    * returns Unit.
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
