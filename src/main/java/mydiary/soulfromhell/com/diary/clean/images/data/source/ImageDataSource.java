package mydiary.soulfromhell.com.diary.clean.images.data.source;

import java.util.List;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * The ImageItems rows of the diary entries.
 */
public interface ImageDataSource {

    /**
     * The entry's images that are not (soft-)deleted, in the order they were added; emits again
     * whenever ImageItems changes.
     */
    Observable<List<ImageItem>> getImages(long diaryEntryId);

    /**
     * Inserts the row (a negative id gets the new id) or replaces the row with the item's id, then
     * emits the item. The caller sets the item's diaryEntryId.
     */
    Observable<ImageItem> saveImage(ImageItem item);
}
