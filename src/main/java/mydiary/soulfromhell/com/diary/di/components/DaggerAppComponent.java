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
import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;
import mydiary.soulfromhell.com.diary.clean.location.domain.PreferencesRepository;
import mydiary.soulfromhell.com.diary.clean.combined.data.source.DataSource;
import mydiary.soulfromhell.com.diary.clean.storage.domain.StorageRepository;
import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagRepository;
import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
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
import mydiary.soulfromhell.com.diary.network.weather.WeatherService;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.background.domain.BackgroundUseCase;
import mydiary.soulfromhell.com.diary.clean.combined.domain.CombinedUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryUseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageUseCase;
import mydiary.soulfromhell.com.diary.clean.settings.domain.SettingsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagUseCase;

import retrofit2.Retrofit;

public final class DaggerAppComponent implements AppComponent {
  private Provider<Application> application;

  private Provider<SQLiteOpenHelper> sqliteOpenHelper;

  private Provider<SqlBrite> contentResolver;

  private Provider<BriteDatabase> refWatcher;

  private Provider<FusedLocationProviderClient> fusedLocationClient;

  private Provider<Geocoder> geocoder;

  private Provider<LocationRepository> databaseManager;

  private Provider<Gson> gson;

  private Provider<Cache> okHttpClient;

  private Provider<OkHttpClient> okHttpRequestFactory;

  private Provider<Retrofit> retrofit;

  private Provider<WeatherService> apiService;

  private Provider<TagDataSource> tagLocalDataSource;

  private Provider<TagUseCase> tagRepository;

  private Provider<DataSource> diaryLocalDataSource;

  private Provider<DataSource> imageLocalDataSource;

  private Provider<CombinedUseCase> diaryRepository;

  private Provider<DiaryDataSource> diaryDataSource;

  private Provider<DiaryUseCase> diaryLocalRepository;

  private Provider<SettingsRepository> backupLocalDataSource;

  private Provider<SettingsRepository> backupRemoteDataSource;

  private Provider<SettingsUseCase> backupRepository;

  private Provider<ImageDataSource> imageDataSource;

  private Provider<ImageUseCase> imageRepository;

  private Provider<BackgroundDataSource> preferencesDataSource;

  private Provider<BackgroundUseCase> preferencesRepository;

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
    this.application = DoubleCheck.provider(ApplicationFactory.create(builder.appModule));

    this.sqliteOpenHelper = DoubleCheck.provider(SqliteOpenHelperFactory.create(builder.networkModule, application));

    this.contentResolver = DoubleCheck.provider(ClientFactory.create(builder.networkModule));

    // Needs contentResolver and sqliteOpenHelper assigned above. The tag, diary, backup, image and
    // preferences data sources below all take refWatcher.
    this.refWatcher = DoubleCheck.provider(RefWatcherFactory.create(builder.networkModule, contentResolver, sqliteOpenHelper));

    this.fusedLocationClient =
        DoubleCheck.provider(FusedLocationClientFactory.create(builder.appModule, application));

    this.geocoder = DoubleCheck.provider(GeocoderFactory.create(builder.appModule, application));

    this.databaseManager =
        DoubleCheck.provider(LocationRepositoryFactory.create(builder.appModule, fusedLocationClient, geocoder));

    this.gson = DoubleCheck.provider(GsonFactory.create(builder.helperModule));

    // Start of the network chain: okHttpClient (okhttp3.c_2 from CacheFactory), then
    // okHttpRequestFactory, then retrofit, then apiService. Each step needs the previous one.
    this.okHttpClient = DoubleCheck.provider(CacheFactory.create(builder.helperModule, application));

    this.okHttpRequestFactory =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.helperModule, okHttpClient));

    this.retrofit =
        DoubleCheck.provider(RetrofitFactory.create(builder.helperModule, gson, okHttpRequestFactory));

    this.apiService = DoubleCheck.provider(WeatherServiceFactory.create(builder.helperModule, retrofit));

    this.tagLocalDataSource = DoubleCheck.provider(TagDataSourceFactory.create(builder.appModule, refWatcher));

    this.tagRepository = DoubleCheck.provider(TagUseCaseFactory.create(builder.appModule, tagLocalDataSource));

    this.diaryLocalDataSource =
        DoubleCheck.provider(LocalDataSourceFactory.create(builder.appModule, refWatcher));

    this.imageLocalDataSource =
        DoubleCheck.provider(ApplicationDataSourceFactory.create(builder.appModule, application));

    // Combines two StorageDataSource providers: one built from refWatcher, one from application.
    this.diaryRepository =
        DoubleCheck.provider(CombinedUseCaseFactory.create(builder.appModule, diaryLocalDataSource, imageLocalDataSource));

    this.diaryDataSource =
        DoubleCheck.provider(DiaryDataSourceFactory.create(builder.appModule, refWatcher));

    this.diaryLocalRepository =
        DoubleCheck.provider(DiaryUseCaseFactory.create(builder.appModule, diaryDataSource));

    this.backupLocalDataSource =
        DoubleCheck.provider(SettingsDataSourceFactory.create(builder.appModule, refWatcher));

    // The only binding here that uses apiService, so the network chain must be assigned before it.
    this.backupRemoteDataSource =
        DoubleCheck.provider(SettingsRepositoryFactory.create(builder.appModule, apiService));

    // Needs both the local and remote sources assigned above.
    this.backupRepository =
        DoubleCheck.provider(SettingsUseCaseFactory.create(builder.appModule, backupLocalDataSource, backupRemoteDataSource));

    this.imageDataSource =
        DoubleCheck.provider(ImageDataSourceFactory.create(builder.appModule, refWatcher));

    this.imageRepository =
        DoubleCheck.provider(ImageUseCaseFactory.create(builder.appModule, imageDataSource));

    this.preferencesDataSource =
        DoubleCheck.provider(BackgroundDataSourceFactory.create(builder.appModule, refWatcher));

    this.preferencesRepository =
        DoubleCheck.provider(LocationUseCaseFactory.create(builder.appModule, preferencesDataSource));
  }

  @Override
  public Application getApplication() {  return application.get();
  }

  @Override
  public BriteDatabase getRefWatcher() {  return refWatcher.get();
  }

  @Override
  public LocationRepository getDatabaseManager() {  return databaseManager.get();
  }

  @Override
  public TagRepository getTagRepository() {  return tagRepository.get();
  }

  @Override
  public StorageRepository getDiaryRepository() {  return diaryRepository.get();
  }

  @Override
  public DiaryRepository getDiaryLocalRepository() {  return diaryLocalRepository.get();
  }

  @Override
  public WeatherRepository getBackupRepository() {  return backupRepository.get();
  }

  @Override
  public ImageRepository getImageRepository() {  return imageRepository.get();
  }

  @Override
  public PreferencesRepository getPreferences() {  return preferencesRepository.get();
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
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder apiClientSource(ApiClientSource networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}
