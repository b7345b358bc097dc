package mydiary.soulfromhell.com.diary.di;

import android.app.Application;
import android.database.sqlite.SQLiteOpenHelper;

import com.squareup.sqlbrite.BriteDatabase;
import com.squareup.sqlbrite.SqlBrite;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

/**
 * The database module: hands out DatabaseHelper's one helper, SqlBrite and BriteDatabase, so that
 * every caller, old code included, shares the one database and its change notifications.
 */
public class ApiClientSource {

    public SQLiteOpenHelper provideSqliteOpenHelper(Application application) {
        return DatabaseHelper.getInstance(application);
    }

    public SqlBrite provideClient() {
        return DatabaseHelper.getSqlBrite();
    }

    /**
     * The helper is already wrapped by DatabaseHelper; both arguments only make sure it exists.
     */
    public BriteDatabase provideBriteDatabase(SqlBrite sqlBrite, SQLiteOpenHelper helper) {
        return DatabaseHelper.getBriteDatabase();
    }
}
