// Stand-in for Play services' OnSuccessListener (the Play services runtime is another program, not
// rebuilt here): told the result of a Task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
