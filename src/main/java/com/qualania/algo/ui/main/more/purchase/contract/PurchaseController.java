package com.qualania.algo.ui.main.more.purchase.contract;

import com.qualania.algo.ui.base.Startable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * load is a coroutine call; the Continuation receives completion.
 */
public interface PurchaseController extends Startable<PurchaseFlowListener> {
    Object load(Continuation<? super Unit> continuation);
}
