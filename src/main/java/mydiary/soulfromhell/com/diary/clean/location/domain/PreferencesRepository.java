package mydiary.soulfromhell.com.diary.clean.location.domain;

/**
 * The app-wide stored locations, handed to the screens' components by AppComponent.
 */
public interface PreferencesRepository extends LocationProvider {
}
