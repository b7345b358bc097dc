/*
 * Pairs the screen that edits a single diary entry with its presenter. The presenter works against
 * whatever view attachView gave it. It receives user actions together with the entry they change,
 * and answers through the view's show methods, addImage and closeEntry.
 */
package mydiary.soulfromhell.com.diary.clean.diary.add.presentation;

import android.app.Activity;
import android.location.Address;

import java.util.Calendar;
import java.util.List;

import mydiary.soulfromhell.com.diary.model.DiaryEntry;
import mydiary.soulfromhell.com.diary.model.ImageItem;
import mydiary.soulfromhell.com.diary.model.Tag;
import mydiary.soulfromhell.com.diary.model.WeatherInfo;

/**
 * The add/edit diary entry screen and its presenter.
 */
public interface AddDiaryEntryContract {

    /**
     * Calls the presenter makes to fill the screen: either the whole entry at once through
     * showEntry, or one field at a time.
     */
    interface AddDiaryEntryView {

        void showEntry(DiaryEntry entry);

        void showTime(Calendar date);

        void showDate(Calendar date);

        void showDescription(String description);

        void showTags(List<Tag> tags);

        void showImages(List<ImageItem> images);

        void showAddress(Address address);

        void showWeather(WeatherInfo weatherInfo);

        /**
         * The entry was saved or deleted; the screen closes.
         */
        void closeEntry(DiaryEntry entry);

        /**
         * Adds a single picked or captured image, in contrast to showImages, which replaces the
         * whole list.
         */
        void addImage(ImageItem image);
    }

    /**
     * Most editing methods take the entry they change as an argument, so the entry being edited is
     * passed in on each call rather than read from presenter state.
     */
    interface AddDiaryEntryPresenter {

        void attachView(AddDiaryEntryView view);

        void detachView();

        void onDestroy();

        void createNewEntry();

        void openCamera(Activity activity);

        void openGallery(Activity activity);

        void loadEntry(DiaryEntry entry);

        void removeTag(DiaryEntry entry, Tag tag);

        void loadWeather();

        void saveEntry(DiaryEntry entry);

        void setDescription(DiaryEntry entry, String description);

        void setTime(DiaryEntry entry, int hourOfDay, int minute, int second);

        void setDate(DiaryEntry entry, int year, int month, int dayOfMonth);

        void deleteEntry(DiaryEntry entry);
    }
}
