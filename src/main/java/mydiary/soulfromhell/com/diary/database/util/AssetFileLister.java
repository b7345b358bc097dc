package mydiary.soulfromhell.com.diary.database.util;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Lists the file names in one folder of the app's assets.
 */
public class AssetFileLister {

    /**
     * The names without the folder, in the order the asset manager gives them; an absent folder
     * gives an empty list.
     */
    public static List<String> listFiles(String folder, AssetManager assets) throws IOException {
        String[] names = assets.list(folder);
        List<String> files = new ArrayList<>();
        if (names != null) {
            files.addAll(Arrays.asList(names));
        }
        return files;
    }
}
