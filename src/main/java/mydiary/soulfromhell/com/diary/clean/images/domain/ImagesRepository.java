package mydiary.soulfromhell.com.diary.clean.images.domain;

import android.net.Uri;

import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * The device's system gallery (media store).
 */
public interface ImagesRepository {

    /**
     * Copies the image's file into the media store and emits the uri of the copy.
     */
    Observable<Uri> addToGallery(ImageItem item);
}
