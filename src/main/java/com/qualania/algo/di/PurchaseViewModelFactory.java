/*
 * Koin factory for PurchaseController: builds a PurchasePresenter from the PurchaseFlowListener
 * passed as the first lookup parameter and the PurchaseItemsListener resolved from the same scope.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.purchase.contract.PurchaseController;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseFlowListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchaseItemsListener;
import com.qualania.algo.ui.main.more.purchase.contract.PurchasePresenter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PurchaseViewModelFactory extends Lambda<PurchaseController>
        implements Function2<Scope, DefinitionParameters, PurchaseController> {
   public static final PurchaseViewModelFactory INSTANCE = new PurchaseViewModelFactory();

   PurchaseViewModelFactory() {
      super(2);
   }

   /**
    * The first lookup parameter must be a PurchaseFlowListener or the cast fails.
    * PurchaseItemsListener resolves through the binding that PurchaseScopeDefinition adds to the
    * PurchaseAdapter definition, so the presenter shares the scope's adapter.
    */
   @Override
   public final PurchaseController invoke(Scope scoped, DefinitionParameters params) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(params, "$dstr$view");
      PurchaseFlowListener flowListener = (PurchaseFlowListener) params.component1();
      return new PurchasePresenter(flowListener,
              (PurchaseItemsListener) scoped.get(Reflection.getOrCreateKotlinClass(PurchaseItemsListener.class), null, null));
   }
}
