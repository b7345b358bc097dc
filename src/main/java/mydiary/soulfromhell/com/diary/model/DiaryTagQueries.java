/*
 * Holds two precompiled statements that add or remove one link between a diary entry and a tag in
 * DiaryTags. Each statement is compiled once against a database, then bind fills in the entry id
 * and the tag id before the statement is run.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqldelight.SqlDelightCompiledStatement;

/**
 * Compiled statements on DiaryTags, the links between diary entries and their tags. A link that
 * already exists is ignored by the table's UNIQUE ... ON CONFLICT IGNORE.
 */
public final class DiaryTagQueries {

    public static final String TABLE_NAME = "DiaryTags";

    private DiaryTagQueries() {
    }

    public static final class InsertDiaryTag extends SqlDelightCompiledStatement.Insert {
        public InsertDiaryTag(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "INSERT INTO DiaryTags (diaryEntryId, tagId)\n"
                    + "VALUES (?, ?)"));
        }

        /**
         * Parameter 1 is the entry id and 2 the tag id, matching the column order in the INSERT;
         * swapping the arguments would link the wrong rows without raising any error.
         */
        public void bind(long diaryEntryId, long tagId) {
            program.bindLong(1, diaryEntryId);
            program.bindLong(2, tagId);
        }
    }

    public static final class DeleteDiaryTag extends SqlDelightCompiledStatement.Delete {
        public DeleteDiaryTag(SQLiteDatabase database) {
            super(TABLE_NAME, database.compileStatement(""
                    + "DELETE FROM DiaryTags\n"
                    + "WHERE diaryEntryId = ? AND tagId = ?"));
        }

        /**
         * Removes only the one link that matches both ids; if no such link exists, the delete
         * affects no rows.
         */
        public void bind(long diaryEntryId, long tagId) {
            program.bindLong(1, diaryEntryId);
            program.bindLong(2, tagId);
        }
    }
}
