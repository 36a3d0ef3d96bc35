/*
 * Presenter contract for the log screen. Each operation follows the Kotlin coroutine calling
 * convention: it takes a Continuation and returns an Object result.
 */
package com.qualania.algo.ui.main.log;

import com.qualania.algo.ui.base.Startable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface LogPresenter extends Startable<LogView> {
    Object loadPlaceholders(Continuation<? super Unit> continuation);

    Object deleteLogs(Continuation<? super Unit> continuation);

    Object loadLogs(Continuation<? super Unit> continuation);
}
