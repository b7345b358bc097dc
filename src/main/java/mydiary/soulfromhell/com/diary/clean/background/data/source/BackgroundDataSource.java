package mydiary.soulfromhell.com.diary.clean.background.data.source;

/**
 * The Locations rows stored with the diary entries.
 */
public interface BackgroundDataSource {
}
