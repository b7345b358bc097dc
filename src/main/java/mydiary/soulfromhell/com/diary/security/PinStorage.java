/*
 * Keeps the lock settings in Hawk: the PIN itself, an "ask for PIN" flag and a recovery email. It
 * checks an entered PIN or an older legacy password, and decides whether a given activity should
 * open LoginActivity's unlock flow. The methods from initialize down to savePin only forward to
 * the older ones above them, so both sets read and write the same Hawk keys. initialize must run
 * after Hawk is ready, and sets the ask flag from whether a PIN exists.
 */
package mydiary.soulfromhell.com.diary.security;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import mydiary.soulfromhell.com.diary.database.legacy.LegacyPasswordStore;
import mydiary.soulfromhell.com.diary.ui.LoginActivity;
import mydiary.soulfromhell.com.diary.ui.onboarding.LegacyPasswordActivity;

public class PinStorage {

    private static final String KEY_USER_PIN = "AuthHelper.KEY_USER_PIN";
    private static final String KEY_ASK_PIN = "AuthHelper.KEY_ASK_PIN";

    public static void showPinEntry(Activity act) {
        Intent i = new Intent(act, LoginActivity.class);
        // flow type 0: enter PIN
        i.putExtra(LoginActivity.EXTRA_FLOW_TYPE, LoginActivity.FLOW_UNLOCK);
        act.startActivity(i);

    }

    public static boolean isPinLockEnabled() {
        return Hawk.contains(KEY_USER_PIN);
    }

    public static boolean isPINValid(String pin) {
        if (Hawk.contains(KEY_USER_PIN)) {
            // With no PIN stored, any input counts as valid. Otherwise the match is an exact,
            // case-sensitive String.equals.
            return pin.equals(Hawk.get(KEY_USER_PIN, null));
        }
        return true;
    }

    public static void savePIN(String PIN) {
        Hawk.put(KEY_USER_PIN, PIN);
    }

    public static void removePin() {
        Hawk.delete(KEY_USER_PIN);
    }

    public static boolean isLegacyPasswordValid(String password, Context context) {
        String _legacyPassword = LegacyPasswordStore.getInstance().getPassword(context);
        // Unlike isPINValid, an empty or absent legacy password makes every input invalid.
        if (!TextUtils.isEmpty(_legacyPassword)) {
            return password.equals(_legacyPassword);
        }
        return false;
    }

    public static boolean isLegacyPasswordSet(Context context) {
        String _legacyPassword = LegacyPasswordStore.getInstance().getPassword(context);
        return !TextUtils.isEmpty(_legacyPassword);
    }

    public static void setAskForPin(boolean shouldAsk) {
        Hawk.put(KEY_ASK_PIN, shouldAsk);
    }

    public static boolean shouldAskForPin(Activity activity) {
        // The legacy password screen and LoginActivity in its unlock flow are never asked to lock,
        // so the lock screens do not open themselves again.
        if ((activity instanceof LegacyPasswordActivity) || (activity instanceof LoginActivity &&
                ((LoginActivity) activity).getFlowType() == LoginActivity.FLOW_UNLOCK)) {
            return false;
        }
        // An absent flag means no lock.
        if (Hawk.contains(KEY_ASK_PIN)) {
            return Hawk.get(KEY_ASK_PIN, false);
        }

        return false;
    }

    private static final String KEY_RECOVERY_EMAIL = "PinStorage.KEY_RECOVERY_EMAIL";

    /**
     * Called once at app start, after Hawk is initialised: a cold start with a PIN set begins
     * locked.
     */
    public static void initialize() {
        // With a saved PIN the ask flag becomes true, so the first shouldLock check opens the
        // unlock screen. With none it becomes false.
        setLocked(isEnabled());
    }

    public static boolean isEnabled() {
        return isPinLockEnabled();
    }

    public static boolean shouldLock(Activity activity) {
        return shouldAskForPin(activity);
    }

    public static void showLock(Activity activity) {
        showPinEntry(activity);
    }

    public static void setLocked(boolean locked) {
        setAskForPin(locked);
    }

    public static void savePin(String pin) {
        savePIN(pin);
    }

    public static void saveRecoveryEmail(String email) {
        Hawk.put(KEY_RECOVERY_EMAIL, email);
    }

    public static String getRecoveryEmail() {
        return Hawk.get(KEY_RECOVERY_EMAIL, null);
    }
}
