/*
 * Exposes the SqlBrite built by ApiClientSource as a Dagger factory: get() forwards to
 * provideClient(), which asks the source again on every call and throws NullPointerException if it
 * returns null.
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.SqlBrite;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ClientFactory implements Factory<SqlBrite> {
  private final ApiClientSource source;

  public ClientFactory(ApiClientSource source) {
    assert source != null;
    this.source = source;
  }

  @Override
  public SqlBrite get() {
    return provideClient();
  }

  public SqlBrite provideClient() {
    return Preconditions.checkNotNull(source.provideClient(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<SqlBrite> create(ApiClientSource source) {
    return new ClientFactory(source);
  }
}
