package mydiary.soulfromhell.com.diary.clean.images.domain.usecase;

import android.net.Uri;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImagesRepository;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * Copies one image of an entry into the system gallery; emits the media-store uri of the copy.
 */
public class ImageSource extends UseCase<Uri, ImageItem> {

    private final ImagesRepository repository;

    public ImageSource(ImagesRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<Uri> buildObservable(ImageItem item) {
        return repository.addToGallery(item);
    }
}
