/*
 * Fills the "task_detail_scope" Koin scope with a scoped TaskDetailDraft from
 * TaskDetailModelFactory and a scoped TaskDetailPresenter from TaskDetailViewModelFactory, which
 * reads the draft by type. No secondary types are bound, so each definition answers only to its
 * own class. ScopeDefinitions passes INSTANCE to module.scope, and Koin invokes it with the
 * ScopeSet. Failures are rethrown unchanged through sneakyThrow.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailDraft;
import com.qualania.algo.ui.main.routinedetail.taskdetail.TaskDetailPresenter;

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

final class TaskDetailScopeDefinition extends Lambda implements Function1 {
   public static final TaskDetailScopeDefinition INSTANCE = new TaskDetailScopeDefinition();

   TaskDetailScopeDefinition() {
      super(1);
   }

   /**
    * The draft is registered before the presenter. Both take the scope's qualifier and
    * Kind.Scoped, so each scope instance holds one draft, which its presenter shares.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         TaskDetailModelFactory draftFactory = TaskDetailModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(TaskDetailDraft.class));
         definition.setDefinition(draftFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // DefinitionOverrideException is raised when an equal draft definition is already
         // collected, before add can duplicate it.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         TaskDetailViewModelFactory presenterFactory = TaskDetailViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(TaskDetailPresenter.class));
         definition.setDefinition(presenterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // The presenter definition gets the same duplicate guard.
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
    * Casts the argument to ScopeSet, which throws on any other type, and returns Unit.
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
