/*
 * Decides, once per process, which two colour styles the app's activities lay over their theme.
 * init starts from the shared Defaults, replaces either colour with a style named in the stored
 * preference, and keeps the result in a static instance. ThemedActivity reads that instance in
 * onCreate and applies each colour's style resource, so init has to run before the first themed
 * activity is created; getInstance gives null until then. Each ThemeColor resolves its attribute
 * from its style once, in its constructor, and keeps both the resource id and the colour value.
 * Palette is a separate fixed list of colours.
 */
package com.calvivo.theme;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;

import com.soulfromhell.mydiary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the app's primary and accent colours, each taken from a small style (prim_colour,
 * acc_colour) that ThemedActivity lays over the activity theme.
 */
public class ThemeManager {

    /**
     * Stored choice: "primaryStyleName:accentStyleName" (style names as in styles.xml).
     */
    private static final String PREF_SPLASH_THEME = "colour_splash_theme";

    /**
     * One shared Defaults object. Callers fill it through defaults() before init, which reads its
     * fields as they are at that moment.
     */
    private static final Defaults DEFAULTS = new Defaults();
    /**
     * Set only by init, and each call replaces it.
     */
    private static ThemeManager instance;

    private final PrimaryColor primaryColor;
    private final AccentColor accentColor;

    private ThemeManager(PrimaryColor primaryColor, AccentColor accentColor) {
        this.primaryColor = primaryColor;
        this.accentColor = accentColor;
    }

    public static Defaults defaults() {
        return DEFAULTS;
    }

    /**
     * Starts from the defaults; a style named in the stored choice replaces the default.
     */
    public static void init(Application application) {
        // A colour with no usable stored style keeps the default, which is null if the matching
        // Defaults setter was never called.
        PrimaryColor primary = DEFAULTS.primaryColor;
        AccentColor accent = DEFAULTS.accentColor;
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(application);
        String stored = prefs.getString(PREF_SPLASH_THEME, null);
        if (stored != null) {
            // Example: "Red:Pink" gives names {"Red", "Pink"}. A value without a colon gives one
            // name, so only the primary colour is looked up.
            String[] names = stored.split(":");
            int primaryStyle = findStyle(application, names[0]);
            // getIdentifier gives 0 when no style has that name, so a stored name that no longer
            // exists falls back to the default.
            if (primaryStyle != 0) {
                primary = new PrimaryColor(application, primaryStyle);
            }
            if (names.length > 1) {
                int accentStyle = findStyle(application, names[1]);
                if (accentStyle != 0) {
                    accent = new AccentColor(application, accentStyle);
                }
            }
        }
        instance = new ThemeManager(primary, accent);
    }

    private static int findStyle(Context context, String name) {
        // trim lets "Red : Pink" still find both styles.
        return context.getResources().getIdentifier(name.trim(), "style", context.getPackageName());
    }

    public static ThemeManager getInstance() {
        return instance;
    }

    /**
     * The theme's main colour, the primary one.
     */
    public PrimaryColor getCurrentTheme() {
        return primaryColor;
    }

    public AccentColor getAccentColor() {
        return accentColor;
    }

    /**
     * Fluent setters: each returns the same object so calls can be chained on defaults().
     */
    public static class Defaults {
        private PrimaryColor primaryColor;
        private AccentColor accentColor;

        public Defaults primaryColor(PrimaryColor primaryColor) {
            this.primaryColor = primaryColor;
            return this;
        }

        public Defaults accentColor(AccentColor accentColor) {
            this.accentColor = accentColor;
            return this;
        }
    }

    /**
     * A colour read from one attribute of a style: its resource id and its value.
     */
    public static class ThemeColor {
        private final int styleRes;
        private final int colorRes;
        private final int color;

        ThemeColor(Context context, int styleRes, int attr) {
            this.styleRes = styleRes;
            // Reads the one attribute as the style defines it; index 0 of the TypedArray is that
            // attribute.
            TypedArray a = context.obtainStyledAttributes(styleRes, new int[]{attr});
            // 0 when the style gives a literal colour rather than a reference to a colour
            // resource, or lacks the attribute.
            colorRes = a.getResourceId(0, 0);
            // 0 when the style does not define the attribute.
            color = a.getColor(0, 0);
            // The TypedArray must be recycled after both reads, which is why the values are copied
            // into fields first.
            a.recycle();
        }

        public int getStyleRes() {
            return styleRes;
        }

        public int getColorRes() {
            return colorRes;
        }

        public int getColor() {
            return color;
        }
    }

    public static class PrimaryColor extends ThemeColor {
        public PrimaryColor(Context context, int styleRes) {
            super(context, styleRes, R.attr.colorPrimary);
        }
    }

    public static class AccentColor extends ThemeColor {
        public AccentColor(Context context, int styleRes) {
            super(context, styleRes, R.attr.colorAccent);
        }
    }

    public static class Palette {
        /**
         * A new list each call, so callers may add to it.
         */
        public static List<Integer> getColors(Context context) {
            // Fixed order: red, green, blue.
            List<Integer> colors = new ArrayList<Integer>();
            colors.add(ContextCompat.getColor(context, R.color.md_500_red));
            colors.add(ContextCompat.getColor(context, R.color.md_500_green));
            colors.add(ContextCompat.getColor(context, R.color.md_500_blue));
            return colors;
        }
    }
}
