package mydiary.soulfromhell.com.diary.di;

import com.d.a.e;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Hands out whatever ApiClientSource.provideClient returns, unchanged.
 */
public final class ClientFactory implements Factory<e> {
  private final ApiClientSource source;

  public ClientFactory(ApiClientSource source) {
    assert source != null;
    this.source = source;
  }

  @Override
  public e get() {
    return provideClient();
  }

  public e provideClient() {
    // A null from the source fails here with NullPointerException instead of reaching the caller.
    return Preconditions.checkNotNull(source.provideClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<e> create(ApiClientSource source) {
    return new ClientFactory(source);
  }
}
