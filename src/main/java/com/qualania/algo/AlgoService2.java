package com.qualania.algo;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

import com.qualania.algo.model.routine.RoutineItem;
import com.qualania.algo.service.AlgoCallback;

import java.util.List;

/**
 * What a client bound to AlgoService can ask of it. The stub is the binder AlgoService returns
 * from onBind.
 */
public interface AlgoService2 extends IInterface {
    void registerCallback(AlgoCallback callback);

    void unregisterCallback();

    List<RoutineItem> getRoutines();

    void addRoutine(RoutineItem newRoutineItem);

    void addJsonRoutine(String newJsonRoutineItem);

    void updateRoutine(int index, RoutineItem newRoutineItem);

    void unregisterListeners();

    void playRoutine(int index);

    void updateJsonRoutine(int index, String newJsonRoutineItem);

    void stopRoutine(int index);

    void deleteRoutine(int index);

    RoutineItem getRoutine(int index);

    void removeItem(int index);

    void pauseRoutine(int index);

    abstract class AlgoServiceStub extends Binder implements AlgoService2 {
        private static final String DESCRIPTOR = "com.qualania.algo.AlgoService2";

        public AlgoServiceStub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static AlgoService2 asInterface(IBinder obj) {
            // A null binder yields a null service.
            if (obj == null) return null;

            // AlgoService runs in this process and is not exported, so its binder is the stub
            // attached above; any other binder yields null.
            IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);

            if ((localInterface != null) && (localInterface instanceof AlgoService2)) return (AlgoService2) localInterface;

            return null;
        }
    }
}
