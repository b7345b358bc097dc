package mydiary.soulfromhell.com.diary.di.components;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;
import android.location.Geocoder;

import com.google.android.gms.location.FusedLocationProviderClient;

import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryRepository;
import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageRepository;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;
import mydiary.soulfromhell.com.diary.clean.location.data.source.PreferencesDataSource;
import mydiary.soulfromhell.com.diary.clean.location.domain.PreferencesRepository;
import mydiary.soulfromhell.com.diary.clean.storage.data.source.StorageDataSource;
import mydiary.soulfromhell.com.diary.clean.storage.domain.StorageRepository;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagRepository;
import mydiary.soulfromhell.com.diary.clean.weather.data.source.WeatherDataSource;
import mydiary.soulfromhell.com.diary.clean.weather.domain.WeatherRepository;
import mydiary.soulfromhell.com.diary.di.ApiClientSource;
import mydiary.soulfromhell.com.diary.di.AppModule;
import mydiary.soulfromhell.com.diary.di.ApplicationDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.ApplicationFactory;
import mydiary.soulfromhell.com.diary.di.BackgroundDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.CacheFactory;
import mydiary.soulfromhell.com.diary.di.ClientFactory;
import mydiary.soulfromhell.com.diary.di.CombinedUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.DiaryDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.DiaryUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.FusedLocationClientFactory;
import mydiary.soulfromhell.com.diary.di.GeocoderFactory;
import mydiary.soulfromhell.com.diary.di.GsonFactory;
import mydiary.soulfromhell.com.diary.di.ImageDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.ImageUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.LocalDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.LocationRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.LocationUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.NetworkModule;
import mydiary.soulfromhell.com.diary.di.OkHttpClientFactory;
import mydiary.soulfromhell.com.diary.di.module.RefWatcherFactory;
import mydiary.soulfromhell.com.diary.di.RetrofitFactory;
import mydiary.soulfromhell.com.diary.di.SettingsDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.SettingsRepositoryFactory;
import mydiary.soulfromhell.com.diary.di.SettingsUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.module.SqliteOpenHelperFactory;
import mydiary.soulfromhell.com.diary.di.TagDataSourceFactory;
import mydiary.soulfromhell.com.diary.di.TagUseCaseFactory;
import mydiary.soulfromhell.com.diary.di.WeatherServiceFactory;
import mydiary.soulfromhell.com.diary.network.service.WeatherService;

import okhttp3.x;

public final class DaggerAppComponent implements AppComponent {
  private javax.a.a_2<Application> application;

  private javax.a.a_2<SQLiteOpenHelper> sqliteOpenHelper;

  private javax.a.a_2<com.d.a.e> contentResolver;

  private javax.a.a_2<com.d.a.a_2> refWatcher;

  private javax.a.a_2<FusedLocationProviderClient> fusedLocationClient;

  private javax.a.a_2<Geocoder> geocoder;

  private javax.a.a_2<LocationRepository> databaseManager;

  private javax.a.a_2<com.google.gson.f> gson;

  private javax.a.a_2<okhttp3.c_2> okHttpClient;

  private javax.a.a_2<x> okHttpRequestFactory;

  private javax.a.a_2<retrofit2.m> retrofit;

  private javax.a.a_2<WeatherService> apiService;

  private javax.a.a_2<TagDataSource> tagLocalDataSource;

  private javax.a.a_2<TagRepository> tagRepository;

  private javax.a.a_2<StorageDataSource> diaryLocalDataSource;

  private javax.a.a_2<StorageDataSource> imageLocalDataSource;

  private javax.a.a_2<StorageRepository> diaryRepository;

  private javax.a.a_2<DiaryDataSource> diaryDataSource;

  private javax.a.a_2<DiaryRepository> diaryLocalRepository;

  private javax.a.a_2<WeatherDataSource> backupLocalDataSource;

  private javax.a.a_2<WeatherDataSource> backupRemoteDataSource;

  private javax.a.a_2<WeatherRepository> backupRepository;

  private javax.a.a_2<ImageDataSource> imageDataSource;

  private javax.a.a_2<ImageRepository> imageRepository;

  private javax.a.a_2<PreferencesDataSource> preferencesDataSource;

  private javax.a.a_2<PreferencesRepository> preferencesRepository;

