/*
 * Serializable base for behavior list rows, each reporting an integer order.
 */
package com.qualania.algo.ui.main.routine.routinenew.behavior;

import java.io.Serializable;

public abstract class BehaviorItem implements Serializable {

    public abstract int getOrder();

}
