/*
 * Fills the "routine_scope" Koin scope with three scoped definitions: BooleanFlag from
 * RoutineModelFactory, RoutineListAdapter from RoutineRepositoryFactory, and RoutineMorePresenter
 * from RoutineViewModelFactory. The adapter is bound to RoutineItemStore and RoutineListPresenter,
 * and the presenter factory gets it as RoutineItemStore together with the flag. ScopeDefinitions
 * hands INSTANCE to module.scope, and Koin calls invoke with the ScopeSet. Every throwable raised
 * while registering is rethrown unchanged.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.BooleanFlag;
import com.qualania.algo.ui.main.routine.RoutineItemStore;
import com.qualania.algo.ui.main.routine.RoutineListPresenter;
import com.qualania.algo.ui.main.routine.RoutineMorePresenter;
import com.qualania.algo.ui.main.list.RoutineListAdapter;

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

final class RoutineScopeDefinition extends Lambda implements Function1 {
   public static final RoutineScopeDefinition INSTANCE = new RoutineScopeDefinition();

   RoutineScopeDefinition() {
      super(1);
   }

   /**
    * The flag, adapter and presenter are registered in that order by the same steps: create with
    * the scope's qualifier, attach factory and kind, declare, reject duplicates, add.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         RoutineModelFactory flagFactory = RoutineModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         // Kind.Scoped keeps one instance of each type per scope instance, so the presenter and
         // other lookups share one flag and one adapter.
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(BooleanFlag.class));
         definition.setDefinition(flagFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // DefinitionOverrideException stops configuration if an equal flag definition is already
         // collected.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         RoutineRepositoryFactory adapterFactory = RoutineRepositoryFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineListAdapter.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // RoutineListAdapter stays the primary type, and RoutineItemStore and
         // RoutineListPresenter become secondary types that resolve to the same definition.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(RoutineItemStore.class), Reflection.getOrCreateKotlinClass(RoutineListPresenter.class)});
         RoutineViewModelFactory presenterFactory = RoutineViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         // Registered as RoutineMorePresenter, although RoutineViewModelFactory constructs a
         // RoutinePresenter.
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineMorePresenter.class));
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
    * Casts the argument to ScopeSet, so any other type throws, and returns Unit.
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
