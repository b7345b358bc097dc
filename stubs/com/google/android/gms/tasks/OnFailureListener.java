// Stand-in for Play services Tasks (not served on Maven Central): called with the exception of a failed Task.
package com.google.android.gms.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
