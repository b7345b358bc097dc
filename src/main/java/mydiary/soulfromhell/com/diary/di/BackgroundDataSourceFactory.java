/*
 * Wraps AppModule.provideBackgroundDataSource so that the BriteDatabase is looked up at each
 * get(), not when the factory is built.
 */
package mydiary.soulfromhell.com.diary.di;

import com.squareup.sqlbrite.BriteDatabase;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;

/**
 * Supplies the BackgroundDataSource that LocationUseCaseFactory consumes. Each get() creates a new
 * one from the current BriteDatabase provider value.
 */
public final class BackgroundDataSourceFactory implements Factory<BackgroundDataSource> {
    private final AppModule module;

    private final Provider<BriteDatabase> appDatabaseProvider;

    public BackgroundDataSourceFactory(
            AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
        // Java assert runs only with assertions enabled; without them a null module or provider is
        // stored and the failure comes at the first get().
        assert module != null;
        this.module = module;
        assert appDatabaseProvider != null;
        this.appDatabaseProvider = appDatabaseProvider;
    }

    @Override
    public BackgroundDataSource get() {
        // The database is read before the module call; a null result becomes a
        // NullPointerException carrying the message below.
        return Preconditions.checkNotNull(
                module.provideBackgroundDataSource(appDatabaseProvider.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<BackgroundDataSource> create(
            AppModule module, Provider<BriteDatabase> appDatabaseProvider) {
        return new BackgroundDataSourceFactory(module, appDatabaseProvider);
    }
}
