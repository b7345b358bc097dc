/*
 * Two package-private methods construct the images repository from the Application and the gallery
 * presenter from an ImageSource. ImagesRepositoryFactory and GalleryPresenterFactory call them,
 * and each call creates a new instance.
 */
package mydiary.soulfromhell.com.diary.di;

import android.app.Application;

import mydiary.soulfromhell.com.diary.clean.images.data.repository.ImagesRepositoryImpl;
import mydiary.soulfromhell.com.diary.clean.images.domain.ImagesRepository;
import mydiary.soulfromhell.com.diary.clean.images.domain.usecase.ImageSource;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.GalleryContract.GalleryPresenter;
import mydiary.soulfromhell.com.diary.clean.images.presentation.gallery.impl.GalleryPresenterImpl;

public class ImagesModule {

    ImagesRepository provideImagesRepository(Application application){
        return new ImagesRepositoryImpl(application);
    }

    GalleryPresenter provideGalleryPresenter(ImageSource imageSource){
        return new GalleryPresenterImpl(imageSource);
    }
}
