/*
 * Supplies an OkHttp Cache to the dependency graph by asking the Application provider for the app
 * and passing it to NetworkModule.provideCache. No instance is kept, so each get() builds a new
 * Cache.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;

public final class CacheFactory implements Factory<Cache> {
  private final NetworkModule module;
  private final Provider<Application> application;

  public CacheFactory(NetworkModule module, Provider<Application> application) {
    // These asserts run only when Java assertions are enabled; otherwise a null argument is stored
    // and fails with NullPointerException at the first get().
    assert module != null;
    this.module = module;
    assert application != null;
    this.application = application;
  }

  public Cache provideCache() {
    return Preconditions.checkNotNull(
        module.provideCache(application.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Cache> create(NetworkModule module, Provider<Application> application) {
    return new CacheFactory(module, application);
  }

  @Override public Cache get() {
    return provideCache();
  }
}
