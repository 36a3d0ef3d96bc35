/*
 * Fills the "purchase_scope" Koin scope with a scoped PurchaseAdapter, produced by
 * PurchaseModelFactory, and a scoped PurchaseController, produced by PurchaseViewModelFactory.
 * Binding the adapter to PurchaseItemsListener lets the controller factory receive it by that
 * type. ScopeDefinitions passes INSTANCE to module.scope, and Koin calls invoke with the ScopeSet.
 * Throwables from registration propagate unchanged through sneakyThrow.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.purchase.adapter.PurchaseAdapter;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseController;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseItemsListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseView;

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

final class PurchaseScopeDefinition extends Lambda implements Function1 {
   public static final PurchaseScopeDefinition INSTANCE = new PurchaseScopeDefinition();

   PurchaseScopeDefinition() {
      super(1);
   }

   /**
    * The adapter is registered first and the controller second. Both read the qualifier from the
    * scope and use Kind.Scoped, giving one instance of each per scope instance.
    */
   public final void configure(ScopeSet scope) {
      try {
         Intrinsics.checkNotNullParameter(scope, "$this$scope");
         PurchaseModelFactory adapterFactory = PurchaseModelFactory.INSTANCE;
         Qualifier qualifier = scope.getQualifier();
         Kind kind = Kind.Scoped;
         BeanDefinition definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(PurchaseAdapter.class));
         definition.setDefinition(adapterFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // If the collection already holds an equal adapter definition,
         // DefinitionOverrideException ends configuration before add runs.
         if (scope.getDefinitions().contains(definition)) {
            throw new DefinitionOverrideException("Can't add definition " + definition + " for scope " + scope.getQualifier()
                    + " as it already exists");
         }
         scope.getDefinitions().add(definition);
         // After this call, lookups by PurchaseItemsListener or PurchaseView resolve to the
         // PurchaseAdapter definition.
         DefinitionBindingKt.binds(definition, new KClass[]{Reflection.getOrCreateKotlinClass(PurchaseItemsListener.class), Reflection.getOrCreateKotlinClass(PurchaseView.class)});
         // The controller definition's primary type is PurchaseController, even though
         // PurchaseViewModelFactory constructs a PurchasePresenter.
         PurchaseViewModelFactory controllerFactory = PurchaseViewModelFactory.INSTANCE;
         qualifier = scope.getQualifier();
         definition = new BeanDefinition<>(null, qualifier, Reflection.getOrCreateKotlinClass(PurchaseController.class));
         definition.setDefinition(controllerFactory);
         definition.setKind(kind);
         scope.declareDefinition(definition, new Options(false, false));
         // Duplicate guard for the controller definition, with the same effect as the adapter's
         // guard.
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
    * Casts the argument to ScopeSet, which throws ClassCastException for any other type, and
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
