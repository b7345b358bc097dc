package mydiary.soulfromhell.com.diary.clean.tags.domain;

/**
 * The tags as the app's use cases see them; the same operations as TagsGateway.
 */
public interface TagRepository extends TagsGateway {
}
