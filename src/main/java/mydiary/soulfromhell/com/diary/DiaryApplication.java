/*
 * Application entry point that sets up process-wide services in a fixed order before any activity
 * runs. onCreate applies the night mode and migrates the theme preferences first, then builds the
 * Dagger graph, the theme defaults and the crash reporting. It publishes the static instance and
 * starts the database, key-value storage, PIN storage, ads and the image picker. The PIN lock
 * works in two parts. An app-state monitor marks the diary as locked when the app goes to the
 * background. A lifecycle callback shows the lock screen on every activity resume that PinStorage
 * says needs it, and records in the lazily created SettingsComponent whether it did.
 */
package mydiary.soulfromhell.com.diary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.preference.PreferenceManager;
import android.text.TextUtils;

import com.c.a.g;
import com.orhanobut.hawk.Hawk;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.MobileAds;
import com.soulfromhell.mydiary.R;

import io.fabric.sdk.android.Fabric;
import io.reactivex.functions.Consumer;

import java.util.Locale;

import mydiary.soulfromhell.com.diary.database.DatabaseHelper;
import mydiary.soulfromhell.com.diary.di.components.AppComponent;
import mydiary.soulfromhell.com.diary.di.components.DaggerAppComponent;
import mydiary.soulfromhell.com.diary.di.ApiClientSource;
import mydiary.soulfromhell.com.diary.di.AppModule;
import mydiary.soulfromhell.com.diary.security.PinStorage;
import mydiary.soulfromhell.com.diary.security.SettingsComponent;

import net.mediavrog.irr.DefaultRuleEngine;

public class DiaryApplication extends Application {

