package mydiary.soulfromhell.com.diary.clean.location.data.repository;

import android.location.Address;
import android.location.Location;

import io.reactivex.ObservableSource;

/**
 * The device's last known location and the address of a location.
 */
public interface LocationRepository {

    ObservableSource<Location> getLastLocation();

    ObservableSource<Address> getAddress(Location location);
}
