// Stand-in for RxPaparazzo 2 (not served on Maven Central): there is no camera or gallery to open here, so each pick
// writes a real solid-colour PNG (sized by size(...)) into the app's storage under the registered file-provider path
// and answers with it as a RESULT_OK Response.
package com.miguelbcr.ui.rx_paparazzo2;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.miguelbcr.ui.rx_paparazzo2.entities.FileData;
import com.miguelbcr.ui.rx_paparazzo2.entities.Response;
import com.miguelbcr.ui.rx_paparazzo2.entities.size.CustomMaxSize;
import com.miguelbcr.ui.rx_paparazzo2.entities.size.Size;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import io.reactivex.Observable;

/**
 * Picks need no permission, activity result or user step here, each subscription writes a new file
 * on the subscribing thread, and register only keeps the Application used to find storage.
 */
public final class RxPaparazzo {

    /** Width and height of the picture a camera shot gives before size(...) is applied. */
    private static final int SHOT_WIDTH = 800;
    private static final int SHOT_HEIGHT = 600;

    private static Application application;
    private static String fileProviderPath = "RxPaparazzo";

    private RxPaparazzo() {
    }

    public static RegisterBuilder register(Application app) {
        application = app;
        return new RegisterBuilder();
    }

    public static <T extends Activity> SingleSelectionBuilder<T> single(T activity) {
        return new SingleSelectionBuilder<>(activity);
    }

    public static final class RegisterBuilder {
        public RegisterBuilder withFileProviderPath(String path) {
            fileProviderPath = path;
            return this;
        }
    }

    public abstract static class Builder<T extends Activity, B extends Builder<T, B>> {
        final T ui;
        boolean internalStorage;
        Size size;

        Builder(T ui) {
            this.ui = ui;
        }

        @SuppressWarnings("unchecked")
        private B self() {
            return (B) this;
        }

        public B useInternalStorage() {
            internalStorage = true;
            return self();
        }

        /** There is no document picker here; a gallery pick is answered the same way with or without it. */
        public B useDocumentPicker() {
            return self();
        }

        public B size(Size size) {
            this.size = size;
            return self();
        }

        /** There is no crop screen here, so the image is returned uncropped. */
        public B crop(UCrop.Options options) {
            return self();
        }
    }

    public static final class SingleSelectionBuilder<T extends Activity> extends Builder<T, SingleSelectionBuilder<T>> {

        SingleSelectionBuilder(T ui) {
            super(ui);
        }

        public Observable<Response<T, FileData>> usingCamera() {
            return pick(Color.rgb(0x60, 0x7D, 0x8B));
        }

        public Observable<Response<T, FileData>> usingGallery() {
            return pick(Color.rgb(0x8B, 0xC3, 0x4A));
        }

        private Observable<Response<T, FileData>> pick(final int color) {
            return Observable.fromCallable(new Callable<Response<T, FileData>>() {
                @Override
                public Response<T, FileData> call() throws IOException {
                    File file = writeImage(color);
                    // The result code is always RESULT_OK, never the RESULT_CANCELED that
                    // RxPaparazzo gives when the user backs out.
                    return new Response<>(ui, new FileData(file), Activity.RESULT_OK);
                }
            });
        }

        private File writeImage(int color) throws IOException {
            Context context = application != null ? application : ui.getApplicationContext();
            File base = internalStorage ? context.getFilesDir() : context.getExternalFilesDir(null);
            if (base == null) {
                base = context.getFilesDir();
            }
            File dir = new File(base, fileProviderPath);
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }

            int width = SHOT_WIDTH;
            int height = SHOT_HEIGHT;
            // Only CustomMaxSize is applied, and any other Size keeps the 800x600 shot, unlike
            // RxPaparazzo's screen and small sizes; for example, a max of 400 gives a scale of 0.5
            // and a 400x300 image, while a max of 800 or more leaves it unchanged.
            if (size instanceof CustomMaxSize) {
                int max = ((CustomMaxSize) size).getMaxImageSize();
                if (Math.max(width, height) > max) {
                    float scale = (float) max / Math.max(width, height);
                    width = Math.max(1, Math.round(width * scale));
                    height = Math.max(1, Math.round(height * scale));
                }
            }

            String name = "IMG-" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + ".png";
            File file = new File(dir, name);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(color);
            OutputStream out = new FileOutputStream(file);
            try {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("Cannot encode " + file);
                }
            } finally {
                out.close();
                bitmap.recycle();
            }
            return file;
        }
    }
}
