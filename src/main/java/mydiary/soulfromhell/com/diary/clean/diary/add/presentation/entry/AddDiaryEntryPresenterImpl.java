/*
 * Presenter for the add/edit diary entry screen: it keeps a DiaryEntry in step with the attached
 * view as the user sets date, time, description, tags and images, and drives the use cases that
 * load, save, delete, geocode and fetch weather. Work runs on RxJava 1 chains subscribed on the io
 * scheduler and observed on the Android main thread, and every view call is guarded by
 * isViewAttached, so results that arrive after the view detaches are dropped. Image picking goes
 * through RxPaparazzo on RxJava 2 and is bridged back into an RxJava 1 Subscription. Three
 * Subscription fields hold in-flight weather, reload and image work, and saveEntry and onDestroy
 * cancel all three. Every onError prints the error and passes it to logException.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation.entry;

import android.app.Activity;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.util.Pair;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo;
import com.miguelbcr.ui.rx_paparazzo2.entities.size.Size;


import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.BasePresenter;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DeleteDiaryEntryUseCase;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRepository;
import mydiary.soulfromhell.com.diary.clean.diary.add.domain.usecase.DiaryAddRouter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryPresenter;
import mydiary.soulfromhell.com.diary.clean.diary.add.presentation.AddDiaryEntryContract.AddDiaryEntryView;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.GetImagesUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.GeocodeUseCase;
import mydiary.soulfromhell.com.diary.clean.location.usecase.LastLocationUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.GetTagsUseCase;
import mydiary.soulfromhell.com.diary.clean.tags.domain.usecase.RemoveTagUseCase;
import mydiary.soulfromhell.com.diary.clean.weather.domain.usecase.GetWeatherUseCase;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.Subscriber;
import rx.schedulers.Schedulers;
import rx.subscriptions.Subscriptions;

public class AddDiaryEntryPresenterImpl extends BasePresenter<AddDiaryEntryView> implements AddDiaryEntryPresenter {
    /**
     * Injected once through the constructor and never reassigned. saveUseCase is the
     * DiaryAddRepository used by saveEntry, and loadEntryUseCase is the DiaryAddRouter used by
     * loadEntry.
     */
    private final DiaryAddRepository saveUseCase;
    private final DiaryAddRouter loadEntryUseCase;
    private final DeleteDiaryEntryUseCase deleteUseCase;
    private final GetTagsUseCase tagsUseCase;
    private final RemoveTagUseCase removeTagUseCase;
    private final GeocodeUseCase addressUseCase;
    private final LastLocationUseCase locationUseCase;
    private final GetWeatherUseCase weatherUseCase;
    private final GetImagesUseCase imagesUseCase;

    /**
     * Handles to in-flight work, started as placeholder subscriptions so the cancel checks never
     * meet null. saveSubscription holds the loadEntry chain, while the save itself runs through
     * saveUseCase.execute.
     */
    private Subscription weatherSubscription = Subscriptions.empty();
    private Subscription saveSubscription = Subscriptions.empty();
    private Subscription imageSubscription = Subscriptions.empty();

    /**
     * Only stores the collaborators; no use case starts until a presenter method is called.
     */
    public AddDiaryEntryPresenterImpl(DiaryAddRepository saveUseCase,
                                      DiaryAddRouter loadEntryUseCase,
                                      DeleteDiaryEntryUseCase deleteUseCase,
                                      GetTagsUseCase tagsUseCase,
                                      RemoveTagUseCase removeTagUseCase,
                                      GeocodeUseCase addressUseCase,
                                      LastLocationUseCase locationUseCase,
                                      GetWeatherUseCase weatherUseCase,
                                      GetImagesUseCase imagesUseCase) {
        this.saveUseCase = saveUseCase;
        this.loadEntryUseCase = loadEntryUseCase;
        this.deleteUseCase = deleteUseCase;
        this.tagsUseCase = tagsUseCase;
        this.removeTagUseCase = removeTagUseCase;
        this.addressUseCase = addressUseCase;
        this.locationUseCase = locationUseCase;
        this.weatherUseCase = weatherUseCase;
        this.imagesUseCase = imagesUseCase;
    }

    @Override
    public void onDestroy() {
        // The use cases' own subscriptions are stopped first, then the chains this presenter holds
        // are cancelled and reset, and super.onDestroy runs last.
        loadEntryUseCase.unsubscribe();
        saveUseCase.unsubscribe();
        deleteUseCase.unsubscribe();

        if (!weatherSubscription.isUnsubscribed()) {
            weatherSubscription.unsubscribe();
            weatherSubscription = Subscriptions.empty();
        }

        if (!saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
            saveSubscription = Subscriptions.empty();
        }

        // Same cancel-and-reset helper used by saveEntry and by both picker callbacks.
        cancelImageSubscription();

        super.onDestroy();
    }

    @Override
    public void createNewEntry() {
        // The date and the creation date both start at the current moment, as two separate
        // Calendar instances, so later edits to the date leave the creation date untouched.
        final DiaryEntry entry = new DiaryEntry();
        entry.setDate(Calendar.getInstance());
        entry.setCreationDate(Calendar.getInstance());

        if (isViewAttached()) {
            getView().showEntry(entry);
            getView().showTime(entry.getDate());
            getView().showDate(entry.getDate());
        }
    }

    @Override
    public void openCamera(final Activity activity) {
        // Camera capture limited by CustomMaxSize(1280) with no cropping; "camera" is the label
        // reported with the analytics event when an image comes back.
        handleImageResult(buildImagePicker(activity, null, new com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize(1280)).usingCamera(), "camera");
    }

    @Override
    public void openGallery(final Activity activity) {
        // Same picker settings as openCamera, but through the system document picker on the
        // gallery; "gallery" is the label logged for the added image.
        handleImageResult(buildImagePicker(activity, null, new com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize(1280)).useDocumentPicker().usingGallery(), "gallery");
    }

    @Override
    public void loadEntry(final DiaryEntry entry) {
        // A non-negative id takes the reload path through the use cases; a negative one shows the
        // passed entry straight from memory, tags included.
        if (entry.getId() >= 0) {
            // Kept in saveSubscription so saveEntry and onDestroy can cancel a reload still in
            // progress. The steps are: read the entry and show its fields, fetch its tags, then
            // fetch its images by the same id, writing each result onto the loaded object and
            // showing it as it arrives.
            saveSubscription = loadEntryUseCase
                    .getObservable(DiaryAddRouter.LoadEntryParams.create(entry.getId()).build())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(new Action1<DiaryEntry>() {
                        @Override
                        public void call(DiaryEntry entry) {
                            if (isViewAttached()) {
                                getView().showEntry(entry);
                                getView().showDescription(entry.getDescription());
                                getView().showTime(entry.getDate());
                                getView().showDate(entry.getDate());
                            }
                        }
                    })
                    .flatMap(new Func1<DiaryEntry, Observable<DiaryEntry>>() {
                        @Override
                        public Observable<DiaryEntry> call(final DiaryEntry loaded) {
                            // The nested chain ends by mapping back to the same loaded object, so
                            // the outer stream stays an Observable of DiaryEntry.
                            return tagsUseCase.getObservable(GetTagsUseCase.GetTagsParams.create(loaded).build())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<List<Tag>>() {
                                        @Override
                                        public void call(List<Tag> list) {
                                            // Tags are set on the reloaded object, not on the
                                            // entry the caller passed in; the view received that
                                            // reloaded object through showEntry above.
                                            loaded.setTags(list);

                                            if (isViewAttached()) {
                                                getView().showTags(list);
                                            }
                                        }
                                    })
                                    .flatMap(new Func1<List<Tag>, Observable<List<ImageItem>>>() {
                                        @Override
                                        public Observable<List<ImageItem>> call(List<Tag> list) {
                                            // The tag list only acts as a trigger here; images are
                                            // fetched by the loaded entry's id once the tags have
                                            // arrived.
                                            return imagesUseCase.getObservable(GetImagesUseCase
                                                .GetImagesParams.create(loaded.getId()).build());
                                        }
                                    })
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnNext(new Action1<List<ImageItem>>() {
                                        @Override
                                        public void call(List<ImageItem> list) {
                                            loaded.setImages(list);

                                            if (isViewAttached()) {
                                                getView().showImages(list);
                                            }
                                        }
                                    })
                                    .map(new Func1<List<ImageItem>, DiaryEntry>() {
                                        @Override
                                        public DiaryEntry call(List<ImageItem> list) {
                                            return loaded;
                                        }
                                    });
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DiaryEntry>() {
                        // All view updates happen in the doOnNext steps, so the final value needs
                        // no handling and only errors are logged.
                        @Override
                        public void onNext(DiaryEntry result) {}

                        @Override
                        public void onCompleted() {}

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            DiaryApplication.getInstance().getSettingsComponent().logException(e);
                        }
                    });
        } else if(isViewAttached()) {
            // Unsaved entry: every shown field, tags included, comes from the object itself with
            // no use case call.
            getView().showEntry(entry);
            getView().showTime(entry.getDate());
            getView().showDate(entry.getDate());
            getView().showDescription(entry.getDescription());
            getView().showTags(entry.getTags());
        }
    }

    @Override
    public void removeTag(DiaryEntry entry, Tag tag) {
        // The tag leaves the local list for every entry, so an unsaved entry simply keeps the
        // change in memory.
        entry.getTags().remove(tag);

        // Only entries with a non-negative id also remove the tag through removeTagUseCase; its
        // result is ignored and only errors are logged.
        if (entry.getId() >= 0) {
            removeTagUseCase.execute(new Subscriber<Tag>() {
                @Override
                public void onNext(Tag result) {}

                @Override
                public void onCompleted() {}

                @Override
                public void onError(Throwable e) {
                    e.printStackTrace();
                    DiaryApplication.getInstance().getSettingsComponent().logException(e);
                }
            }, RemoveTagUseCase.RemoveTagParams.create(entry, tag).build());
        }
    }

    @Override
    public void loadWeather() {
        // Takes the last known location, then resolves its address and fetches weather for its
        // coordinates side by side, and shows the first matching pair.
        weatherSubscription = locationUseCase
                .buildUseCaseObservable(null)
                .flatMap(new Func1<Location, Observable<Pair<Address, WeatherInfo>>>() {
                    @Override
                    public Observable<Pair<Address, WeatherInfo>> call(final Location location) {
                        // zip pairs the first address with the first weather value. The weather
                        // stream becomes empty on failure, so zip then completes without emitting,
                        // and in that case neither address nor weather reaches the view.
                        return Observable.zip(addressUseCase.getObservable(GeocodeUseCase.GeocodeParams.create(location)
                                                                .build()).onErrorReturn(new Func1<Throwable, Address>() {
                            // Geocoding failed: fall back to an address holding only the coordinates
                            @Override
                            public Address call(Throwable throwable) {
                                final Address address = new Address(Locale.getDefault());
                                address.setLatitude(location.getLatitude());
                                address.setLongitude(location.getLongitude());
                                return address;
                            }
                        }), weatherUseCase.getObservable(GetWeatherUseCase.WeatherParams
                                                    .create(location.getLatitude(),
                                                            location.getLongitude())
                                                    .build()).onErrorResumeNext(new Func1<Throwable, Observable<? extends WeatherInfo>>() {
                            // Ends the weather stream quietly when it fails
                            @Override
                            public Observable<? extends WeatherInfo> call(Throwable throwable) {
                                return Observable.empty();
                            }
                        }), new Func2<Address, WeatherInfo, Pair<Address, WeatherInfo>>() {
                            @Override
                            public Pair<Address, WeatherInfo> call(Address address, WeatherInfo info) {
                                return new Pair<Address, WeatherInfo>(address, info);
                            }
                        });
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Address, WeatherInfo>>() {
                    @Override
                    public void onNext(Pair<Address, WeatherInfo> result) {
                        // Address and weather come from the same pair; the address is shown first.
                        if (isViewAttached()) {
                            getView().showAddress(result.first);
                            getView().showWeather(result.second);
                        }

                        // Cancelling after the first pair means a location stream that emits again
                        // does not refresh the view; a later loadWeather call builds a new chain.
                        if (!weatherSubscription.isUnsubscribed()) {
                            weatherSubscription.unsubscribe();
                            weatherSubscription = Subscriptions.empty();
                        }
                    }

                    @Override
                    public void onCompleted() {}

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        DiaryApplication.getInstance().getSettingsComponent().logException(e);
                    }
                });
    }

    @Override
    public void saveEntry(DiaryEntry entry) {
        // Saving first stops weather loading, any reload held in saveSubscription and any image
        // pick, so none of them can update the view or the entry after it has been handed to the
        // save.
        if (!weatherSubscription.isUnsubscribed()) {
            weatherSubscription.unsubscribe();
            weatherSubscription = Subscriptions.empty();
        }

        if (!saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
            saveSubscription = Subscriptions.empty();
        }

        cancelImageSubscription();

        // On success the view is closed with the entry that the save emits.
        saveUseCase.execute(new Subscriber<DiaryEntry>() {
            @Override
            public void onNext(DiaryEntry result) {
                if (isViewAttached()) {
                    getView().closeEntry(result);
                }
            }

            @Override
            public void onCompleted() {}

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getSettingsComponent().logException(e);
            }
        }, DiaryAddRepository.SaveParams.create(entry).build());
    }

    @Override
    public void setDescription(final DiaryEntry entry, final String description) {
        // The entry is changed first and the view then echoes the same text, so both stay in step.
        entry.setDescription(description);

        if (isViewAttached()) {
            getView().showDescription(description);
        }
    }

    @Override
    public void setTime(final DiaryEntry entry, final int hourOfDay, final int minute, final int second) {
        // A missing date is filled with the current moment so the set calls below have a Calendar
        // to change.
        if (entry.getDate() == null)
            entry.setDate(Calendar.getInstance());

        // Only the hour-of-day and minute fields are written, and the day part keeps its value.
        // For example, setTime(entry, 14, 5, 0) on an entry at 09:30 keeps the day and gives
        // 14:05.
        entry.getDate().set(Calendar.HOUR_OF_DAY, hourOfDay);
        entry.getDate().set(Calendar.MINUTE, minute);

        if (isViewAttached()) {
            getView().showTime(entry.getDate());
        }
    }

    @Override
    public void setDate(final DiaryEntry entry, final int year, final int month, final int dayOfMonth) {
        if (entry.getDate() == null)
            entry.setDate(Calendar.getInstance());

        // Calendar months are zero-based, so 0 is January and 11 is December. Calendar defers
        // recomputing until a field is read, so the three sets do not roll over in between. Under
        // the default lenient Calendar, day 31 with month 3 gives the first of May, since April
        // has 30 days.
        entry.getDate().set(Calendar.YEAR, year);
        entry.getDate().set(Calendar.MONTH, month);
        entry.getDate().set(Calendar.DAY_OF_MONTH, dayOfMonth);

        if (isViewAttached()) {
            getView().showDate(entry.getDate());
        }
    }

    @Override
    public void deleteEntry(final DiaryEntry entry) {
        // On success the view closes with the deleted entry and the use case is unsubscribed right
        // away; after an error it stays subscribed until onDestroy.
        deleteUseCase.execute(new Subscriber<DiaryEntry>() {
            @Override
            public void onNext(DiaryEntry result) {
                if (isViewAttached()) {
                    getView().closeEntry(result);
                }

                deleteUseCase.unsubscribe();
            }

            @Override
            public void onCompleted() { }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DiaryApplication.getInstance().getSettingsComponent().logException(e);
            }
        }, DeleteDiaryEntryUseCase.DeleteParams.create(entry).build());
    }

    /**
     * Builds a single-image RxPaparazzo request that stores the file in internal storage at the
     * given size, adding crop options only when they are not null. Both callers pass null, so no
     * crop step is shown.
     */
    private RxPaparazzo.SingleSelectionBuilder<Activity> buildImagePicker(Activity activity, com.yalantis.ucrop.UCrop.Options cropOptions, Size size) {
        RxPaparazzo.SingleSelectionBuilder<Activity> imagePicker = RxPaparazzo.single(activity).useInternalStorage()
                .size(size);

        if (cropOptions != null) imagePicker.crop(cropOptions);

        return imagePicker;
    }

    private void handleImageResult(io.reactivex.Observable<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData>> results, final String source) {
        // The picker returns an RxJava 2 stream, so RxJavaInterop wraps its disposable into an
        // RxJava 1 Subscription that the same cancel helper can release.
        imageSubscription = RxJavaInterop.toV1Subscription(results
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData>>() {
                    @Override
                    public void accept(com.miguelbcr.ui.rx_paparazzo2.entities.Response<Activity, com.miguelbcr.ui.rx_paparazzo2.entities.FileData> result) throws Exception {
                        // Only RESULT_OK becomes an image; any other code, such as a cancelled
                        // pick, adds nothing and logs no event.
                        if (isResultOk(result.resultCode())) {
                            final ImageItem item = toImageItem(result.data());

                            if (isViewAttached()) {
                                getView().addImage(item);
                            }

                            // Records a diary_image_add event with content type diary and the
                            // source label passed in by openCamera or openGallery.
                            Bundle bundle = new Bundle();
                            bundle .putString(FirebaseAnalytics.Param.CONTENT_TYPE, "diary");
                            bundle .putString(FirebaseAnalytics.Param.VALUE, source);
                            DiaryApplication.getInstance().getSettingsComponent()
                                    .logEvent("diary_image_add", bundle);
                        }

                        // Each result ends this pick, so the subscription is released whether or
                        // not the result was usable.
                        cancelImageSubscription();
                    }
                }, new io.reactivex.functions.Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        DiaryApplication.getInstance().getSettingsComponent().logException(throwable);
                        // A failed pick is logged and released the same way, so the next pick
                        // starts from a placeholder subscription.
                        cancelImageSubscription();
                    }
                }));
    }

    private boolean isResultOk(int code) {
        // Activity.RESULT_OK is -1, and a cancelled activity returns RESULT_CANCELED, which is 0.
        return code == Activity.RESULT_OK;
    }

    private ImageItem toImageItem(com.miguelbcr.ui.rx_paparazzo2.entities.FileData result) {
        final ImageItem item = new ImageItem();
        // The image's date is the moment it was added here, not when the file was made. The path
        // is the absolute file path and the name is the bare file name.
        item.setDate(Calendar.getInstance());
        item.setPath(result.getFile().getAbsolutePath());
        item.setName(result.getFile().getName());
        return item;
    }

    private void cancelImageSubscription() {
        // Resetting to a placeholder after unsubscribing keeps later checks away from a finished
        // subscription. The helper may run several times: from saveEntry, onDestroy and both
        // picker callbacks.
        if (!imageSubscription.isUnsubscribed()) {
            imageSubscription.unsubscribe();
            imageSubscription = Subscriptions.empty();
        }
    }
    
}
