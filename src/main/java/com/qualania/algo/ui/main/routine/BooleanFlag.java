/*
 * Mutable holder for a single boolean, false until setFlag is called.
 */
package com.qualania.algo.ui.main.routine;

public final class BooleanFlag {

    private boolean flag;

    public final boolean getFlag() {
        return flag;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

}
