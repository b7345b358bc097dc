/*
 * Packs a list of files into a zip with one entry per file, and unpacks an archive into a folder,
 * skipping folder entries and any path inside entry names. Both directions stream bytes through
 * copy with an 8 KB buffer.
 */
package mydiary.soulfromhell.com.diary.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zip archives of the backups: the files sit at the top level of the archive under their names.
 */
public class ZipUtils {

    public static void zip(List<File> files, File zipFile) throws IOException {
        ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile));
        try {
            for (File file : files) {
                // Entries are named by the file name alone; ZipOutputStream throws ZipException
                // when two files share a name.
                out.putNextEntry(new ZipEntry(file.getName()));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                out.closeEntry();
            }
        } finally {
            // Closing the zip stream finishes the archive, and it runs even after a failed entry.
            out.close();
        }
    }

    /**
     * Extracts every file of the archive into the folder (by its bare name) and returns them.
     */
    public static List<File> unzip(File zipFile, File targetDir) throws IOException {
        List<File> files = new ArrayList<>();
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("Cannot create " + targetDir);
        }
        ZipInputStream in = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (entry.isDirectory()) {
                    continue;
                }
                // Only the last path part is kept, so 'a/b.dr' lands as targetDir/b.dr; a later
                // entry with the same bare name overwrites the earlier file.
                File file = new File(targetDir, new File(entry.getName()).getName());
                OutputStream out = new FileOutputStream(file);
                try {
                    copy(in, out);
                } finally {
                    out.close();
                }
                files.add(file);
            }
        } finally {
            in.close();
        }
        return files;
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        // On a ZipInputStream, read returns -1 at the end of the current entry, so in unzip this
        // copies one entry only.
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
