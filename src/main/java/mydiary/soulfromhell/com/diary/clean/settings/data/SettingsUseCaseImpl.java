package mydiary.soulfromhell.com.diary.clean.settings.data;

import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;
import mydiary.soulfromhell.com.diary.clean.settings.domain.SettingsUseCase;

/**
 * The weather information: stored rows from the local source, the current weather from the
 * remote one.
 */
public class SettingsUseCaseImpl implements SettingsUseCase {

    private final SettingsRepository localDataSource;
    private final SettingsRepository remoteDataSource;

    public SettingsUseCaseImpl(SettingsRepository localDataSource, SettingsRepository remoteDataSource) {
        this.localDataSource = localDataSource;
        this.remoteDataSource = remoteDataSource;
    }
}
