package com.qualania.algo.ui.main.more.purchase.contract;

import com.qualania.algo.ui.base.Startable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * loadPurchaseItems is a coroutine call; the Continuation receives completion.
 */
public interface PurchaseController extends Startable<PurchaseFlowListener> {
    Object loadPurchaseItems(Continuation<? super Unit> continuation);
}
