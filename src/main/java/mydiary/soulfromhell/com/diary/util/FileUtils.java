/*
 * Writes a string as a file in the backup folder of external storage, and reads any file back
 * whole into a string.
 */
package mydiary.soulfromhell.com.diary.util;

import android.os.Environment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import mydiary.soulfromhell.com.diary.service.BackupService;

/**
 * Text files of the backups, in UTF-8.
 */
public class FileUtils {

    /**
     * Writes the text into the backup folder under the given name (creating the folder) and
     * returns the file.
     */
    public static File writeToFile(String data, String fileName) throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), BackupService.BACKUPS_DIR);
        // mkdirs is tried only when the folder is missing; a false result means the folder could
        // not be made.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        File file = new File(dir, fileName);
        // An existing file of that name is overwritten.
        OutputStream out = new FileOutputStream(file);
        try {
            out.write(data.getBytes("UTF-8"));
        } finally {
            // Closing in finally releases the file even when the write throws.
            out.close();
        }
        return file;
    }

    public static String readFile(File file) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        // Decoding once, after all bytes are gathered, keeps a multi-byte character that was split
        // across two buffer reads intact.
        return bytes.toString("UTF-8");
    }
}
