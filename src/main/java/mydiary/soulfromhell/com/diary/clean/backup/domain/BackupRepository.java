package mydiary.soulfromhell.com.diary.clean.backup.domain;

import mydiary.soulfromhell.com.diary.clean.settings.data.source.SettingsRepository;

/**
 * The weather information as the entry's save, delete and restore use cases see it.
 */
public interface BackupRepository extends SettingsRepository {
}
