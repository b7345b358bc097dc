/*
 * Builds the object graph behind the add-tag screen. One provider wraps the AppComponent's tag
 * gateway getter, and six tag helpers are created from it: the repository, the use case, the
 * selector, the filter, the editor and tag removal. Those six feed TagsPresenterFactory together
 * with a TagsPresenterModule, and the resulting presenter is memoized by DoubleCheck.
 * AddTagActivity's members injector then reads that presenter. The builder offers no module
 * setter, so the module is always the default instance created in build().
 */
package mydiary.soulfromhell.com.diary.di.components;

import dagger.internal.DoubleCheck;
import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import mydiary.soulfromhell.com.diary.clean.tags.domain.TagsGateway;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsEditor;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsEditor_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsFilter;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsFilter_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsRepository_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsSelector;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsSelector_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.TagsUseCase_Factory;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.TagsContract.TagsPresenter;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity;
import mydiary.soulfromhell.com.diary.clean.tags.presentation.view.AddTagActivity_MembersInjector;
import mydiary.soulfromhell.com.diary.di.TagsPresenterFactory;
import mydiary.soulfromhell.com.diary.di.TagsPresenterModule;

public final class DaggerAddTagComponent implements AddTagComponent {
  /**
   * The single upstream source; all six tag helper providers are built on it.
   */
  private Provider<TagsGateway> tagsGatewayProvider;

  private Provider<TagsRepository> tagsRepositoryProvider;

  private Provider<TagsUseCase> tagsUseCaseProvider;

  private Provider<TagsSelector> tagsSelectorProvider;

  private Provider<TagsFilter> tagsFilterProvider;

  private Provider<TagsEditor> tagsEditorProvider;

  private Provider<RemoveTagUseCase> removeTagUseCaseProvider;

  private Provider<TagsPresenter> tagsPresenterProvider;

  private MembersInjector<AddTagActivity> addTagActivityMembersInjector;

  private DaggerAddTagComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {

    // Asks the AppComponent anew on each get(). A null result throws NullPointerException with the
    // message below.
    this.tagsGatewayProvider =
        new Factory<TagsGateway>() {
          private final AppComponent appComponent = builder.appComponent;

          @Override
          public TagsGateway get() {
            return Preconditions.checkNotNull(
                appComponent.getTagRepository(),
                "Cannot return null from a non-@Nullable component method");
          }
        };

    // Every helper here uses a noOp members injector, so nothing is field-injected after
    // construction. The helpers must be assigned before the presenter line that passes them on.
    this.tagsRepositoryProvider =
        TagsRepository_Factory.create(
            MembersInjectors.<TagsRepository>noOp(), tagsGatewayProvider);

    this.tagsUseCaseProvider =
        TagsUseCase_Factory.create(MembersInjectors.<TagsUseCase>noOp(), tagsGatewayProvider);

    this.tagsSelectorProvider =
        TagsSelector_Factory.create(
            MembersInjectors.<TagsSelector>noOp(), tagsGatewayProvider);

    this.tagsFilterProvider =
        TagsFilter_Factory.create(MembersInjectors.<TagsFilter>noOp(), tagsGatewayProvider);

    this.tagsEditorProvider =
        TagsEditor_Factory.create(MembersInjectors.<TagsEditor>noOp(), tagsGatewayProvider);

    this.removeTagUseCaseProvider =
        RemoveTagUseCase_Factory.create(
            MembersInjectors.<RemoveTagUseCase>noOp(), tagsGatewayProvider);

    // The argument order must match TagsPresenterFactory.create. DoubleCheck runs that factory at
    // most once per component, so every injected activity shares one presenter.
    this.tagsPresenterProvider =
        DoubleCheck.provider(
            TagsPresenterFactory.create(
                builder.tagsPresenterModule,
                tagsRepositoryProvider,
                tagsUseCaseProvider,
                tagsSelectorProvider,
                tagsFilterProvider,
                tagsEditorProvider,
                removeTagUseCaseProvider));

    // Built last because it captures tagsPresenterProvider, which must already be non-null.
    this.addTagActivityMembersInjector =
        AddTagActivity_MembersInjector.create(tagsPresenterProvider);
  }

  @Override
  public void inject(AddTagActivity activity) {
    // Fills the activity's injected members from the memoized presenter provider.
    addTagActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private TagsPresenterModule tagsPresenterModule;

    private AppComponent appComponent;

    private Builder() {}

    /**
     * Always creates a new TagsPresenterModule, since no setter exists. A missing AppComponent
     * makes build() throw IllegalStateException.
     */
    public AddTagComponent build() {
      if (tagsPresenterModule == null) {
        this.tagsPresenterModule = new TagsPresenterModule();
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerAddTagComponent(this);
    }

    /**
     * Mandatory input. It rejects null immediately and returns this for chaining.
     */
    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
