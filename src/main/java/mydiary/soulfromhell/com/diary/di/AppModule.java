/*
 * Builds each piece of the diary's data and domain layers from its dependencies. Location clients
 * feed a location repository, a BriteDatabase feeds the tag, diary, image, background, local and
 * settings data sources, and those sources feed their use cases. Every provide method constructs a
 * new object and keeps none, so sharing depends entirely on what the caller passes in. The only
 * state is the Application given to the constructor, which getApplication returns. Where a method
 * takes two arguments of the same type, their order decides which implementation fills which slot.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;
import android.location.Geocoder;

import com.squareup.sqlbrite.BriteDatabase;
import com.google.android.gms.location.FusedLocationProviderClient;

import mydiary.soulfromhell.com.diary.clean.background.data.BackgroundUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.background.data.location.LocationRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;
import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.background.domain.BackgroundUseCase;
import mydiary.soulfromhell.com.diary.clean.combined.data.CombinedUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.ApplicationDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.DataSource;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.LocalDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.combined.domain.CombinedUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.entries.data.DiaryUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryUseCase;
import mydiary.soulfromhell.com.diary.clean.images.data.ImageUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageUseCase;
import mydiary.soulfromhell.com.diary.clean.settings.data.SettingsUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.settings.domain.SettingsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.data.TagUseCaseImpl;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSourceImpl;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagUseCase;
import mydiary.soulfromhell.com.diary.network.weather.WeatherService;

public class AppModule {
    /**
     * Package-private and not final, set by the constructor with no null check;
     * ApplicationFactory.get() runs checkNotNull on getApplication(), so a null here throws
     * NullPointerException there.
     */
    Application application;

    public AppModule(Application application) {
        this.application = application;
    }

    Application getApplication() {
        return application;
    }

    /*-----LOCATION-----*/

    FusedLocationProviderClient provideFusedLocationProviderClient(Application application) {
        // Uses the Application parameter, which shadows the field, so the client is tied to
        // whatever context the caller supplies.
        return new FusedLocationProviderClient(application);
    }

    /**
     * Geocoder(Context) works in the default Locale, so address lookups follow the system
     * language.
     */
    Geocoder provideGeocoder(Application application) {
        return new Geocoder(application);
    }

    /**
     * The fused client goes first and the geocoder second, matching the LocationRepositoryImpl
     * constructor.
     */
    LocationRepository provideLocationRepository(FusedLocationProviderClient client, Geocoder geocoder) {
        return new LocationRepositoryImpl(client, geocoder);
    }

    /*-----TAG------*/

    TagUseCase provideTagUseCase(TagDataSource tagDataSource) {
        return new TagUseCaseImpl(tagDataSource);
    }

    /**
     * Every database-based data source takes the instance as given. Whether they share one depends on
     * the provider that supplies it.
     */
    TagDataSource provideTagDataSource(BriteDatabase appDatabase) {
        return new TagDataSourceImpl(appDatabase);
    }

    /*-----COMBINED USE-----*/

    CombinedUseCase provideCombinedUseCase(DataSource localDataSource, DataSource applicationDataSource) {
        // Both arguments are DataSource, so order carries meaning: the first slot takes the
        // database-backed LocalDataSourceImpl and the second the Application-backed
        // ApplicationDataSourceImpl. Swapping them still compiles but swaps their roles.
        return new CombinedUseCaseImpl(localDataSource, applicationDataSource);
    }

    /**
     * The BriteDatabase-backed DataSource, for the parameter of provideCombinedUseCase named
     * localDataSource.
     */
    DataSource provideLocalDataSource(BriteDatabase appDatabase) {
        return new LocalDataSourceImpl(appDatabase);
    }

    /**
     * Shares the DataSource type with provideLocalDataSource; only the parameter that receives it
     * tells the two apart.
     */
    DataSource provideApplicationDataSource(Application application) {
        return new ApplicationDataSourceImpl(application);
    }

    /*-----DIARY-----*/

    DiaryUseCase provideDiaryUseCase(DiaryDataSource diaryDataSource) {
        return new DiaryUseCaseImpl(diaryDataSource);
    }

    DiaryDataSource provideDiaryDataSource(BriteDatabase appDatabase) {
        return new DiaryDataSourceImpl(appDatabase);
    }

    /*-----SETTINGS-----*/

    SettingsUseCase provideSettingsUseCase(SettingsRepository settingsDataSourceImpl, SettingsRepository settingsRepositoryImpl) {
        // Both arguments are SettingsRepository. The first is the BriteDatabase-backed
        // SettingsDataSourceImpl from provideSettingsDataSource and the second the
        // WeatherService-backed SettingsRepositoryImpl from provideSettingsRepository, as the
        // parameter names record.
        return new SettingsUseCaseImpl(settingsDataSourceImpl, settingsRepositoryImpl);
    }

    /**
     * Returns the database-backed implementation under the same SettingsRepository type that
     * provideSettingsRepository returns.
     */
    SettingsRepository provideSettingsDataSource(BriteDatabase appDatabase) {
        return new SettingsDataSourceImpl(appDatabase);
    }

    /**
     * Network-backed settings repository built on the given WeatherService; it fills the second
     * slot of provideSettingsUseCase.
     */
    SettingsRepository provideSettingsRepository(WeatherService weatherService) {
        return new SettingsRepositoryImpl(weatherService);
    }

    /*-----IMAGE-----*/

    ImageUseCase provideImageUseCase(ImageDataSource imageDataSource) {
        return new ImageUseCaseImpl(imageDataSource);
    }

    ImageDataSource provideImageDataSource(BriteDatabase appDatabase) {
        return new ImageDataSourceImpl(appDatabase);
    }

    /*-----BACKGROUND-----*/

    BackgroundUseCase provideBackgroundUseCase(BackgroundDataSource backgroundDataSource) {
        return new BackgroundUseCaseImpl(backgroundDataSource);
    }

    BackgroundDataSource provideBackgroundDataSource(BriteDatabase appDatabase) {
        return new BackgroundDataSourceImpl(appDatabase);
    }

}
