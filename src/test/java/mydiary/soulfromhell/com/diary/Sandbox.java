package mydiary.soulfromhell.com.diary;

import java.lang.reflect.Field;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;

/**
 * Robolectric gives every test a new app and data folder but keeps static fields: this closes the
 * app's one database and forgets it, as a new process would.
 */
public final class Sandbox {

    private Sandbox() {
    }

    public static void reset() {
        try {
            Field instance = DatabaseHelper.class.getDeclaredField("instance");
            instance.setAccessible(true);
            DatabaseHelper helper = (DatabaseHelper) instance.get(null);
            if (helper != null) {
                helper.close();
            }
            for (String name : new String[]{"instance", "database", "sqlBrite", "briteDatabase"}) {
                Field field = DatabaseHelper.class.getDeclaredField(name);
                field.setAccessible(true);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
