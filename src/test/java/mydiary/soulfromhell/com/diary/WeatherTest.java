/*
 * Checks weather and location on the new entry screen against a local HTTP weather server, started
 * once for the class, whose base URL reaches the app through a system property. The helpers fix
 * what the device reports: setLocation places a GPS fix, setAddress gives the Geocoder a result,
 * and setUnit and settings write the preferences the app reads. A test then opens
 * AddDiaryEntryActivity from the list's write button, waits on the main looper for the weather
 * row, saves by pressing back, and reads the stored weather and location with linkedRows. After
 * each test the database singleton is reset and the base URL restored, because one test points it
 * elsewhere.
 */
package mydiary.soulfromhell.com.diary;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.soulfromhell.mydiary.R;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowGeocoder;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.clean.background.data.location.LocationRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.view.AddDiaryEntryActivity;
import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.ui.MainActivity;
import mydiary.soulfromhell.com.diary.weatherserver.WeatherServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {

    /**
     * The permissions the entry screen is expected to ask for, in this order.
     */
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    private static WeatherServer server;

    @BeforeClass
    public static void startWeatherServer() throws IOException {
        // Started once for the class; its request count is compared before and after a screen
        // opens, to show whether any call was made.
        server = WeatherServer.start();
        System.setProperty(WeatherServer.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    @AfterClass
    public static void stopWeatherServer() {
        server.stop();
        System.clearProperty(WeatherServer.BASE_URL_PROPERTY);
    }

    @After
    public void closeDatabase() {
        Sandbox.reset();
        // Restored because unreachableServerLeavesScreenUsableWithoutWeather points the property
        // at a server that is no longer running.
        System.setProperty(WeatherServer.BASE_URL_PROPERTY, server.getBaseUrl());
    }

    /**
     * A GPS fix at 40° N where it is now about solar noon: the stand-in answers 8 °C (46 °F), day, and
     * clear sky (condition 800), which it gives where latitude + |longitude| is a multiple of 6.
     */
    static void setLocation() {
        // Seconds since midnight UTC, in the range 0 to 86399; floorMod keeps the value
        // non-negative.
        long secondOfDay = Math.floorMod(System.currentTimeMillis() / 1000L, 86400L);
        // The sun crosses one degree of longitude every 240 s, so this is the longitude where it
        // is now about noon. For example, 10:00 UTC gives (43200 - 36000) / 240 = 30.
        int lon = (int) Math.round((43200 - secondOfDay) / 240.0);
        // Steps toward zero until 40 + |lon| is a multiple of 6. From 30, 70 leaves a remainder of
        // 4, so lon goes to 29, 28, 27 and stops at 26, where the sum is 66.
        while ((40 + Math.abs(lon)) % 6 != 0) {
            lon += lon > 0 ? -1 : 1;
        }
        android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40);
        fix.setLongitude(lon);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(android.content.Context.LOCATION_SERVICE);
        // The shadow keeps this as GPS's last known location, with the provider enabled.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    /** Lets the app's Geocoder find this address (at 40.5, 7.5) for any location. */
    static void setAddress(String line0, String line1) throws ReflectiveOperationException {
        // The app's Geocoder is a private field of LocationRepositoryImpl, so reflection fetches
        // the instance the app component holds; its shadow then answers with this one address.
        Field field = LocationRepositoryImpl.class.getDeclaredField("geocoder");
        field.setAccessible(true);
        Geocoder geocoder = (Geocoder) field.get(DiaryApplication.getInstance().getAppComponent().getLocationRepository());
        Address address = new Address(Locale.US);
        address.setAddressLine(0, line0);
        address.setAddressLine(1, line1);
        address.setLatitude(40.5);
        address.setLongitude(7.5);
        ((ShadowGeocoder) Shadow.extract(geocoder)).setFromLocation(Collections.singletonList(address));
    }

    static android.content.SharedPreferences.Editor settings() {
        // commit writes synchronously, so the value is in place as soon as the caller's statement
        // ends.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
    }

    /** Index 0 = celsius, 1 = fahrenheit (the app's first start picks fahrenheit in the US locale). */
    static void setUnit(int index) {
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The stored string is the value at the given index of the same array the settings list
        // uses.
        settings().putString(app.getString(R.string.pref_temperature_key),
                app.getResources().getStringArray(R.array.pref_temperature_values)[index]).commit();
    }

    /** The entry screen as the list's write button opens it. */
    static AddDiaryEntryActivity newEntryScreen() {
        MainActivity main = DiaryListTest.start();
        // The write button starts AddDiaryEntryActivity; Robolectric records the intent, and the
        // activity is built from it with setup.
        main.findViewById(R.id.fab_write_diary).performClick();
        return Robolectric.buildActivity(AddDiaryEntryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static TextView temperature(AddDiaryEntryActivity screen) {
        return screen.findViewById(R.id.weather_temperature);
    }

    static void waitForWeather(AddDiaryEntryActivity screen, String shown) {
        // The wait needs the wrapper to be visible and the exact text, for example "46°";
        // contentEquals compares against the CharSequence as it is.
        Wait.until("weather " + shown, () -> screen.findViewById(R.id.weather_wrapper).getVisibility() == View.VISIBLE
                && shown.contentEquals(temperature(screen).getText()));
    }

    /** Idles the main looper for a while, for checks that something does not happen. */
    static void settle() {
        // Wait.until serves as a timed idle here: the condition only turns true after 700 ms, well
        // inside its 10 s limit.
        long end = System.currentTimeMillis() + 700;
        Wait.until("time to pass", () -> System.currentTimeMillis() > end);
    }

    /** Types a title and leaves the screen, which saves the entry; returns the stored entry. */
    static DiaryEntry save(AddDiaryEntryActivity screen, String title) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        // Leaving with back is what saves the entry; the saved entry comes back as a parcelable
        // extra of the result intent.
        screen.onBackPressed();
        Wait.until("saved", screen::isFinishing);
        return shadowOf(screen).getResultIntent().getParcelableExtra(AddDiaryEntryActivity.ARG_DIARY_ENTRY);
    }

    /** The entry's row joined to its weather and location: temperature|conditionId|address|lat|lon. */
    static String linkedRows(long entryId) {
        // The LEFT JOINs keep the entry row when it has no weather or location. getString then
        // returns null, which concatenates as "null", so an entry with neither reads
        // "null|null|null|null|null".
        try (Cursor c = DatabaseHelper.getBriteDatabase().query("SELECT w.temperature, w.conditionId, l.address,"
                + " l.latitude, l.longitude FROM DiaryEntries d LEFT JOIN WeatherInfo w ON w._id = d.weatherInfoId"
                + " LEFT JOIN Locations l ON l._id = d.createdAtLocationId WHERE d._id = ?", String.valueOf(entryId))) {
            c.moveToFirst();
            return c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|" + c.getString(3) + "|"
                    + c.getString(4);
        }
    }

    @Test
    public void newEntryAsksForLocationThenShowsWeatherInFahrenheit() throws Exception {
        setUnit(1);
        setLocation();
        AddDiaryEntryActivity screen = newEntryScreen();

        // Opening the screen asks for both location permissions with request code 150.
        ShadowActivity.PermissionsRequest request = shadowOf(screen).getLastRequestedPermission();
        assertEquals(150, request.requestCode);
        assertArrayEquals(LOCATION, request.requestedPermissions);
        // Robolectric does not answer permission requests, so the grant is recorded and the
        // callback is called by hand.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        screen.onRequestPermissionsResult(150, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});

        // The server's 8 °C is shown as 46° because setUnit(1) chose fahrenheit.
        waitForWeather(screen, "46°");
        ImageView icon = screen.findViewById(R.id.weather_icon);
        // The icon is checked by the drawable resource it was created from.
        assertEquals(R.drawable.ic_weather_800d, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void weatherSwitchedOffAsksNothingAndCallsNoServer() {
        // With weather switched off, the granted permissions and the GPS fix must still lead to no
        // permission request, no server call and a hidden weather row.
        settings().putBoolean(RuntimeEnvironment.getApplication().getString(R.string.pref_weather_key), false).commit();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        setLocation();
        int calls = server.getRequestCount();
        AddDiaryEntryActivity screen = newEntryScreen();
        settle();

        assertNull(shadowOf(screen).getLastRequestedPermission());
        assertEquals(calls, server.getRequestCount());
        assertEquals(View.GONE, screen.findViewById(R.id.weather_wrapper).getVisibility());
        // The saved entry is linked to neither weather nor location.
        assertEquals("null|null|null|null|null", linkedRows(save(screen, "No weather").getId()));
    }

    @Test
    public void savedEntryLinksWeatherAndAddressAndReopenedEntryShowsThem() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        setLocation();
        setAddress("1 Main Street", "Springfield");
        setUnit(0);
        AddDiaryEntryActivity screen = newEntryScreen();
        waitForWeather(screen, "8°");
        DiaryEntry saved = save(screen, "Sunny");

        // The address lines are joined with ", ", and the coordinates stored are the address's
        // 40.5, 7.5, not those of the fix.
        assertEquals("8|800|1 Main Street, Springfield|40.5|7.5", linkedRows(saved.getId()));

        MainActivity main = DiaryListTest.start();
        RecyclerView list = main.findViewById(R.id.rv_diary_entries);
        DiaryListTest.waitForTitles(list, "Sunny");
        Wait.until("row shown", () -> list.findViewHolderForAdapterPosition(0) != null);
        ((ViewGroup) DiaryListTest.row(list, 0)).getChildAt(0).performClick();
        AddDiaryEntryActivity reopened = Robolectric.buildActivity(AddDiaryEntryActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The reopened entry shows its stored weather, 8° in celsius, and asks for no permission.
        waitForWeather(reopened, "8°");
        ImageView icon = reopened.findViewById(R.id.weather_icon);
        assertEquals(R.drawable.ic_weather_800d, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertNull(shadowOf(reopened).getLastRequestedPermission());
    }

    @Test
    public void withoutGeocoderAddressTheFixCoordinatesAreSaved() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        setLocation();
        AddDiaryEntryActivity screen = newEntryScreen();
        Wait.until("weather", () -> screen.findViewById(R.id.weather_wrapper).getVisibility() == View.VISIBLE);
        String[] row = linkedRows(save(screen, "Somewhere").getId()).split("\\|");
        // This must be an empty string, not null, because a null address would read "null".
        assertEquals("", row[2]);
        assertEquals("40", row[3]);
    }

    @Test
    public void unreachableServerLeavesScreenUsableWithoutWeather() throws IOException {
        // Starting and then stopping a server yields a base URL with nothing listening.
        WeatherServer down = WeatherServer.start();
        down.stop();
        System.setProperty(WeatherServer.BASE_URL_PROPERTY, down.getBaseUrl());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(LOCATION);
        setLocation();
        int calls = server.getRequestCount();
        AddDiaryEntryActivity screen = newEntryScreen();
        settle();

        assertEquals(View.GONE, screen.findViewById(R.id.weather_wrapper).getVisibility());
        // The unchanged count shows the app did not fall back to the class's server either.
        assertEquals(calls, server.getRequestCount());
        DiaryEntry saved = save(screen, "Offline");
        // The failed request leaves the entry with no weather and no location.
        assertEquals("null|null|null|null|null", linkedRows(saved.getId()));
    }
}
