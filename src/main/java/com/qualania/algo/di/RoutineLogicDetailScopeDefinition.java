/*
 * Fills the "routine_logic_detail_scope" Koin scope with three scoped definitions:
 * RoutineLogicContracts from RoutineLogicDetailModelFactory, LogicDetailAdapter from
 * RoutineLogicDetailRepositoryFactory, and LogicListPresenter from
 * RoutineLogicDetailViewModelFactory. The adapter is bound to LogicItemEditor and LogicDetailView,
 * and the presenter factory reaches it as LogicItemEditor alongside the contracts object.
 * ScopeDefinitions hands INSTANCE to module.scope, and Koin calls invoke with the ScopeSet. Any
 * throwable raised along the way is rethrown as is.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicDetailView;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicItemEditor;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.LogicListPresenter;
import com.qualania.algo.ui.main.routine.routinenew.logic.edit.contract.RoutineLogicContracts;
import com.qualania.algo.ui.main.routine.routinenew.logicdetail.LogicDetailAdapter;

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

final class RoutineLogicDetailScopeDefinition extends Lambda implements Function1 {
   public static final RoutineLogicDetailScopeDefinition INSTANCE = new RoutineLogicDetailScopeDefinition();

   RoutineLogicDetailScopeDefinition() {
      super(1);
   }

   /**
    * Each definition is created with the scope's qualifier, given its factory and Kind.Scoped,
    * declared with both Options flags false, checked for a duplicate, and then added.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         RoutineLogicDetailModelFactory contractsFactory = RoutineLogicDetailModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         // With Kind.Scoped, Koin keeps one contracts object, one adapter and one presenter per
         // scope instance.
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(RoutineLogicContracts.class));
         definition.setDefinition(contractsFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // DefinitionOverrideException aborts configuration when an equal contracts definition is
         // already collected.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         RoutineLogicDetailRepositoryFactory adapterFactory = RoutineLogicDetailRepositoryFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(LogicDetailAdapter.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // From here the adapter definition also answers lookups for LogicItemEditor and
         // LogicDetailView. The presenter factory relies on the LogicItemEditor entry.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(LogicItemEditor.class), Reflection.getOrCreateKotlinClass(LogicDetailView.class)});
         RoutineLogicDetailViewModelFactory presenterFactory = RoutineLogicDetailViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         // The presenter is registered under LogicListPresenter, while its factory constructs a
         // RoutineLogicPresenter.
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(LogicListPresenter.class));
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
    * Casts the single argument to ScopeSet, which fails on any other type, and returns Unit to
    * complete the Function1 call.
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
