/*
 * Wraps two platform lookups as RxJava 2 sources. getLastLocation adapts the Play services Task of
 * the fused client into an Observable that either emits once or fails. getAddress runs a blocking
 * Geocoder lookup when it is subscribed. Both are cold, so each subscription repeats its lookup.
 */
package mydiary.soulfromhell.com.diary.clean.background.data.location;

import android.location.Address;
import android.location.Geocoder;
import android.location.Location;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;

import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;

/**
 * The last known location from the fused location client and the address of a location from the
 * Geocoder.
 */
public class LocationRepositoryImpl implements LocationRepository {

    private final FusedLocationProviderClient client;
    private final Geocoder geocoder;

    public LocationRepositoryImpl(FusedLocationProviderClient client, Geocoder geocoder) {
        this.client = client;
        this.geocoder = geocoder;
    }

    /**
     * Emits the last known location and completes; fails when there is none or the permission is
     * missing.
     */
    @Override
    public ObservableSource<Location> getLastLocation() {
        // create defers the client call to subscription time; nothing is asked of the client until
        // someone subscribes.
        return Observable.create(new ObservableOnSubscribe<Location>() {
            @Override
            public void subscribe(final ObservableEmitter<Location> emitter) {
                client.getLastLocation()
                        .addOnSuccessListener(new OnSuccessListener<Location>() {
                            @Override
                            public void onSuccess(Location location) {
                                // A successful Task may still carry a null location, and RxJava 2
                                // does not allow null items, so this case is turned into an error.
                                if (location == null) {
                                    emitter.onError(new IllegalStateException("No last known location"));
                                    return;
                                }
                                emitter.onNext(location);
                                // One location per subscription, so onComplete follows right away.
                                emitter.onComplete();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(Exception e) {
                                // The Task's exception is passed on unchanged.
                                emitter.onError(e);
                            }
                        });
            }
        });
    }

    /**
     * Emits the first address the Geocoder finds for the location; fails when it finds none.
     */
    @Override
    public ObservableSource<Address> getAddress(final Location location) {
        // fromCallable runs the lookup on the subscribing thread and turns any thrown exception
        // into onError. Geocoder lookups block on I/O, so subscribers should use a background
        // scheduler.
        return Observable.fromCallable(new Callable<Address>() {
            @Override
            public Address call() throws Exception {
                // maxResults 1: at most one address is asked for, and only that one is emitted.
                List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                // getFromLocation may return null or an empty list; both count as no address.
                if (addresses == null || addresses.isEmpty()) {
                    throw new IllegalStateException("No address found");
                }
                return addresses.get(0);
            }
        });
    }
}
