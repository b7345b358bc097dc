// Stand-in for Play services Tasks (not served on Maven Central): called with the result of a successful Task.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
