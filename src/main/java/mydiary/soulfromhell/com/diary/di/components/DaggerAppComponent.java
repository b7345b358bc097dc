/*
 * Builds the app-wide object graph in initialize, once per component. Each binding pairs a
 * generated factory with one of three modules (appModule, apiClientSource or networkModule) and
 * the providers it needs. It then wraps the result in DoubleCheck.provider, so get() creates the
 * object at most once per component and returns that same instance afterwards. DoubleCheck defers
 * each object until a getter, or a dependent binding, first calls get(). Builder supplies the
 * modules: appModule must be set, and the other two get defaults.
 */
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

  private Provider<SqlBrite> sqlBrite;

  private Provider<BriteDatabase> briteDatabase;

  private Provider<FusedLocationProviderClient> fusedLocationClient;

  private Provider<Geocoder> geocoder;

  private Provider<LocationRepository> locationRepository;

  private Provider<Gson> gson;

  private Provider<Cache> cache;

  private Provider<OkHttpClient> okHttpClient;

  private Provider<Retrofit> retrofit;

  private Provider<WeatherService> apiService;

  private Provider<TagDataSource> tagLocalDataSource;

  /**
   * Held as TagUseCase yet returned by getTagRepository, so TagUseCase must be assignable to
   * TagRepository. The same holds for the other use-case-typed fields below and their getters.
   */
  private Provider<TagUseCase> tagRepository;

  /**
   * Shares its type with applicationDataSource. The two differ only by factory and input:
   * briteDatabase here, application there.
   */
  private Provider<DataSource> diaryLocalDataSource;

  private Provider<DataSource> applicationDataSource;

  private Provider<CombinedUseCase> storageRepository;

  private Provider<DiaryDataSource> diaryDataSource;

  private Provider<DiaryUseCase> diaryLocalRepository;

  /**
   * Same type as settingsRepository, but this one is built from briteDatabase and that one from
   * apiService.
   */
  private Provider<SettingsRepository> settingsDataSource;

  private Provider<SettingsRepository> settingsRepository;

  private Provider<SettingsUseCase> settingsUseCase;

  private Provider<ImageDataSource> imageDataSource;

  private Provider<ImageUseCase> imageRepository;

  private Provider<BackgroundDataSource> preferencesDataSource;

  private Provider<BackgroundUseCase> preferencesRepository;

  /**
   * The assert runs only when assertions are enabled. build() is the only caller, and it always
   * passes its own Builder.
   */
  private DaggerAppComponent(Builder builder) {  assert builder != null;
    initialize(builder);
  }

  /**
   * Only way to get a Builder, since its constructor is private.
   */
  public static Builder builder() {  return new Builder();
  }

  /**
   * Order matters: each factory receives providers assigned earlier in this method. A field passed
   * before it is assigned would be passed as null. Every binding is wrapped by DoubleCheck.provider.
   */
  private void initialize(final Builder builder) {

    // Comes first because the SQLite helper, location client, geocoder, HTTP cache and application
    // data source all take it.
    this.application = DoubleCheck.provider(ApplicationFactory.create(builder.appModule));

    // Built from apiClientSource and application. briteDatabase later wraps it together with
    // sqlBrite.
    this.sqliteOpenHelper = DoubleCheck.provider(SqliteOpenHelperFactory.create(builder.apiClientSource, application));

    // Needs only the module, but it must still be assigned before briteDatabase.
    this.sqlBrite = DoubleCheck.provider(ClientFactory.create(builder.apiClientSource));

    // Needs sqlBrite and sqliteOpenHelper assigned above. The tag, diary, backup, image and
    // preferences data sources below all take briteDatabase.
    this.briteDatabase = DoubleCheck.provider(RefWatcherFactory.create(builder.apiClientSource, sqlBrite, sqliteOpenHelper));

    this.fusedLocationClient =
        DoubleCheck.provider(FusedLocationClientFactory.create(builder.appModule, application));

    this.geocoder = DoubleCheck.provider(GeocoderFactory.create(builder.appModule, application));

    // Takes fusedLocationClient and geocoder, so both must be assigned first. Neither depends on
    // the database chain.
    this.locationRepository =
        DoubleCheck.provider(LocationRepositoryFactory.create(builder.appModule, fusedLocationClient, geocoder));

    // Assigned well before retrofit, its only consumer in this graph.
    this.gson = DoubleCheck.provider(GsonFactory.create(builder.networkModule));

    // Start of the network chain: cache (okhttp3.Cache from CacheFactory), then
    // okHttpClient, then retrofit, then apiService. Each step needs the previous one.
    this.cache = DoubleCheck.provider(CacheFactory.create(builder.networkModule, application));

    this.okHttpClient =
        DoubleCheck.provider(OkHttpClientFactory.create(builder.networkModule, cache));

    this.retrofit =
        DoubleCheck.provider(RetrofitFactory.create(builder.networkModule, gson, okHttpClient));

    // Consumed only by settingsRepository below, which is how the weather getter reaches the
    // network chain.
    this.apiService = DoubleCheck.provider(WeatherServiceFactory.create(builder.networkModule, retrofit));

    // First consumer of briteDatabase. Like every database-backed source here, it draws from the
    // one BriteDatabase instance per component.
    this.tagLocalDataSource = DoubleCheck.provider(TagDataSourceFactory.create(builder.appModule, briteDatabase));

    // Each use case takes only the provider of its own data source, assigned on the line before.
    this.tagRepository = DoubleCheck.provider(TagUseCaseFactory.create(builder.appModule, tagLocalDataSource));

    // A separate binding from diaryDataSource below. Both take briteDatabase, but they use
    // different factories and each has its own DoubleCheck.
    this.diaryLocalDataSource =
        DoubleCheck.provider(LocalDataSourceFactory.create(builder.appModule, briteDatabase));

    // Needs only application, so it is independent of the database chain.
    this.applicationDataSource =
        DoubleCheck.provider(ApplicationDataSourceFactory.create(builder.appModule, application));

    // Combines two DataSource providers: one built from briteDatabase, one from application.
    this.storageRepository =
        DoubleCheck.provider(CombinedUseCaseFactory.create(builder.appModule, diaryLocalDataSource, applicationDataSource));

    this.diaryDataSource =
        DoubleCheck.provider(DiaryDataSourceFactory.create(builder.appModule, briteDatabase));

    this.diaryLocalRepository =
        DoubleCheck.provider(DiaryUseCaseFactory.create(builder.appModule, diaryDataSource));

    this.settingsDataSource =
        DoubleCheck.provider(SettingsDataSourceFactory.create(builder.appModule, briteDatabase));

    this.settingsRepository =
        DoubleCheck.provider(SettingsRepositoryFactory.create(builder.appModule, apiService));

    // The binding returned by getWeatherRepository. It pairs the database-backed settings source
    // with the apiService-backed one.
    this.settingsUseCase =
        DoubleCheck.provider(SettingsUseCaseFactory.create(builder.appModule, settingsDataSource, settingsRepository));

    this.imageDataSource =
        DoubleCheck.provider(ImageDataSourceFactory.create(builder.appModule, briteDatabase));

    this.imageRepository =
        DoubleCheck.provider(ImageUseCaseFactory.create(builder.appModule, imageDataSource));

    this.preferencesDataSource =
        DoubleCheck.provider(BackgroundDataSourceFactory.create(builder.appModule, briteDatabase));

    // Built by LocationUseCaseFactory over preferencesDataSource, whose factory is
    // BackgroundDataSourceFactory. getPreferences returns it.
    this.preferencesRepository =
        DoubleCheck.provider(LocationUseCaseFactory.create(builder.appModule, preferencesDataSource));
  }

  /**
   * get() on a DoubleCheck provider creates the object on the first call, under a lock, and
   * returns the cached instance on every later call.
   */
  @Override
  public Application getApplication() {  return application.get();
  }

  @Override
  public BriteDatabase getBriteDatabase() {  return briteDatabase.get();
  }

  @Override
  public LocationRepository getLocationRepository() {  return locationRepository.get();
  }

  @Override
  public TagRepository getTagRepository() {  return tagRepository.get();
  }

  @Override
  public StorageRepository getStorageRepository() {  return storageRepository.get();
  }

  /**
   * Returns diaryLocalRepository, which is built on diaryDataSource, not on diaryLocalDataSource.
   */
  @Override
  public DiaryRepository getDiaryLocalRepository() {  return diaryLocalRepository.get();
  }

  /**
   * There is no WeatherRepository-typed field; settingsUseCase fills this role.
   */
  @Override
  public WeatherRepository getWeatherRepository() {  return settingsUseCase.get();
  }

  @Override
  public ImageRepository getImageRepository() {  return imageRepository.get();
  }

  @Override
  public PreferencesRepository getPreferences() {  return preferencesRepository.get();
  }

  /**
   * Holds the three modules until build(). networkModule has no setter, so it is always a fresh
   * NetworkModule.
   */
  public static final class Builder {
    private AppModule appModule;

    private ApiClientSource apiClientSource;

    private NetworkModule networkModule;

    private Builder() {
    }

    /**
     * appModule has no default and fails fast. apiClientSource and networkModule are created here
     * when unset. Calling build twice yields two components with separate singletons but the same
     * module objects.
     */
    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (apiClientSource == null) {
        this.apiClientSource = new ApiClientSource();
      }
      if (networkModule == null) {
        this.networkModule = new NetworkModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // checkNotNull throws here on null instead of leaving the failure to build().
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Optional: if this is never called, build() supplies a new ApiClientSource.
     */
    public Builder apiClientSource(ApiClientSource apiClientSource) {
      this.apiClientSource = Preconditions.checkNotNull(apiClientSource);
      return this;
    }
  }
}
