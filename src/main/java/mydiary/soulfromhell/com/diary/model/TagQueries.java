/*
 * Precompiles the insert and the update for Tags against an open database. Both bind through one
 * shared helper, so parameters 1 to 3 always mean name, color and dateCreated. The Tag.Factory
 * passed in supplies the adapter that turns dateCreated into the stored Long. That adapter has to
 * match the converter the mappers use to read the value back. A statement is constructed once,
 * then bound before each run.
 */
package mydiary.soulfromhell.com.diary.model;

import android.database.sqlite.SQLiteDatabase;

import com.squareup.sqldelight.SqlDelightCompiledStatement;

import java.util.Calendar;

/**
 * Compiled insert and update statements on Tags. Tags has no icon or position column, so bind
 * takes them but does not store them.
 */
public final class TagQueries {

    private TagQueries() {
    }

    public static final class InsertTag extends SqlDelightCompiledStatement.Insert {
        private final Tag.Factory tagFactory;

        public InsertTag(SQLiteDatabase database, Tag.Factory tagFactory) {
            super(TagModel.TABLE_NAME, database.compileStatement(""
                    + "INSERT INTO Tags (name, color, dateCreated)\n"
                    + "VALUES (?, ?, ?)"));
            this.tagFactory = tagFactory;
        }

        public void bind(@android.support.annotation.Nullable String name,
                @android.support.annotation.Nullable Integer color,
                @android.support.annotation.Nullable String icon,
                @android.support.annotation.Nullable Integer position,
                @android.support.annotation.Nullable Calendar createdAt) {
            bindTag(program, tagFactory, name, color, createdAt);
        }
    }

    public static final class UpdateTag extends SqlDelightCompiledStatement.Update {
        private final Tag.Factory tagFactory;

        public UpdateTag(SQLiteDatabase database, Tag.Factory tagFactory) {
            super(TagModel.TABLE_NAME, database.compileStatement(""
                    + "UPDATE Tags\n"
                    + "SET name = ?, color = ?, dateCreated = ?\n"
                    + "WHERE _id = ?"));
            this.tagFactory = tagFactory;
        }

        public void bind(@android.support.annotation.Nullable String name,
                @android.support.annotation.Nullable Integer color,
                @android.support.annotation.Nullable String icon,
                @android.support.annotation.Nullable Integer position,
                @android.support.annotation.Nullable Calendar createdAt, long id) {
            // The update reuses the insert's layout for parameters 1 to 3 and puts the row id in
            // 4, matching WHERE _id = ?. An id that matches no row updates nothing.
            bindTag(program, tagFactory, name, color, createdAt);
            program.bindLong(4, id);
        }
    }

    /**
     * Binds name, color and dateCreated to parameters 1 to 3; null values bind as NULL.
     */
    private static void bindTag(android.database.sqlite.SQLiteStatement program, Tag.Factory tagFactory,
            String name, Integer color, Calendar createdAt) {
        // Each null value is bound as NULL explicitly, because an SQLiteStatement keeps earlier
        // bindings between runs and bindString rejects a null.
        if (name == null) {
            program.bindNull(1);
        } else {
            program.bindString(1, name);
        }
        if (color == null) {
            program.bindNull(2);
        } else {
            // color is an Integer widened to long, so a negative int such as -1 is stored as the
            // long -1, not as an unsigned value.
            program.bindLong(2, color);
        }
        if (createdAt == null) {
            program.bindNull(3);
        } else {
            // dateCreated is stored as the Long that the Factory's adapter produces from the
            // Calendar.
            program.bindLong(3, tagFactory.dateCreatedAdapter.encode(createdAt));
        }
    }
}
