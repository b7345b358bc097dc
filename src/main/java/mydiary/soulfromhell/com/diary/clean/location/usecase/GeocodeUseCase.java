/*
 * Turns a Location into an Address by delegating to the repository's RxJava 2 stream and adapting
 * it to an RxJava 1 Observable. With the BUFFER strategy, items emitted faster than the subscriber
 * requests them are queued instead of dropped.
 */
package mydiary.soulfromhell.com.diary.clean.location.usecase;

import android.location.Address;
import android.location.Location;

import hu.akarnokd.rxjava.interop.RxJavaInterop;
import io.reactivex.BackpressureStrategy;
import mydiary.soulfromhell.com.diary.clean.common.UseCase;
import mydiary.soulfromhell.com.diary.clean.location.data.repository.LocationRepository;

import rx.Observable;

public class GeocodeUseCase extends UseCase<Address, GeocodeUseCase.GeocodeParams> {

	private final LocationRepository repository;

	public GeocodeUseCase(LocationRepository repository) {
		this.repository = repository;
	}

	@Override public Observable<Address> buildObservable(GeocodeParams params) {
		return RxJavaInterop.toV1Observable(repository.getAddress(params.location)
			, BackpressureStrategy.BUFFER);
	}

	/**
	 * Holds the location to geocode. It is set once through create(location).build(), with no null
	 * check, so a null location reaches the repository unchanged.
	 */
	public static final class GeocodeParams {

		private final Location location;

		private GeocodeParams(Builder builder) {
			this.location = builder.location;
		}

		public static Builder create(Location location) {
			return new Builder(location);
		}

		public static final class Builder {

			private final Location location;

			private Builder(Location location) {
				this.location = location;
			}

			public GeocodeParams build() {
				return new GeocodeParams(this);
			}
		}
	}
}
