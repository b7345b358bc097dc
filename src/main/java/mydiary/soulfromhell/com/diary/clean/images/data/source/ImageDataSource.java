package mydiary.soulfromhell.com.diary.clean.images.data.source;

/**
 * The ImageItems rows of the diary entries.
 */
public interface ImageDataSource {
}
