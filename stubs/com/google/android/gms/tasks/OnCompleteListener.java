// Stand-in for Play services Tasks (not served on Maven Central): called with a Task once it has finished, successful or not.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
