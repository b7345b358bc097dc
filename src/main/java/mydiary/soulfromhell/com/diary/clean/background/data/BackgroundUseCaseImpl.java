package mydiary.soulfromhell.com.diary.clean.background.data;

import mydiary.soulfromhell.com.diary.clean.background.data.source.BackgroundDataSource;
import mydiary.soulfromhell.com.diary.clean.background.domain.BackgroundUseCase;

/**
 * Hands every stored-location operation on to the data source.
 */
public class BackgroundUseCaseImpl implements BackgroundUseCase {

    private final BackgroundDataSource dataSource;

    public BackgroundUseCaseImpl(BackgroundDataSource dataSource) {
        this.dataSource = dataSource;
    }
}
