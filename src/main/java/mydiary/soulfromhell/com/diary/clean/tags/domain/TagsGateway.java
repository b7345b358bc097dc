package mydiary.soulfromhell.com.diary.clean.tags.domain;

import mydiary.soulfromhell.com.diary.clean.tags.data.source.TagDataSource;

/**
 * The tags as the app's use cases see them; the same operations as TagDataSource.
 */
public interface TagsGateway extends TagDataSource {
}
