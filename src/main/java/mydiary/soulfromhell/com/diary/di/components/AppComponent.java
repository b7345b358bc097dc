/*
 * Declares getters for the application, the BriteDatabase and seven repositories.
 * DaggerAppComponent implements them, and DaggerBackupRestoreComponent calls six of them from its
 * bridge providers.
 */
package mydiary.soulfromhell.com.diary.di.components;

import android.app.Application;

import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.location.domain.PreferencesRepository;
import mydiary.soulfromhell.com.diary.clean.storage.domain.StorageRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagRepository;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;

/**
 * Dependent components such as DaggerBackupRestoreComponent read app-wide instances only through
 * these getters.
 */
public interface AppComponent {
    Application getApplication();

    com.squareup.sqlbrite.BriteDatabase getBriteDatabase();

    LocationRepository getLocationRepository();

    TagRepository getTagRepository();

    /**
     * In DaggerAppComponent this is backed by a binding that merges two DataSource providers.
     */
    StorageRepository getStorageRepository();

    DiaryRepository getDiaryLocalRepository();

    /**
     * DaggerAppComponent answers this with its settingsUseCase binding, built from the settings
     * data source and the settings repository.
     */
    WeatherRepository getWeatherRepository();

    ImageRepository getImageRepository();

    PreferencesRepository getPreferences();
}