  /**
   * Only build() calls this private constructor, and it always passes a non-null builder. The
   * assert runs only when assertions are enabled.
   */
  private DaggerAppComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  return new Builder();
  }

  /**
   * Order matters: each factory receives providers assigned earlier in this method. A field passed
   * before it is assigned would be passed as null. Every binding is wrapped by a.a.a_2.a.
   */
  private void initialize(final Builder builder) {

    // Assigned first because the SQLite helper, location client, geocoder, cache and one storage
    // source all take it.
    this.application = a.a.a_2.a(ApplicationFactory.create(builder.appModule));

    this.sqliteOpenHelper = a.a.a_2.a(SqliteOpenHelperFactory.create(builder.networkModule, application));

    this.contentResolver = a.a.a_2.a(ClientFactory.create(builder.networkModule));

    // Needs contentResolver and sqliteOpenHelper assigned above. The tag, diary, backup, image and
    // preferences data sources below all take refWatcher.
    this.refWatcher = a.a.a_2.a(RefWatcherFactory.create(builder.networkModule, contentResolver, sqliteOpenHelper));

    this.fusedLocationClient =
        a.a.a_2.a(FusedLocationClientFactory.create(builder.appModule, application));

    this.geocoder = a.a.a_2.a(GeocoderFactory.create(builder.appModule, application));

    this.databaseManager =
        a.a.a_2.a(LocationRepositoryFactory.create(builder.appModule, fusedLocationClient, geocoder));

    this.gson = a.a.a_2.a(GsonFactory.create(builder.helperModule));

    // Start of the network chain: okHttpClient (okhttp3.c_2 from CacheFactory), then
    // okHttpRequestFactory, then retrofit, then apiService. Each step needs the previous one.
    this.okHttpClient = a.a.a_2.a(CacheFactory.create(builder.helperModule, application));

    this.okHttpRequestFactory =
        a.a.a_2.a(OkHttpClientFactory.create(builder.helperModule, okHttpClient));

    this.retrofit =
        a.a.a_2.a(RetrofitFactory.create(builder.helperModule, gson, okHttpRequestFactory));

    this.apiService = a.a.a_2.a(WeatherServiceFactory.create(builder.helperModule, retrofit));

    this.tagLocalDataSource = a.a.a_2.a(TagDataSourceFactory.create(builder.appModule, refWatcher));

    this.tagRepository = a.a.a_2.a(TagUseCaseFactory.create(builder.appModule, tagLocalDataSource));

    this.diaryLocalDataSource =
        a.a.a_2.a(LocalDataSourceFactory.create(builder.appModule, refWatcher));

    this.imageLocalDataSource =
        a.a.a_2.a(ApplicationDataSourceFactory.create(builder.appModule, application));

    // Combines two StorageDataSource providers: one built from refWatcher, one from application.
    this.diaryRepository =
        a.a.a_2.a(CombinedUseCaseFactory.create(builder.appModule, diaryLocalDataSource, imageLocalDataSource));

    this.diaryDataSource =
        a.a.a_2.a(DiaryDataSourceFactory.create(builder.appModule, refWatcher));

    this.diaryLocalRepository =
        a.a.a_2.a(DiaryUseCaseFactory.create(builder.appModule, diaryDataSource));

    this.backupLocalDataSource =
        a.a.a_2.a(SettingsDataSourceFactory.create(builder.appModule, refWatcher));

    // The only binding here that uses apiService, so the network chain must be assigned before it.
    this.backupRemoteDataSource =
        a.a.a_2.a(SettingsRepositoryFactory.create(builder.appModule, apiService));

    // Needs both the local and remote sources assigned above.
    this.backupRepository =
        a.a.a_2.a(SettingsUseCaseFactory.create(builder.appModule, backupLocalDataSource, backupRemoteDataSource));

    this.imageDataSource =
        a.a.a_2.a(ImageDataSourceFactory.create(builder.appModule, refWatcher));

    this.imageRepository =
        a.a.a_2.a(ImageUseCaseFactory.create(builder.appModule, imageDataSource));

    this.preferencesDataSource =
        a.a.a_2.a(BackgroundDataSourceFactory.create(builder.appModule, refWatcher));

    this.preferencesRepository =
        a.a.a_2.a(LocationUseCaseFactory.create(builder.appModule, preferencesDataSource));
  }

  @Override
  public Application getApplication() {  return application.a();
  }

  @Override
  public com.d.a.a_2 getRefWatcher() {  return refWatcher.a();
  }

  @Override
  public LocationRepository getDatabaseManager() {  return databaseManager.a();
  }

  @Override
  public TagRepository getTagRepository() {  return tagRepository.a();
  }

  @Override
  public StorageRepository getDiaryRepository() {  return diaryRepository.a();
  }

  @Override
  public DiaryRepository getDiaryLocalRepository() {  return diaryLocalRepository.a();
  }

  @Override
  public WeatherRepository getBackupRepository() {  return backupRepository.a();
  }

  @Override
  public ImageRepository getImageRepository() {  return imageRepository.a();
  }

  @Override
  public PreferencesRepository getPreferences() {  return preferencesRepository.a();
  }

  public static final class Builder {
    private AppModule appModule;

    /**
     * Field names do not match types: networkModule holds an ApiClientSource and helperModule a
     * NetworkModule.
     */
    private ApiClientSource networkModule;

    /**
     * No setter exists for this field, so build() always supplies a new NetworkModule.
     */
    private NetworkModule helperModule;

    private Builder() {
    }

    /**
     * appModule is required. The other two modules fall back to defaults.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (networkModule == null) {
        this.networkModule = new ApiClientSource();
      }
      if (helperModule == null) {
        this.helperModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = a.a.d.a(appModule);
      return this;
    }

    public Builder networkModule(ApiClientSource networkModule) {
      this.networkModule = a.a.d.a(networkModule);
      return this;
    }
  }
}
