/*
 * Turns the nine resolved collaborators into the concrete AddDiaryEntryPresenterImpl and returns
 * it under the AddDiaryEntryPresenter interface. DiaryAddPresenterFactory calls it on every get()
 * with freshly resolved dependencies.
 */
package mydiary.soulfromhell.com.diary.di;

import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRepository;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRouter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryPresenter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.entry.AddDiaryEntryPresenterImpl;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.GeocodeUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LastLocationUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;

public class DiaryAddPresenterModule {

    /**
     * Package-private, so only code in this di package, such as DiaryAddPresenterFactory, can call
     * it. No argument is checked here: whatever the providers supplied, null included, goes
     * straight to the constructor. The result comes from new, so it is never null.
     */
    AddDiaryEntryPresenter provideDiaryAddPresenter(DiaryAddRepository repository,
                                                    DiaryAddRouter router,
                                                    DeleteDiaryEntryUseCase deleteDiaryEntryUseCase,
                                                    GetTagsUseCase getTagsUseCase,
                                                    RemoveTagUseCase removeTagUseCase,
                                                    GeocodeUseCase geocodeUseCase,
                                                    LastLocationUseCase lastLocationUseCase,
                                                    GetWeatherUseCase getWeatherUseCase,
                                                    GetImagesUseCase getImagesUseCase){
        // Constructor arguments keep the parameter order. Because every parameter has a different
        // type, a mismatch would fail to compile rather than swap values silently.
        return new AddDiaryEntryPresenterImpl(repository,
                router, deleteDiaryEntryUseCase, getTagsUseCase,
                removeTagUseCase, geocodeUseCase,  lastLocationUseCase,
                getWeatherUseCase,
                getImagesUseCase);
    }
}
