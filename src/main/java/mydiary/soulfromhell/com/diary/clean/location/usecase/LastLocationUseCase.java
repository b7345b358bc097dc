/*
 * Exposes the repository's last known location as an RxJava 1 Observable. Emissions are buffered
 * when the subscriber lags.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import android.location.Location;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;

import rx.Observable;

public class LastLocationUseCase extends UseCase<Location, Void> {

	private final LocationRepository repository;

	public LastLocationUseCase(LocationRepository repository) {
		this.repository = repository;
	}

	/**
	 * The parameter is unused, so callers can pass null.
	 */
	@Override public Observable<Location> buildObservable(Void aVoid) {
		return RxJavaInterop.toV1Observable(repository.getLastLocation(),
			BackpressureStrategy.BUFFER);
	}
}
