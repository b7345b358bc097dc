/*
 * Reads and writes app settings in two stores: the private "user_prefs" file holds migration flags
 * and compact mode, and the default shared preferences hold the user-facing temperature and
 * weather settings. needsPasswordMigration decides once per install whether an old password can
 * become a PIN. It records that decision in the same flag that setPasswordMigrated writes.
 * isDataMigrated is the flag that DatabaseHelper.onCreate checks before moving legacy data.
 */
package mydiary.soulfromhell.com.diary.repository;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.soulfromhell.mydiary.R;

import mydiary.soulfromhell.com.diary.database.legacy.LegacyPasswordStore;
import mydiary.soulfromhell.com.diary.security.PinStorage;

public class AppPreferences {


    /**
     * Result cases: a stored true flag gives false. With no flag, no legacy password sets the flag
     * and gives false. A digits-only one such as "1234" is saved as the PIN, the flag is set and
     * false is returned. Any other value gives true without writing the flag, so the next call
     * asks the legacy store again.
     */
    public static boolean needsPasswordMigration(Context context)  {
        boolean needsMigration = true;
        SharedPreferences prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        // contains separates never-set from stored false. A stored false skips the legacy lookup
        // and returns true.
        if(prefs.contains("key_password_migrated")) {
            if(prefs.getBoolean("key_password_migrated", false)) {
                //password has already been migrated
                needsMigration = false;
            }
        } else {
            String legacyPass = null;
            legacyPass = LegacyPasswordStore.getInstance().getPassword(context);
            if(TextUtils.isEmpty(legacyPass)) {
                setPasswordMigrated(context, true);
                needsMigration = false;
            } else {//legacy password, we need to migrate

                if(!TextUtils.isEmpty(legacyPass) && TextUtils.isDigitsOnly(legacyPass)) {
                    setPasswordMigrated(context, true);
                    PinStorage.savePin(legacyPass);
                    needsMigration = false;
                }  else if(TextUtils.isEmpty(legacyPass)) {
                    needsMigration = false;
                } else {
                    // a non-numeric legacy password still needs migration
                    needsMigration = true;
                }
            }
        }


        return needsMigration;
    }

    public static void setPasswordMigrated(Context context, boolean isMigrated) {
        Editor editor = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_password_migrated", isMigrated);
        // apply writes to disk in the background, but later reads through the same preferences see
        // the new value at once.
        editor.apply();
    }

    public static void setDataMigrated(Context context, boolean isMigrated) {
        Editor editor = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_data_migrated", isMigrated);
        editor.apply();
    }

    public static boolean isDataMigrated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE);
        // Defaults to false until setDataMigrated(context, true) is called.
        return prefs.getBoolean("key_data_migrated", false);
    }

    public static boolean isTemperatureFahrenheit(Context context) {
        // The array needs at least two entries. An unset preference falls back to entry 0, so this
        // returns true only when the stored value equals entry 1, ignoring case.
        String[] temperatureValues = context.getResources().getStringArray(R.array.pref_temperature_values);
        if(temperatureValues == null) {
            return false;
        } else {
            return PreferenceManager.getDefaultSharedPreferences(context).getString(context.getString(R.string.pref_temperature_key), temperatureValues[0])
                    .equalsIgnoreCase(temperatureValues[1]);
        }
    }

    public static boolean isWeatherEnabled(Context context)  {
        // Weather defaults to enabled when the user has never changed it.
        return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(context.getString(R.string.pref_weather_key), true);
    }

    public static boolean isCompactMode(Context context) {
        // A null context yields false instead of throwing.
        if(context != null) {
            return context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).getBoolean("key_is_compact_mode",
                    false);
        } else {
            return false;
        }
    }

    public static void setCompactMode(Context context, boolean isCompact) {
        Editor editor = context.getSharedPreferences("user_prefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("key_is_compact_mode", isCompact);
        editor.apply();
    }
}
