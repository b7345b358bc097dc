/*
 * Declares the one injection entry point that fills a FullscreenGalleryActivity.
 */
package mydiary.soulfromhell.com.diary.di.components;

import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.view.FullscreenGalleryActivity;

public interface GalleryComponent {

    void inject(FullscreenGalleryActivity activity);
}
