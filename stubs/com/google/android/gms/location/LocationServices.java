// Stand-in for Play services LocationServices (not served on Maven Central): API is the key passed to
// GoogleApiClient.Builder.addApi; FusedLocationApi hands last-location and update requests on to LocationManager.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Fused location calls are served by one platform provider chosen per request, not a fused blend
 * of sources, and the client's connection is never checked, where Play services throws when it is
 * not connected.
 */
public class LocationServices {

    public static final Api API = new Api("LocationServices.API");

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {

        private final Map<LocationListener, android.location.LocationListener> registered = new HashMap<>();

        @Override
        public Location getLastLocation(GoogleApiClient client) {
            return FusedLocationProviderClient.lastKnownLocation(client.getContext());
        }

        @Override
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                                           final LocationListener listener) {
            LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            String provider = chooseProvider(manager, request.getPriority());
            // With no enabled provider the request is dropped silently, and the listener receives
            // no fixes even if a provider is enabled later.
            if (provider == null) {
                return;
            }
            removeLocationUpdates(client, listener);
            android.location.LocationListener platformListener = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            synchronized (registered) {
                registered.put(listener, platformListener);
            }
            // Only the interval reaches LocationManager, so the fastest interval is dropped, and
            // fixes always arrive on the main looper, whereas Play services delivers this form's
            // callbacks on the calling thread's looper.
            manager.requestLocationUpdates(provider, request.getInterval(), 0f, platformListener, Looper.getMainLooper());
        }

        @Override
        public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
            android.location.LocationListener platformListener;
            synchronized (registered) {
                platformListener = registered.remove(listener);
            }
            if (platformListener != null) {
                LocationManager manager = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
                manager.removeUpdates(platformListener);
            }
        }

        /** High accuracy prefers GPS; every other priority prefers the network provider. */
        private String chooseProvider(LocationManager manager, int priority) {
            if (manager == null) {
                return null;
            }
            String[] order = priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            List<String> enabled = manager.getProviders(true);
            for (String provider : order) {
                if (enabled.contains(provider)) {
                    return provider;
                }
            }
            return null;
        }
    };
}
