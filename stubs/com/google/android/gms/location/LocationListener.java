// Stand-in for Play services LocationListener (not served on Maven Central): receives the fixes of requestLocationUpdates.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
