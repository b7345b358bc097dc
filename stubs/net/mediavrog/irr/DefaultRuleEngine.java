// Stand-in for IRR's DefaultRuleEngine (integrated-rating-request, not served on Maven Central): counts app starts,
// dismissals, ratings and feedback in SharedPreferences and decides from them when the rating prompt may show.
package net.mediavrog.irr;

import android.content.Context;
import android.content.SharedPreferences;

public class DefaultRuleEngine {

    private static final String PREFS = "irr_default_rule_engine";
    private static final String KEY_APP_STARTS = "app_starts";
    private static final String KEY_APP_STARTS_AT_DISMISSAL = "app_starts_at_dismissal";
    private static final String KEY_DISMISSALS = "dismissals";
    private static final String KEY_RATED = "rated";
    private static final String KEY_FEEDBACK = "feedback";

    /** App starts needed before the prompt shows, counted again after each dismissal. */
    static final int APP_STARTS = 5;
    /** After this many dismissals the prompt never shows again. */
    static final int MAX_DISMISSALS = 3;

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static void trackAppStart(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit().putInt(KEY_APP_STARTS, prefs.getInt(KEY_APP_STARTS, 0) + 1).apply();
    }

    public static void trackDismissal(Context context) {
        SharedPreferences prefs = prefs(context);
        prefs.edit()
                .putInt(KEY_DISMISSALS, prefs.getInt(KEY_DISMISSALS, 0) + 1)
                .putInt(KEY_APP_STARTS_AT_DISMISSAL, prefs.getInt(KEY_APP_STARTS, 0))
                .apply();
    }

    public static void trackRated(Context context) {
        prefs(context).edit().putBoolean(KEY_RATED, true).apply();
    }

    public static void trackFeedback(Context context) {
        prefs(context).edit().putBoolean(KEY_FEEDBACK, true).apply();
    }

    /** True when the user has neither rated nor given feedback, has not dismissed too often, and started the app enough times since the last dismissal. */
    static boolean shouldShow(Context context) {
        SharedPreferences prefs = prefs(context);
        if (prefs.getBoolean(KEY_RATED, false) || prefs.getBoolean(KEY_FEEDBACK, false)) {
            return false;
        }
        if (prefs.getInt(KEY_DISMISSALS, 0) >= MAX_DISMISSALS) {
            return false;
        }
        int startsSinceDismissal = prefs.getInt(KEY_APP_STARTS, 0) - prefs.getInt(KEY_APP_STARTS_AT_DISMISSAL, 0);
        return startsSinceDismissal >= APP_STARTS;
    }
}
