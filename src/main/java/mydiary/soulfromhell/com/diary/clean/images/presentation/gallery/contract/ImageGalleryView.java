package mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.contract;

/**
 * The full-screen gallery as its presenter sees it.
 */
public interface ImageGalleryView {

    void showAddedToGalleryMessage();
}
