// Stand-in for Play services' RuntimeExecutionException (the Play services runtime is another program, not rebuilt
// here): a failed Task's exception, thrown by getResult.
package com.google.android.gms.tasks;

public class RuntimeExecutionException extends RuntimeException {
    public RuntimeExecutionException(Throwable cause) {
        super(cause);
    }
}
