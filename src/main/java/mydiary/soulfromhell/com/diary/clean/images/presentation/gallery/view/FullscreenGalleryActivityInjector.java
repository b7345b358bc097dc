/*
 * Fills the activity's package-private presenter field from a Dagger provider. create just wraps
 * the constructor. injectMembers takes a fresh value from the provider on each call and throws
 * NullPointerException for a null activity.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view;

import dagger.MembersInjector;

import javax.inject.Provider;

import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract.GalleryPresenter;

public final class FullscreenGalleryActivityInjector implements MembersInjector<FullscreenGalleryActivity> {
	private final Provider<GalleryPresenter> presenterProvider;

	public FullscreenGalleryActivityInjector(Provider<GalleryPresenter> presenterProvider) {
		// The assert is checked only when assertions are enabled.
		assert presenterProvider != null;
		this.presenterProvider = presenterProvider;
	}

	public static MembersInjector<FullscreenGalleryActivity> create(
Provider<GalleryPresenter> presenterProvider) {
		return new FullscreenGalleryActivityInjector(presenterProvider);
	}
	@Override
	public void injectMembers(FullscreenGalleryActivity instance) {
		if (instance == null) {
			throw new NullPointerException("Cannot inject members into a null reference");
		} else {
			instance.presenter = presenterProvider.get();
		}
	}

}
