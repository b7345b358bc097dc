package mydiary.soulfromhell.com.diary.clean.images.data;

import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImageUseCase;

/**
 * Hands every image operation on to the data source.
 */
public class ImageUseCaseImpl implements ImageUseCase {

    private final ImageDataSource dataSource;

    public ImageUseCaseImpl(ImageDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
