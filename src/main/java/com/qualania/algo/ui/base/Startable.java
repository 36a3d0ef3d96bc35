/*
 * Contract for an object whose work begins when start() is called.
 */
package com.qualania.algo.ui.base;

public interface Startable<V> {
    void start();
}
