package mydiary.soulfromhell.com.diary.clean.images.domain;

import mydiary.soulfromhell.com.diary.clean.images.data.source.ImageDataSource;

/**
 * The images of the diary entries, handed to the screens' components by AppComponent.
 */
public interface ImageRepository extends ImageDataSource {
}
