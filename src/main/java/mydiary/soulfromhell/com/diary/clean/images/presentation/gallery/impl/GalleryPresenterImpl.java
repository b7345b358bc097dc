/*
 * Presenter of the full-screen gallery. addToGallery runs the ImageSource use case for one image
 * and, when the uri of the copy is emitted, tells the view if one is still attached. Errors are
 * reported through the settings component. detachView unsubscribes the use case before the view is
 * released.
 */
package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.impl;

import android.net.Uri;

import mydiary.soulfromhell.com.diary.DiaryApplication;
import mydiary.soulfromhell.com.diary.clean.base.BasePresenter;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.ImageSource;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.contract.ImageGalleryView;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Subscriber;

/**
 * Adds the shown image to the system gallery through ImageSource.
 */
public class GalleryPresenterImpl extends BasePresenter<ImageGalleryView>
        implements GalleryContract.GalleryPresenter {

    private final ImageSource imageSource;

    public GalleryPresenterImpl(ImageSource imageSource) {
        this.imageSource = imageSource;
    }

    @Override
    public void detachView() {
        // Unsubscribing before super.detachView ends the copy's subscription before the view goes
        // away.
        imageSource.unsubscribe();
        super.detachView();
    }

    @Override
    public void addToGallery(ImageItem item) {
        imageSource.execute(new Subscriber<Uri>() {
            @Override
            public void onNext(Uri uri) {
                // If the view has been detached by the time the uri arrives, no message is shown.
                if (isViewAttached()) {
                    getView().showAddedToGalleryMessage();
                }
            }

            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                DiaryApplication.getInstance().getSettingsComponent().reportException(e);
            }
        }, item);
    }
}
