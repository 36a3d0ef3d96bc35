/*
 * Koin factory that returns a new PurchaseAdapter for the purchase scope, where the definition is
 * also bound to PurchaseItemsListener and PurchaseView.
 */
package com.qualania.algo.di;

import com.qualania.algo.ui.main.more.purchase.adapter.PurchaseAdapter;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;

final class PurchaseModelFactory extends Lambda<PurchaseAdapter> implements Function2<Scope, DefinitionParameters, PurchaseAdapter> {
   public static final PurchaseModelFactory INSTANCE = new PurchaseModelFactory();

   PurchaseModelFactory() {
      super(2);
   }

   /**
    * Ignores lookup parameters, so PurchaseViewModelFactory can resolve PurchaseItemsListener
    * without passing any.
    */
   @Override
   public final PurchaseAdapter invoke(Scope scoped, DefinitionParameters it) {
      Intrinsics.checkNotNullParameter(scoped, "$this$scoped");
      Intrinsics.checkNotNullParameter(it, "it");
      return new PurchaseAdapter();
   }
}
