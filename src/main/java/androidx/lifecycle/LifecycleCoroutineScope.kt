/*
 * Coroutine scope tied to a Lifecycle; launchWhenResumed starts a job that runs its block through
 * whenResumed on that lifecycle.
 */
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

abstract class LifecycleCoroutineScope: CoroutineScope {

    abstract val lifecycle: Lifecycle

    fun launchWhenResumed(block: suspend CoroutineScope.() -> Unit): Job {
        return launch { lifecycle.whenResumed(block) }
    }

}
