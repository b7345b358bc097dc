// Stand-in for Play services ConnectionResult (not served on Maven Central): the status code callers compare with.
package com.google.android.gms.common;

public final class ConnectionResult {

    public static final int SUCCESS = 0;

    private ConnectionResult() {
    }
}
