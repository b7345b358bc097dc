package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery;

import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.contract.ImageGalleryView;
import mydiary.soulfromhell.com.diary.model.ImageItem;

/**
 * The full-screen gallery's presenter (its view is contract.ImageGalleryView).
 */
public interface GalleryContract {

    interface GalleryPresenter {

        void attachView(ImageGalleryView view);

        void detachView();

        /**
         * Copies the image into the system media store, then tells the view.
         */
        void addToGallery(ImageItem item);
    }
}
