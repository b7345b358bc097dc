/*
 * Implements the images use case by passing each call straight to an ImageDataSource, so the
 * results, including the live updates of getImages, are the source's own.
 */
package mydiary.soulfromhell.com.diary.clean.images.data;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageUseCase;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * Hands every image operation on to the data source.
 */
public class ImageUseCaseImpl implements ImageUseCase {

    /**
     * The only collaborator; no state is kept here.
     */
    private final ImageDataSource dataSource;

    public ImageUseCaseImpl(ImageDataSource dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Observable<List<ImageItem>> getImages(long diaryEntryId) {
        return dataSource.getImages(diaryEntryId);
    }

    @Override
    public Observable<ImageItem> saveImage(ImageItem item) {
        return dataSource.saveImage(item);
    }
}
