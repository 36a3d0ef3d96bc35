/*
 * Suspending helpers that run a block under a Lifecycle state condition. whenResumed forwards to
 * whenStateAtLeast with RESUMED. whenStateAtLeast switches to the main dispatcher, builds a
 * PausingDispatcher and a LifecycleController over the caller's job, runs the block on that
 * dispatcher and then finishes the controller.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.withContext

suspend inline fun <T> Lifecycle.whenResumed(
        noinline block: suspend CoroutineScope.() -> T
): T {
    return whenStateAtLeast(Lifecycle.State.RESUMED, block)
}

suspend fun <T> Lifecycle.whenStateAtLeast(
        minState: Lifecycle.State,
        block: suspend CoroutineScope.() -> T
): T {
    return withContext(Dispatchers.Main.immediate) {
        // error throws IllegalStateException when the context carries no Job, because the job is
        // handed to the controller.
        val job = coroutineContext[Job] ?: error(
                "when[State] methods should have a parent job"
        )
        val dispatcher = PausingDispatcher()
        val controller = LifecycleController(
                this@whenStateAtLeast,
                minState,
                dispatcher.dispatchQueue,
                job
        )
        try {
            withContext(dispatcher, block)
        } finally {
            // Placed in finally so the controller is finished whether the block returns, throws or
            // is cancelled.
            controller.finish()
        }
    }
}
