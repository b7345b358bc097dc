/*
 * Supplies Retrofit by resolving Gson and OkHttpClient and passing both to
 * NetworkModule.provideRetrofit. Each get() resolves both providers again and builds a new
 * Retrofit.
 */
package mydiary.soulfromhell.com.diary.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  private final NetworkModule module;
  private final Provider<Gson> gson;
  private final Provider<OkHttpClient> okHttpClient;

  public RetrofitFactory(NetworkModule module, Provider<Gson> gson, Provider<OkHttpClient> okHttpClient) {
    assert module != null;
    this.module = module;
    assert gson != null;
    this.gson = gson;
    assert okHttpClient != null;
    this.okHttpClient = okHttpClient;
  }

  public Retrofit provideRetrofit() {
    // gson.get() runs before okHttpClient.get(). A failure in either stops the build, and the null
    // check never runs.
    return Preconditions.checkNotNull(module.provideRetrofit(gson.get(), okHttpClient.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Retrofit> create(NetworkModule module, Provider<Gson> gson,
      Provider<OkHttpClient> okHttpClient) {
    return new RetrofitFactory(module, gson, okHttpClient);
  }

  @Override public Retrofit get() {
    return provideRetrofit();
  }
}
