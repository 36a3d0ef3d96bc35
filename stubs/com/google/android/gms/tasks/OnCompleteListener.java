// Stand-in for Play services' OnCompleteListener (the Play services runtime is another program, not
// rebuilt here): told a Task once it is complete.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
