/*
 * Copies one image file into the device's media store. addToGallery creates a media-store row from
 * the file's name and type, streams the file's bytes into that row's content uri, and emits the
 * uri. All work is deferred until subscription and runs on the subscribing thread; an IOException
 * goes to onError.
 */
package mydiary.soulfromhell.com.diary.clean.images.data.repository;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.util.concurrent.Callable;

import mydiary.soulfromhell.com.diary.clean.images.domain.ImagesRepository;
import mydiary.soulfromhell.com.diary.model.ImageItem;

import rx.Observable;

/**
 * Adds a copy of an image file to the system media store (the device's gallery).
 */
public class ImagesRepositoryImpl implements ImagesRepository {

    private final Application application;

    public ImagesRepositoryImpl(Application application) {
        this.application = application;
    }

    @Override
    public Observable<Uri> addToGallery(final ImageItem item) {
        return Observable.fromCallable(new Callable<Uri>() {
            @Override
            public Uri call() throws IOException {
                File file = new File(item.getPath());
                // Guessed from the name's extension: "a.png" gives image/png, while a name with no
                // known extension gives null, which becomes image/jpeg below.
                String mimeType = URLConnection.guessContentTypeFromName(file.getName());
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.TITLE, file.getName());
                values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
                values.put(MediaStore.Images.Media.MIME_TYPE, mimeType != null ? mimeType : "image/jpeg");
                // The media store takes this column in seconds, hence the division: 1500000000123
                // ms gives 1500000000.
                values.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
                ContentResolver resolver = application.getContentResolver();
                // The row is created first; the copy below fills the content behind its uri.
                Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                InputStream in = new FileInputStream(file);
                // The nested finally blocks close the output before the input, and close the input
                // even when opening or writing the output throws.
                try {
                    OutputStream out = resolver.openOutputStream(uri);
                    try {
                        // Copies in 8 KB chunks and writes only the count read, since the last
                        // chunk is usually shorter than the buffer.
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = in.read(buffer)) != -1) {
                            out.write(buffer, 0, read);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                return uri;
            }
        });
    }
}
