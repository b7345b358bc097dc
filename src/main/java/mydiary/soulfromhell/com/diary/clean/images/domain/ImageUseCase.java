package mydiary.soulfromhell.com.diary.clean.images.domain;

/**
 * What AppModule builds for the images of the diary entries.
 */
public interface ImageUseCase extends ImageRepository {
}
