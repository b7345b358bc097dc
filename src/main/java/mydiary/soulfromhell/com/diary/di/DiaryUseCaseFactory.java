/*
 * Produces a DiaryUseCase for Dagger by pulling a DiaryDataSource from its provider and handing it
 * to AppModule.provideDiaryUseCase, anew on every get().
 */
package mydiary.soulfromhell.com.diary.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSource;
import mydiary.soulfromhell.com.diary.clean.diary.entries.domain.DiaryUseCase;

public final class DiaryUseCaseFactory implements Factory<DiaryUseCase> {
  private final AppModule module;

  private final Provider<DiaryDataSource> diaryDataSourceProvider;

  public DiaryUseCaseFactory(
      AppModule module, Provider<DiaryDataSource> diaryDataSourceProvider) {
    assert module != null;
    this.module = module;
    assert diaryDataSourceProvider != null;
    this.diaryDataSourceProvider = diaryDataSourceProvider;
  }

  @Override
  public DiaryUseCase get() {
    // A data source is requested per call, so two use cases share one only if the provider returns
    // a shared instance; a null use case throws NullPointerException.
    return Preconditions.checkNotNull(
        module.provideDiaryUseCase(diaryDataSourceProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<DiaryUseCase> create(
      AppModule module, Provider<DiaryDataSource> diaryDataSourceProvider) {
    return new DiaryUseCaseFactory(module, diaryDataSourceProvider);
  }
}
