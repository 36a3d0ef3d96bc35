/*
 * A single callback with no arguments and no result.
 */
package com.qualania.algo.ui.base;

public interface ActionCallback {
    void run();
}
