package mydiary.soulfromhell.com.diary.clean.tags.domain;

/**
 * The tags as the app's use cases see them; the same operations as TagRepository.
 */
public interface TagUseCase extends TagRepository {
}
