// Stand-in for Play services GooglePlayServicesUtil (not served on Maven Central): the location stand-ins run on
// android.location.LocationManager, so they are available whenever the device has a location service.
package com.google.android.gms.common;

import android.content.Context;

public final class GooglePlayServicesUtil {

    /** Service missing = 1, as in Play services. */
    private static final int SERVICE_MISSING = 1;

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(Context context) {
        return context.getSystemService(Context.LOCATION_SERVICE) != null
                ? ConnectionResult.SUCCESS : SERVICE_MISSING;
    }
}
