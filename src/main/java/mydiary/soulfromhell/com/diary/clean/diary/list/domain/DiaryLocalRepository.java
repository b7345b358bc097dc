package mydiary.soulfromhell.com.diary.clean.diary.list.domain;

import mydiary.soulfromhell.com.diary.clean.diary.entries.data.source.DiaryDataSource;

/**
 * The diary entries as the list and the entry screen see them.
 */
public interface DiaryLocalRepository extends DiaryDataSource {
}
