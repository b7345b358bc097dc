/*
 * Gets the device location for an activity through the Google Play services fused location
 * provider and posts each fix as a sticky event on the default EventBus. requestLocation checks
 * runtime permissions first. With fine or coarse permission it calls connect; without either, it
 * posts a rationale event or asks the system for the permissions. connect builds a single
 * GoogleApiClient held in a field. onConnected then either publishes the last known location or
 * subscribes to periodic updates, which onLocationChanged publishes. stopLocationUpdates tears the
 * client down and clears the field, so a later connect builds a new one.
 */
package mydiary.soulfromhell.com.diary.helper.location;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;

import de.greenrobot.event.EventBus;

import java.util.concurrent.TimeUnit;

import mydiary.soulfromhell.com.diary.events.PermissionRationaleEvent;
import mydiary.soulfromhell.com.diary.util.PermissionUtil;

public class LocationHelper implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener {

    private final Activity mActivity;
    private Location mLastLocation;
    private static final String TAG = "LocationHelper";

    private GoogleApiClient mGoogleApiClient;

    public static final int REQUEST_CODE_REQUEST_PERMISSIONS = 150;

    private static final String[] LOCATION_PERMISSIONS = {
            ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    //short time -- every minute
    private static final long UPDATE_INTERVAL_MS = TimeUnit.MINUTES.toMillis(1);
    /**
     * With a 1000 ms fastest interval, fixes may arrive as often as every second when other
     * requests produce them sooner than the 60000 ms interval.
     */
    private static final long FASTEST_INTERVAL_MS = TimeUnit.SECONDS.toMillis(1);

    public LocationHelper(Activity context) {
        mActivity = context;
    }

    private void onLocationFound() {
        // The event is posted sticky, so a subscriber that registers later still receives the most
        // recent location.
        EventBus.getDefault().postSticky(new LocationUpdatedEvent(mLastLocation));
    }

    public void requestLocation() {
        // Holding both permissions, or either one alone, leads to connect.
        if(PermissionUtil.hasSelfPermission(mActivity, LOCATION_PERMISSIONS)) {
            connect();
        } else if(PermissionUtil.hasSelfPermission(mActivity, ACCESS_FINE_LOCATION)){
            connect();
        } else if(PermissionUtil.hasSelfPermission(mActivity, ACCESS_COARSE_LOCATION)){
            connect();
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.ACCESS_FINE_LOCATION)){
            EventBus.getDefault().postSticky(new PermissionRationaleEvent(Manifest.permission.ACCESS_FINE_LOCATION));
        } else {
            requestLocationPermission();
        }
    }

    public void requestLocationPermission() {
        // The system delivers the user's answer to the activity's onRequestPermissionsResult with
        // request code 150. Nothing in this class reacts to it, so the caller must call
        // requestLocation again.
        ActivityCompat.requestPermissions(mActivity,
                new String[]{ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION},
                REQUEST_CODE_REQUEST_PERMISSIONS);
    }

    public void stopLocationUpdates(){
        disconnect();
    }

    public void connect() {
        // An existing client makes repeated calls no-ops, so only one client is ever active.
        if (mGoogleApiClient != null) {
            return;
        }

        // If Play services is unavailable or the API level is 17 or lower, the method returns
        // silently. No event is posted, so subscribers simply receive nothing.
        if (GooglePlayServicesUtil.isGooglePlayServicesAvailable(mActivity.getApplicationContext()) != ConnectionResult.SUCCESS) {
            return;
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return;
        }

        mGoogleApiClient = new GoogleApiClient.Builder(mActivity.getApplicationContext())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        // connect() is asynchronous; the result arrives in onConnected or onConnectionFailed.
        mGoogleApiClient.connect();
    }

    /**
     * Updates are removed before disconnecting, because removal needs a connected client. A client
     * still connecting is disconnected too, so onConnected never subscribes after a stop.
     */
    private void disconnect() {
        if (mGoogleApiClient != null) {
            removeLocationUpdates();
            mGoogleApiClient.disconnect();
            mGoogleApiClient = null;
        }
    }

    private void removeLocationUpdates(){
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.removeLocationUpdates(mGoogleApiClient, this);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // getLastLocation returns null when the provider has no cached fix. Only in that case are
        // periodic updates requested.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(
                mGoogleApiClient);
        if (mLastLocation != null) {
            onLocationFound();
        } else {
            LocationRequest locationRequest = LocationRequest.create()
                    .setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY)// 102
                    .setInterval(UPDATE_INTERVAL_MS)
                    .setFastestInterval(FASTEST_INTERVAL_MS);
            // Updates keep arriving until stopLocationUpdates removes them. Each one overwrites
            // mLastLocation and is posted.
            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onConnectionSuspended(int cause) {
        // Logs only when debug logging is enabled for this tag.
        if (Log.isLoggable(TAG, Log.DEBUG)) {
            Log.d(TAG, "connection to location client suspended");
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        mLastLocation = location;
        onLocationFound();

    }
}
