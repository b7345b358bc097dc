/*
 * Use case over the unfiltered entry list. Its parameter type is Void, so callers can only pass
 * null, and the ordering and re-emission come entirely from the repository's getEntries().
 */
package mydiary.soulfromhell.com.diary.clean.diary.list.domain.usecase;

import java.util.List;

import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.diary.list.domain.DiaryLocalRepository;
import mydiary.soulfromhell.com.diary.model.DiaryEntry;

import rx.Observable;

/**
 * Every diary entry; emits again when the entries change.
 */
public class DiaryRepository extends UseCase<List<DiaryEntry>, Void> {

    private final DiaryLocalRepository repository;

    public DiaryRepository(DiaryLocalRepository repository) {
        this.repository = repository;
    }

    @Override
    public Observable<List<DiaryEntry>> buildObservable(Void params) {
        return repository.getEntries();
    }
}
