/*
 * Carries one Location to event subscribers; the reference is stored as given, null included, and
 * never changes.
 */
package mydiary.soulfromhell.com.diary.helper.location;

import android.location.Location;

/**
 * Posted by LocationHelper with each location fix.
 */
public class LocationUpdatedEvent {

    private final Location lastLocation;

    public LocationUpdatedEvent(Location lastLocation) {
        this.lastLocation = lastLocation;
    }

    public Location getLastLocation() {
        return lastLocation;
    }
}
