package mydiary.soulfromhell.com.diary.clean.tags.data.db;

import com.squareup.sqldelight.SqlDelightStatement;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

/**
 * Select statements on the tags of one diary entry (Tags joined through DiaryTags).
 */
public final class EntryTagQueries {

    public static final Factory FACTORY = new Factory();

    private EntryTagQueries() {
    }

    public static final class Factory {

        /**
         * One row, one column: how many tags the entry has.
         */
        public SqlDelightStatement countForEntry(long diaryEntryId) {
            return new SqlDelightStatement(""
                    + "SELECT COUNT(*)\n"
                    + "  FROM DiaryTags\n"
                    + " WHERE diaryEntryId = ?",
                    new String[]{String.valueOf(diaryEntryId)},
                    Collections.singleton("DiaryTags"));
        }

        /**
         * The entry's tags (all Tags columns), by name.
         */
        public SqlDelightStatement selectForEntry(long diaryEntryId) {
            return new SqlDelightStatement(""
                    + "SELECT t.*\n"
                    + "  FROM Tags t\n"
                    + "  JOIN DiaryTags dt ON t._id = dt.tagId\n"
                    + " WHERE dt.diaryEntryId = ?\n"
                    + " ORDER BY t.name",
                    new String[]{String.valueOf(diaryEntryId)},
                    new HashSet<>(Arrays.asList("Tags", "DiaryTags")));
        }
    }
}