    /**
     * Stays null until onCreate assigns it, so getInstance and get return null before that point.
     */
    private static DiaryApplication instance;
    private Handler mainHandler;
    private SettingsComponent settingsComponent;
    /**
     * Only onActivityResumed does any work. The other callbacks are empty.
     */
    Application.ActivityLifecycleCallbacks lifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Runs on each resume, not only on returning from the background. The lock-shown flag
            // is therefore reset to false on every resume where no lock is needed.
            if (PinStorage.shouldLock(activity)){
                PinStorage.showLock(activity);
                getSettingsComponent().setLockShown(true);
            }else
            {
                getSettingsComponent().setLockShown(false);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    public static DiaryApplication getInstance() {
        return instance;
    }

    public static DiaryApplication get() {
        return getInstance();
    }

    private AppComponent mAppComponent;

    @Override
    public void onCreate() {
        // Called before super.onCreate and before any activity exists, so the default night mode
        // is already set when the first activity is created.
        applyNightMode();
        super.onCreate();
        initDependencyGraph();
        // Runs before the theme defaults below. It rewrites stored style names to the prim_colour
        // and acc_colour names used there.
        migrateThemePreferences();
        com.calvivo.theme.ThemeManager.defaults()
                .primaryColor(new com.calvivo.theme.ThemeManager.PrimaryColor(this, R.style.prim_colour))
                .accentColor(new com.calvivo.theme.ThemeManager.AccentColor(this, R.style.acc_colour));
        com.calvivo.theme.ThemeManager.init(this);
        Fabric.with(this, new Crashlytics());
        Crashlytics.setString("GIT_SHA", "5b344aa");
        Crashlytics.setString("BUILD_TIME", "29-07-2017 08:37:58 EEST");
        // Code earlier in onCreate must not rely on getInstance, because it would still get null.
        instance = this;
        DatabaseHelper.getInstance(this);
        g.a(this).g();
        Hawk.init(this)
                .build();

        PinStorage.initialize();
        mainHandler = new Handler();
        // Registered only after PinStorage.initialize, because the callback calls into PinStorage.
        registerActivityLifecycleCallbacks(lifecycleCallbacks);

        // A failure to initialize ads is logged and does not stop the rest of startup.
        try {
            MobileAds.initialize(this, getString(R.string.admob_app_id));
        } catch (Exception e) {
            e.printStackTrace();
            getSettingsComponent().logError(e);
        }
        applyDefaultPreferences();
        com.miguelbcr.ui.rx_paparazzo2.RxPaparazzo.register(this)
                .withFileProviderPath("Diary");
        DefaultRuleEngine.trackAppStart(this);


        // Lock the diary when the app goes to the background
        com.jenzz.appstate.adapter.rxjava2.RxAppStateMonitor.monitor(this)
                .subscribe(new Consumer<com.jenzz.appstate.AppState>() {
                    @Override
                    public void accept(com.jenzz.appstate.AppState foregroundState) throws Exception {
                        // Only BACKGROUND acts, and only when a PIN is enabled. FOREGROUND does
                        // nothing here, because showing the lock is left to the resume callback.
                        switch (foregroundState) {
                            case BACKGROUND:
                                if (PinStorage.isEnabled()) {
                                    PinStorage.setLocked(true);
                                }
                                break;
                            case FOREGROUND:
                                break;
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        getInstance().getSettingsComponent().logError(throwable);
                    }
                })
        ;


    }

    /**
     * Created lazily on first use. The method is synchronized so that concurrent first calls still
     * create just one SettingsComponent.
     */
    public synchronized SettingsComponent getSettingsComponent() {
        if (this.settingsComponent == null)
            this.settingsComponent = SettingsComponent.create(this);
        return this.settingsComponent;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Done in attachBaseContext, before onCreate, so classes in the secondary dex files can be
        // loaded during onCreate.
        MultiDex.install(this);
    }

    /**
     * Writes the temperature default only once, guarded by the defaults_set flag. For example,
     * with a US locale the ISO3 country is "USA", which matches Locale.US, so the value stored is
     * pref_temperature_values[1]. A locale whose country is neither USA nor MMR stores entry [0].
     */
    private void applyDefaultPreferences() {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        boolean defaultPrefsSet = defaultSharedPrefs.getBoolean("defaults_set", false);

        //only set the default settings once
        if (!defaultPrefsSet) {
            //get edit object for settings
            SharedPreferences.Editor defaultPrefsEdit = defaultSharedPrefs.edit();
            //set default prefs indicator so we don't do this again
            defaultPrefsEdit.putBoolean("defaults_set", true);
            //get locale
            Locale locale = Locale.getDefault();
            //check if us or Myanmar
            if (locale.getISO3Country().equalsIgnoreCase(Locale.US.getISO3Country()) ||
                    locale.getISO3Country().equalsIgnoreCase("MMR")) {
                defaultPrefsEdit.putString(getString(R.string.pref_temperature_key), getResources().getStringArray(R.array.pref_temperature_values)[1]);
            } else {//not us or Myanmar
                defaultPrefsEdit.putString(getString(R.string.pref_temperature_key), getResources().getStringArray(R.array.pref_temperature_values)[0]);
            }
            defaultPrefsEdit.apply();
        }
    }

    private void initDependencyGraph() {
        mAppComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this))
                .apiClientSource(new ApiClientSource())
                .build();
    }

    public AppComponent getAppComponent() {
        return mAppComponent;
    }

    /**
     * A stored "0" selects auto, "1" selects night and "2" (also the default when unset) selects
     * day. Any other number leaves the current mode untouched, and a non-numeric string makes
     * parseInt throw.
     */
    public void applyNightMode() {
        String prefKey = getString(R.string.pref_night_mode_key);
        switch (Integer.parseInt(PreferenceManager.getDefaultSharedPreferences(this)
                .getString(prefKey, "2"))) {
            case 0:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_AUTO);
                break;
            case 2:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                break;
            case 1:
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                break;
        }
    }

    private void migrateThemePreferences() {
        SharedPreferences defaultSharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        // The theming_fixed flag makes the rewrite run once. When no colour_splash_theme is
        // stored, or it is empty, only the flag is written.
        if (!defaultSharedPrefs.getBoolean("theming_fixed", false)) {
            SharedPreferences.Editor edit = defaultSharedPrefs.edit();
            edit.putBoolean("theming_fixed", true);

            String cst = defaultSharedPrefs.getString("colour_splash_theme", null);
            if (!TextUtils.isEmpty(cst))
                edit.putString("colour_splash_theme",
                        cst.replace("Diary.PrimaryColor", "prim_colour")
                                .replace("Diary.AccentColor", "acc_colour"));
            edit.apply();
        }
    }
}
