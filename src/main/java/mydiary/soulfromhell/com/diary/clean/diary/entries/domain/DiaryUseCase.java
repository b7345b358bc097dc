package mydiary.soulfromhell.com.diary.clean.diary.entries.domain;

/**
 * What AppModule builds for the diary entries.
 */
public interface DiaryUseCase extends DiaryRepository {
}
