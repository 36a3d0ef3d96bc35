/*
 * Exposes a LifecycleCoroutineScope, through getLifecycleOwner(), for launching lifecycle-bound
 * coroutines.
 */
package com.qualania.algo.ui.base;

public interface ViewModelHost<P extends Startable<?>> {
    androidx.lifecycle.LifecycleCoroutineScope getLifecycleOwner();
}
