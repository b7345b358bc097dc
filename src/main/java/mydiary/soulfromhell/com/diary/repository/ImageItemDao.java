/*
 * Writes ImageItems rows through the shared BriteDatabase. Deletion is either soft, setting
 * isDeleted and a deletion date, or a hard row removal, and restore clears the soft-delete
 * columns. A negative item id means the item was never saved.
 */
package mydiary.soulfromhell.com.diary.repository;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqlbrite.BriteDatabase;

import java.util.Calendar;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.model.ImageItem;

/**
 * Provides access to the ImageItem entities' available Database CRUD Operations
 *
 */

public class ImageItemDao {

    public static long insert(ImageItem item) {
        return insert(item, DatabaseHelper.getBriteDatabase());
    }

    /**
     * CONFLICT_REPLACE overwrites a row with the same _id. The new row id is copied back only when
     * the item had a negative id, and a -1 failure result leaves the item unchanged.
     */
    public static long insert(ImageItem item, BriteDatabase database) {
        long _id = database.insert("ImageItems", item.toContentValues(),
                SQLiteDatabase.CONFLICT_REPLACE);
        if(_id >= 0 && item.getId() < 0) {
            item.setId(_id);
        }

        return _id;
    }

    public static void softDelete(ImageItem item) {
        // Unsaved items (negative id) are ignored, so nothing is written.
        if(item != null && item.getId() >= 0) {
            item.setIsDeleted(true);
            item.setDeletionDate(Calendar.getInstance());
            // The whole row is rewritten from the item, so other unsaved changes on the item are
            // stored too.
            DatabaseHelper.getBriteDatabase()
                    .update("ImageItems", item.toContentValues(),
                            SQLiteDatabase.CONFLICT_REPLACE, "_id=?",
                            new String[]{String.valueOf(item.getId())});
        }
    }
    public static void delete(ImageItem item) {
        if(item != null && item.getId() >= 0) {
            DatabaseHelper.getBriteDatabase().delete("ImageItems", "_id=?", new String[]{String.valueOf(item
                    .getId())});
        }
    }


    public static void restore(long imageItemId) {
        if(imageItemId >= 0) {
            // Only the two soft-delete columns change. Unlike softDelete, no in-memory item is
            // updated.
            ContentValues values = new ContentValues(2);
            values.put("isDeleted", false);
            values.putNull("deletionDate");
            DatabaseHelper.getBriteDatabase().update("ImageItems",
                    values, SQLiteDatabase.CONFLICT_REPLACE, "_id=?", new String[] {String.valueOf(imageItemId)});
        }
    }

}
