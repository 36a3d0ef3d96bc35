/*
 * Fills the "routine_detail_scope" Koin scope with three scoped definitions: RoutineItemHolder
 * from RoutineDetailModelFactory, TaskAdapter from RoutineDetailRepositoryFactory, and
 * RoutineDetailPresenter from RoutineDetailViewModelFactory. The TaskAdapter definition is bound
 * to TaskItemProvider and TaskListEvents. The presenter factory reaches the adapter through
 * TaskItemProvider and gets the holder by its own type. ScopeDefinitions passes INSTANCE to
 * module.scope, Koin calls invoke with the ScopeSet, and failures are rethrown unchanged through
 * sneakyThrow.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.RoutineDetailPresenter;
import com.qualania.algo.ui.main.routinedetail.RoutineItemHolder;
import com.qualania.algo.ui.main.routinedetail.TaskItemProvider;
import com.qualania.algo.ui.main.routinedetail.TaskListEvents;
import com.qualania.algo.ui.main.routinedetail.tasklist.TaskAdapter;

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

final class RoutineDetailScopeDefinition extends Lambda implements Function1 {
   public static final RoutineDetailScopeDefinition INSTANCE = new RoutineDetailScopeDefinition();

   RoutineDetailScopeDefinition() {
      super(1);
   }

   /**
    * Each of the three definitions goes through the same sequence: build it with the scope's
    * qualifier, set its factory and Kind.Scoped, declare it, reject a duplicate, then add it.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         RoutineDetailModelFactory holderFactory = RoutineDetailModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         // The scoped kind means Koin hands out one holder, one adapter and one presenter per
         // scope instance, so the presenter and any other lookup in that scope share them.
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineItemHolder.class));
         definition.setDefinition(holderFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // DefinitionOverrideException is thrown when an equal holder definition is already
         // present, before add could duplicate it.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         RoutineDetailRepositoryFactory adapterFactory = RoutineDetailRepositoryFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(TaskAdapter.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // TaskAdapter itself is not in this list. After the call, the definition answers to
         // TaskAdapter as its primary type and to TaskItemProvider and TaskListEvents as secondary
         // types.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(TaskItemProvider.class), Reflection.getOrCreateKotlinClass(TaskListEvents.class)});
         RoutineDetailViewModelFactory presenterFactory = RoutineDetailViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineDetailPresenter.class));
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
    * Casts the argument to ScopeSet and returns Unit, as the Function1 contract for a
    * configuration block requires.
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
