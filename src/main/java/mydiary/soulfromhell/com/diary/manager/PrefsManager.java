/*
 * Stores migration flags in the private user_prefs SharedPreferences file and decides whether the
 * password migration screen is needed. shouldShowPasswordMigration reads the stored flag first. If
 * the flag has never been written, it inspects the legacy password, and a digits-only password is
 * moved into PinStorage and marked migrated at once. The setters write with apply, so new values
 * are visible in memory immediately and saved to disk in the background.
 */
package mydiary.soulfromhell.com.diary.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import mydiary.soulfromhell.com.diary.security.PinStorage;
import mydiary.soulfromhell.com.diary.database.legacy.LegacyPasswordStore;

public class PrefsManager {

    private static PrefsManager instance;

    public static final String KEY_DATA_MIGRATED = "key_data_migrated";
    public static final String KEY_PASSWORD_MIGRATED = "key_password_migrated";
    private static final String USER_PREFS = "user_prefs";

    /**
     * Synchronized so that concurrent first calls create only one instance. Every other method is
     * static and does not use it.
     */
    public static synchronized PrefsManager getInstance() {
        if (instance == null) {
            instance = new PrefsManager();
        }
        return instance;
    }

    public static boolean shouldShowPasswordMigration(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // A stored true returns false. A stored false falls through to true without checking the
        // legacy password again.
        if (preferences.contains(KEY_PASSWORD_MIGRATED)) {
            if (preferences.getBoolean(KEY_PASSWORD_MIGRATED, false)) {
                return false;
            }
        } else {
            // check if user has Legacy pin set, if so determine if it was a number
            // if it was a number then just automatically migrate it to the new pin
            // otherwise, the migration still has to be shown
            String _legacyPass = LegacyPasswordStore.getInstance().getPassword(ctx);
            // For example, "1234" is saved as the PIN and flagged, and the method returns false.
            // "abc1" returns true. An empty or null password returns false without writing the
            // flag, so this check runs again on the next call.
            if (!TextUtils.isEmpty(_legacyPass) && TextUtils.isDigitsOnly(_legacyPass)) {
                setPasswordMigrated(ctx, true);
                PinStorage.savePIN(_legacyPass);
                return false;
            } else if (TextUtils.isEmpty(_legacyPass)) {
                return false;
            }
        }

        return true;
    }


    public static void setPasswordMigrated(Context ctx, boolean isMigrated) {
        SharedPreferences preferences = ctx.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_PASSWORD_MIGRATED, isMigrated);
        editor.apply();
    }

    public static void setDataMigrated(Context ctx, boolean isMigrated) {
        SharedPreferences preferences = ctx.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(KEY_DATA_MIGRATED, isMigrated);
        editor.apply();
    }

    public static boolean isDataMigrated(Context ctx) {
        SharedPreferences preferences = ctx.getSharedPreferences(USER_PREFS, Context.MODE_PRIVATE);
        // Returns false when the key has never been written.
        return preferences.getBoolean(KEY_DATA_MIGRATED, false);
    }
}
