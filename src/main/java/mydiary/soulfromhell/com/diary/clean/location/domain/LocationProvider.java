package mydiary.soulfromhell.com.diary.clean.location.domain;

import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;

/**
 * The stored locations as the entry's save use cases see them.
 */
public interface LocationProvider extends BackgroundDataSource {
}
