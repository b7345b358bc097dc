package mydiary.soulfromhell.com.diary.clean.diary.entries.domain;

import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;

/**
 * The app-wide diary entries, handed to the screens' components by AppComponent.
 */
public interface DiaryRepository extends DiaryLocalRepository {
}
