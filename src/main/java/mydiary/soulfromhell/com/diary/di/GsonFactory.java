/*
 * Wraps NetworkModule.provideGson as a Dagger factory that needs no other dependencies. Every
 * get() builds a new configured Gson, and a null from the module becomes a NullPointerException.
 */
package mydiary.soulfromhell.com.diary.di;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class GsonFactory implements Factory<Gson> {
  private final NetworkModule module;

  public GsonFactory(NetworkModule module) {
    assert module != null;
    this.module = module;
  }

  public Gson provideGson() {
    return Preconditions.checkNotNull(module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Gson> create(NetworkModule module) {
    return new GsonFactory(module);
  }

  @Override public Gson get() {
    return provideGson();
  }
}
