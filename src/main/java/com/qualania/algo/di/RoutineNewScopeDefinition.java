/*
 * Fills the "routine_new_scope" Koin scope with three scoped definitions: RoutineRepository from
 * RoutineNewModelFactory, RoutineTaskAdapter from RoutineNewRepositoryFactory, and
 * RoutinePresenterContract from RoutineNewViewModelFactory. The adapter is bound to
 * RoutineTaskModel and RoutineTaskListView, and the presenter factory reaches it as
 * RoutineTaskModel next to the repository. ScopeDefinitions passes INSTANCE to module.scope, and
 * Koin calls invoke with the ScopeSet. Failures leave through sneakyThrow unchanged.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.RoutinePresenterContract;
import com.qualania.algo.ui.main.routine.routinenew.RoutineRepository;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskListView;
import com.qualania.algo.ui.main.routine.routinenew.RoutineTaskModel;
import com.qualania.algo.ui.main.routine.routinenew.adapter.RoutineTaskAdapter;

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

final class RoutineNewScopeDefinition extends Lambda implements Function1 {
   public static final RoutineNewScopeDefinition INSTANCE = new RoutineNewScopeDefinition();

   RoutineNewScopeDefinition() {
      super(1);
   }

   /**
    * The repository, adapter and presenter are registered in that order by the same steps: create
    * with the scope's qualifier, set factory and kind, declare, reject duplicates, add.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         RoutineNewModelFactory repositoryFactory = RoutineNewModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         // Kind.Scoped gives one instance of each type per scope instance, which is how the
         // presenter and other lookups share one adapter.
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineRepository.class));
         definition.setDefinition(repositoryFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // An equal repository definition already in the collection raises
         // DefinitionOverrideException instead of being added a second time.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         RoutineNewRepositoryFactory adapterFactory = RoutineNewRepositoryFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineTaskAdapter.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // After this call, lookups by RoutineTaskModel or RoutineTaskListView reach the
         // RoutineTaskAdapter definition.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(RoutineTaskModel.class), Reflection.getOrCreateKotlinClass(RoutineTaskListView.class)});
         RoutineNewViewModelFactory presenterFactory = RoutineNewViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         // The presenter definition answers to RoutinePresenterContract, while its factory
         // constructs a RoutineNewPresenter.
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutinePresenterContract.class));
         definition.setDefinition(presenterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // The presenter definition is guarded against duplicates the same way as the others.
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
    * Casts the argument to ScopeSet, which fails on any other type, and returns Unit.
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
