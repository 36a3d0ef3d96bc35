/*
 * Binder interface for service callbacks. asInterface returns the same-process object when the
 * binder has one under the descriptor string; otherwise it wraps the binder in a Proxy that only
 * gives back that binder.
 */
package com.qualania.algo.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface AlgoCallback extends IInterface {
    abstract class AlgoCallbackStub extends Binder implements AlgoCallback {

        public static AlgoCallback asInterface(IBinder obj) {
            if(obj == null) return null;

            IInterface localInterface = obj.queryLocalInterface("com.qualania.algo.service.IAlgoServiceCallback");

            // A local object is returned as is, so calls in the same process skip the Proxy.
            if( (localInterface != null) && (localInterface instanceof AlgoCallback) ) return (AlgoCallback)localInterface;

            return new Proxy(obj);
        }

        private static class Proxy implements AlgoCallback {
            private IBinder remoteBinder;

            Proxy(IBinder binder) {
                this.remoteBinder = binder;
            }

            @Override
            public IBinder asBinder() {
                return remoteBinder;
            }
        }
    }
}
