/*
 * A BaseFragment that every concrete subclass must give a close() operation.
 */
package com.qualania.algo.ui.base;

public abstract class CloseableFragment extends BaseFragment {
    public abstract void close();
}
