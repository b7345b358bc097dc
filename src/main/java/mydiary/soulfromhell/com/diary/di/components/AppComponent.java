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
 * these getters. Getter names do not match their types, for example getDatabaseManager returns
 * LocationRepository.
 */
public interface AppComponent {
    Application getApplication();

    com.squareup.sqlbrite.BriteDatabase getRefWatcher();

    LocationRepository getDatabaseManager();

    TagRepository getTagRepository();

    StorageRepository getDiaryRepository();

    DiaryRepository getDiaryLocalRepository();

    WeatherRepository getBackupRepository();

    ImageRepository getImageRepository();

    PreferencesRepository getPreferences();
}
