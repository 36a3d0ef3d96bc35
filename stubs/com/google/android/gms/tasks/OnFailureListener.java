// Stand-in for Play services' OnFailureListener (the Play services runtime is another program, not
// rebuilt here): told the exception of a Task that failed.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
