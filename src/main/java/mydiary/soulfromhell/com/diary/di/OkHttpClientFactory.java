/*
 * Supplies an OkHttpClient by resolving the Cache provider and passing the result to
 * NetworkModule.provideOkHttpClient. Each get() resolves the cache again and builds a new client.
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class OkHttpClientFactory implements Factory<OkHttpClient> {
  private final NetworkModule module;
  private final Provider<Cache> cache;

  public OkHttpClientFactory(NetworkModule module, Provider<Cache> cache) {
    assert module != null;
    this.module = module;
    assert cache != null;
    this.cache = cache;
  }

  public OkHttpClient provideOkHttpClient() {
    // The module accepts a null Cache and only skips caching, but a null client returned from it
    // throws NullPointerException here.
    return Preconditions.checkNotNull(
        module.provideOkHttpClient(cache.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<OkHttpClient> create(NetworkModule module, Provider<Cache> cache) {
    return new OkHttpClientFactory(module, cache);
  }

  @Override public OkHttpClient get() {
    return provideOkHttpClient();
  }
}
